/*
 * Declares the view and presenter roles for a high-tech select fragment. The presenter takes an
 * open status, a category and a level through persistIntentExtras, exposes them through getters,
 * and requests the chapter schedule.
 */
package com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp;

import com.fenlerio.biz.scientificTrainning.highTech.HighTechLevel;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.jaltavel.component_base.base.BasePresenter;
import com.jaltavel.component_base.base.BaseView;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechChapterResponse;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import javax.annotation.Nonnull;

public interface IHighTechSelectFragmentContract {
    interface IHighTechSelectFragmentView extends BaseView<IHighTechSelectFragmentPresenter>{
        /**
         * Paired failure and success callbacks for the chapter schedule; the failure side carries
         * only a message string.
         */
        void chapterScheduleFailed(String msg);
        void chapterScheduleSucceed(HighTechChapterResponse data);
    }
    interface IHighTechSelectFragmentPresenter extends BasePresenter{
        void persistIntentExtras(@Nonnull HighTechTabOpenStatusResponse openStatus, @Nonnull HighTechType type, @Nonnull HighTechLevel level);
        void getChapterSchedule();
        HighTechTabOpenStatusResponse getOpenStatus();
        HighTechLevel getLevel();
        HighTechType getType();
        /**
         * The current chapter has both a setter and a getter, while the current serial can only be
         * read through this contract.
         */
        void setCurrentChapter(int currentChapter);
        int getCurrentChapter();
        int getCurrentSerial();
    }
}
