/*
 * Declares the view and presenter roles for the high-tech select screen, built on the shared
 * BaseView and BasePresenter.
 */
package com.fenlerio.biz.scientificTrainning.highTech.select.activity.vp;

import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import javax.annotation.Nonnull;

public interface IHighTechSelectContract {
    interface IHighTechSelectView extends BaseView<IHighTechSelectPresenter>{
    }

    interface IHighTechSelectPresenter extends BasePresenter{
        /**
         * Takes a tab open-status response and a category, both marked non-null; getOpenStatus and
         * getType return these same two types.
         */
        void persistIntentData(@Nonnull HighTechTabOpenStatusResponse openStatus, @Nonnull HighTechType type);
        HighTechTabOpenStatusResponse getOpenStatus();
        HighTechType getType();
    }
}
