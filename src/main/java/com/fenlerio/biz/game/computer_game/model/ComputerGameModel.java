/*
 * Model for the computer game screen that adds nothing to BaseModel.
 */
package com.fenlerio.biz.game.computer_game.model;

import com.jaltavel.component_base.base.BaseModel;

public class ComputerGameModel extends BaseModel {
    private static final String TAG = "ComputerGameModel";
}
