/*
 * Empty model for the question fragment, adding only a log tag to BaseModel.
 */
package com.fenlerio.biz.homework.star.question.detail.fragment.model;

import com.jaltavel.component_base.base.BaseModel;

public class HWStarQDFragmentModel extends BaseModel {

    private static final String TAG = "HWStarQDFragmentModel";

    public HWStarQDFragmentModel() {

    }


}
