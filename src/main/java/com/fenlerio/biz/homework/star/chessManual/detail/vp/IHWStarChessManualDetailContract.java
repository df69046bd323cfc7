/*
 * Pairs the detail screen with its presenter: the view is only told delete outcomes, while the
 * presenter parses the extra, deletes the record and serves the parsed struct.
 */
package com.fenlerio.biz.homework.star.chessManual.detail.vp;

import com.fenlerio.biz.homework.chessManualDetail.model.struct.HWCMDetailStruct;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;

public interface IHWStarChessManualDetailContract {
    interface IHWStarChessManualDetailView extends BaseView<IHWStarChessManualDetailPresenter> {

        void delSucceed();

        void delFailed();
    }

    interface IHWStarChessManualDetailPresenter extends BasePresenter {

        void readExtras(String extras);

        void delChessManual();

        HWCMDetailStruct getStruct();
    }
}
