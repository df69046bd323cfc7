/*
 * Declares the contract between the high-tech home screen and its presenter: the view receives
 * results of the last-session and open-status requests, and the presenter exposes the type list
 * and the two request triggers.
 */
package com.fenlerio.biz.scientific_trainning.highTech.home.vp;

import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechContinueResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import io.reactivex.Single;

import java.util.List;

public interface IHighTechHomeContract {
    interface IHighTechHomeView extends BaseView<IHighTechHomePresenter> {
        /**
         * 上次高端训练成功的回调
         * @param response
         */
        void onLastTrainSucceed(final HighTechContinueResponse response);

        /**
         * 上次高端训练失败的回调
         * @param msg
         */
        void onLastTrainFailed(final String msg);

        /**
         * 高端训练tab的开放情况回调
         * @param response
         */
        void onOpenStatusSucceed(final HighTechTabOpenStatusResponse response);

        /**
         * Called when the open-status request fails; msg is the error's localized message, which
         * can be null.
         */
        void onOpenStatusFailed(final String msg);
    }

    interface IHighTechHomePresenter extends BasePresenter {
        /**
         * 生成item数据
         * @return
         */
        Single<List<HighTechType>> generateTypes();

        /**
         * 上次高端训练
         */
        void getLastTrain();

        /**
         * 高端训练图标开放情况
         */
        void getOpenStatus();
    }
}
