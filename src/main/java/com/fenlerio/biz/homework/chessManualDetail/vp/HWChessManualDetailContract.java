/*
 * Pairs the chess manual detail view with its presenter: the view passes the intent extras in,
 * reads the parsed struct, reports progress and star requests, and the presenter answers through
 * the success and failure callbacks.
 */
package com.fenlerio.biz.homework.chessManualDetail.vp;

import com.fenlerio.biz.homework.chessManualDetail.model.struct.HWCMDetailStruct;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface HWChessManualDetailContract {
    interface IChessManualDetailPresenter extends BasePresenter {

        void readIntentExtras(String json);

        HWCMDetailStruct getStruct();

        void recordOpenTime();

        void updateProgress(double progress, int watchSteps);

        void starChessManual();

    }

    interface IChessManualDetailView extends BaseView<IChessManualDetailPresenter> {

        void updateSucceed();
        void updateFailed();

        void starSucceed();
        void starFailed(String msg);

    }
}
