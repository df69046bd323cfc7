/*
 * Connects the ten view fields of HWStarQuestionDetailActivity to the views in its layout and
 * detaches them again. bind looks up each resource id in source, then casts the view to the
 * field's declared type. If a view is missing or has the wrong type, binding stops there, and the
 * quoted field name in the message identifies it. unbind sets the same ten fields to null so the
 * activity no longer holds its views. Each id here must match the @Bind annotation on the field in
 * the activity.
 */
package com.fenlerio.biz.homework.star.question.detail.activity.vp;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HWStarQuestionDetailActivity$$ViewBinder<T extends HWStarQuestionDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each id is passed twice, once to find the view and once to cast it, so both must change
        // together.
        target.mIvBack = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_back, "field 'mIvBack'"), R.id.iv_ahwsqd_back, "field 'mIvBack'");
        target.mIvTitleIcon = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_title_icon, "field 'mIvTitleIcon'"), R.id.iv_ahwsqd_title_icon, "field 'mIvTitleIcon'");
        target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_ahwsqd_title, "field 'mTvTitle'"), R.id.tv_ahwsqd_title, "field 'mTvTitle'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.vp_ahwsqd, "field 'mViewPager'"), R.id.vp_ahwsqd, "field 'mViewPager'");
        // These two ids use a different prefix from the rest, and the layout passed as source must
        // still contain them or binding fails.
        target.mTvMovelist = finder.castView(finder.findRequiredView(source, R.id.tv_ahwcmd_move_list, "field 'mTvMovelist'"), R.id.tv_ahwcmd_move_list, "field 'mTvMovelist'");
        target.mTvAnswerList = finder.castView(finder.findRequiredView(source, R.id.tv_ahwcmd_answer_list, "field 'mTvAnswerList'"), R.id.tv_ahwcmd_answer_list, "field 'mTvAnswerList'");
        target.mIvBottomMid = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_bottom_mid, "field 'mIvBottomMid'"), R.id.iv_ahwsqd_bottom_mid, "field 'mIvBottomMid'");
        target.mIvBottomLeft = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_left, "field 'mIvBottomLeft'"), R.id.iv_ahwsqd_left, "field 'mIvBottomLeft'");
        target.mIvBottomRight = finder.castView(finder.findRequiredView(source, R.id.iv_ahwsqd_right, "field 'mIvBottomRight'"), R.id.iv_ahwsqd_right, "field 'mIvBottomRight'");
        target.mFlAdapt = finder.castView(finder.findRequiredView(source, R.id.fl_ahwqd_adapt, "field 'mFlAdapt'"), R.id.fl_ahwqd_adapt, "field 'mFlAdapt'");
    }

    @Override
    public void unbind(T target) {
        // Clears fields in the same set bind filled, so any field added to bind also needs a line
        // here.
        target.mIvBack = null;
        target.mIvTitleIcon = null;
        target.mTvTitle = null;
        target.mViewPager = null;
        target.mTvMovelist = null;
        target.mTvAnswerList = null;
        target.mIvBottomMid = null;
        target.mIvBottomLeft = null;
        target.mIvBottomRight = null;
        target.mFlAdapt = null;
    }
}
