package com.fenlerio.biz.mini_games.main.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two main pages of the mini games: page 0 is MiniGamesMain1stFragment, page 1 is
 * MiniGamesMain2ndFragment; their arrows move between them through setCurrFragment.
 */
public class MiniGamesMainPagerAdapter extends FragmentPagerAdapter {

    public MiniGamesMainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? MiniGamesMain1stFragment.newInstance() : MiniGamesMain2ndFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
