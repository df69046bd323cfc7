/*
 * Supplies one question fragment per list item to a pager, titles each page with the item's name,
 * and treats items with the same rel_id as the same page.
 */
package com.fenlerio.biz.homework.star.question.detail.activity.vp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.biz.homework.star.question.detail.fragment.vp.HWStarQuestionDetailFragment;
import com.jaltavel.component_base.widgets.pagerAdapter.DynamicFragmentStatePagerAdapter;

import java.util.List;

public class HWStarPagerAdapter extends DynamicFragmentStatePagerAdapter<HWQuestionStruct> {

    private static final String TAG = "HWStarPagerAdapter";
    private List<HWQuestionStruct> mData;

    public HWStarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<HWQuestionStruct> mData) {
        // Keeps the caller's list itself, not a copy, so later changes to it show up on the next
        // refresh.
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {

        return HWStarQuestionDetailFragment.newInstance(getItemData(position));
    }

    @Override
    public int getCount() {
        // Before setData runs the list is null and the pager shows no pages.
        return mData == null? 0: mData.size();
    }

    @Override
    public HWQuestionStruct getItemData(int position) {

        if (position >= mData.size()) return null;
        return mData != null? mData.get(position): null;
    }

    @Override
    public boolean dataEquals(HWQuestionStruct item1, HWQuestionStruct item2) {

        if (item1 == null || item2 == null) return false;

        // Only rel_id is compared, so an item whose other fields changed still counts as the same
        // page.
        return item1.getRel_id() == item2.getRel_id();
    }

    @Override
    public int getDataPosition(HWQuestionStruct item) {

        // Linear scan that returns the first matching position, or -1 when no item has the same
        // rel_id.
        for (int i = 0; i < mData.size(); i++) {
            if (dataEquals(mData.get(i), item)) return i;
        }
        return -1;
    }
}
