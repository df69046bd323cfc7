/*
 * Reads the last stored OpenstatusEntity row through LitePal. Callers must handle a null result
 * when nothing is stored.
 */
package com.fenlerio.biz.mini_games.main.model;

import com.jaltavel.component_base.base.BaseModel;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

import org.litepal.LitePal;

public class MiniGamesMainModel extends BaseModel {

    public OpenstatusEntity readOpenstatus() {
        return LitePal.findLast(OpenstatusEntity.class);
    }
}
