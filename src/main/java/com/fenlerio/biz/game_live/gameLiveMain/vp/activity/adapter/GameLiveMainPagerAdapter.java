/*
 * Pager adapter with one fragment per round. setData copies the rounds, serializes each to JSON
 * and creates a page fragment from it. getItem and getCount read the fragment list, and page
 * titles come from the round list at the same index. The two lists line up only because setData
 * fills them together.
 */
package com.fenlerio.biz.game_live.gameLiveMain.vp.activity.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenlerio.biz.game_live.gameLiveMain.vp.fragment.GameLiveMainFragment;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.gameLive.GameLiveRoundResponse;

import java.util.ArrayList;
import java.util.List;

public class GameLiveMainPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "GameLiveMainPagerAdapte";

    private List<Fragment> fragments;
    private List<GameLiveRoundResponse.DataBean> data;

    public GameLiveMainPagerAdapter(FragmentManager fm) {
        super(fm);
        // Six is only the starting capacity; the list grows as rounds are added.
        fragments = new ArrayList<>(6);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Needs setData to have run first; before that, data is null.
        return data.get(position).getName();
    }

    public void setData(List<GameLiveRoundResponse.DataBean> data) {
        // Copies the list, so later changes made by the caller do not move titles out of step with
        // pages.
        this.data = new ArrayList<>(data);
        for (GameLiveRoundResponse.DataBean datum : this.data) {
            // Each round travels to its fragment as a JSON string in the fragment's arguments.
            String json = GsonProvider.get().toJson(datum);
            GameLiveMainFragment instance = GameLiveMainFragment.newInstance(json);
            fragments.add(instance);
        }
        // Tells the pager that the page count has changed.
        notifyDataSetChanged();
    }
}
