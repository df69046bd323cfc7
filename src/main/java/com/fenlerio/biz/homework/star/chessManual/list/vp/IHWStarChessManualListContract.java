/*
 * Pairs the list screen with its presenter: the view receives either a first page or further
 * pages, and the presenter fetches pages on demand.
 */
package com.fenlerio.biz.homework.star.chessManual.list.vp;

import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.homework.HomeworkStarChessManualListResponse;

import java.util.List;

public interface IHWStarChessManualListContract {


    /**
     * setPresenter comes from BaseView, and the presenter calls it from its own constructor.
     */
    interface IHWStarChessManualListView extends BaseView<IHWStarChessManualListPresenter> {
        /**
         * 请求成功
         * @param list 列表
         */
        void onSuccess(List<HomeworkStarChessManualListResponse.DataBean> list);

        /**
         * 请求更多列表
         * @param list 列表
         */
        void onSuccessMore(List<HomeworkStarChessManualListResponse.DataBean> list);
    }

    interface IHWStarChessManualListPresenter extends BasePresenter {

        /**
         * 分页获取列表
         */
        void getList();

    }

}
