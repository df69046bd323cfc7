/*
 * Pairs the main-menu view and presenter interfaces. The view adds nothing to BaseView, and the
 * presenter's only own method reads the stored open status.
 */
package com.fenlerio.biz.mini_games.main.view;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

public interface IMiniGamesMainContract {

    interface IMiniGamesMainView extends BaseView<IMiniGamesMainPresenter> {

    }

    interface IMiniGamesMainPresenter extends BasePresenter {

        OpenstatusEntity readOpenstatus();
    }
}
