/*
 * Presenter for the main menu. On construction it registers itself with its view and creates its
 * model. readOpenstatus forwards to the model, while start and onDestroy do nothing.
 */
package com.fenlerio.biz.mini_games.main.view;

import com.fenlerio.biz.mini_games.main.model.MiniGamesMainModel;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

public class MiniGamesMainPresenter implements IMiniGamesMainContract.IMiniGamesMainPresenter {

    private IMiniGamesMainContract.IMiniGamesMainView view;
    private MiniGamesMainModel model;

    public MiniGamesMainPresenter(IMiniGamesMainContract.IMiniGamesMainView view) {
        this.view = view;
        // Because registration happens here, callers only need to construct the presenter. The
        // base fragment relies on this.
        view.setPresenter(this);
        model = new MiniGamesMainModel();
    }

    @Override
    public OpenstatusEntity readOpenstatus() {
        return model.readOpenstatus();
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
