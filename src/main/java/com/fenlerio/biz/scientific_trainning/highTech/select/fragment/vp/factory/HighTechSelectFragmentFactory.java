/*
 * Picks which selection page to build: a full HighTechSelectFragment when the open-status
 * response, type and level are all present, otherwise an empty placeholder page.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.fragment.vp.factory;

import androidx.annotation.Nullable;

import com.fenlerio.biz.scientificTrainning.highTech.HighTechLevel;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.HighTechSelectBaseFragment;
import com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.HighTechSelectBlankFragment;
import com.fenlerio.biz.scientific_trainning.highTech.select.fragment.vp.HighTechSelectFragment;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

public final class HighTechSelectFragmentFactory {

    public HighTechSelectBaseFragment create(
            @Nullable HighTechTabOpenStatusResponse response,
            @Nullable HighTechType type,
            @Nullable HighTechLevel level) {
        // If any of the three is null the blank page is returned, so a real fragment is never
        // built without all its arguments.
        if (response != null && type != null && level != null) {
            return HighTechSelectFragment.newInstance(response, type, level);
        }
        return HighTechSelectBlankFragment.newInstance();
    }
}
