/*
 * Declares a look-back model that adds nothing to the base model.
 */
package com.fenlerio.biz.gameLive.gameLiveDetail.lookback.model;

import com.jaltavel.component_base.base.BaseModel;

public class GameLiveLookBackModel extends BaseModel {
}
