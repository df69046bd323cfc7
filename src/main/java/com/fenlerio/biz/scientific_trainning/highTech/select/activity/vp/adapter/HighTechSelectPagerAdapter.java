/*
 * Supplies the pages for the selection pager, one for each level title. init picks a builder by
 * type. Each builder adds a real page for a level only when the matching open-status flag is set;
 * otherwise it adds a page built by the factory from nulls. It then pads with null-argument pages
 * until the list holds six entries. getItem and getCount read that list, and getPageTitle labels
 * positions 0 to 5.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.activity.vp.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenlerio.biz.scientificTrainning.highTech.HighTechLevel;
import com.fenlerio.biz.scientificTrainning.highTech.home.HighTechType;
import com.fenlerio.biz.scientificTrainning.highTech.select.fragment.vp.HighTechSelectBaseFragment;
import com.fenlerio.biz.scientific_trainning.highTech.select.fragment.vp.factory.HighTechSelectFragmentFactory;
import com.jaltavel.component_base.orm.response.scientificTraining.HighTechTabOpenStatusResponse;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class HighTechSelectPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "HighTechSelectPagerAdap";

    private HighTechSelectFragmentFactory factory;
    private List<HighTechSelectBaseFragment> fragmentList;

    public HighTechSelectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public HighTechSelectPagerAdapter(FragmentManager fm, @Nonnull HighTechTabOpenStatusResponse openStatus, @Nonnull HighTechType highTechType) {
        super(fm);
        factory = new HighTechSelectFragmentFactory();
        init(openStatus, highTechType);
    }

    private void init(HighTechTabOpenStatusResponse openStatus, HighTechType highTechType) {
        // The capacity of 6 matches the six page titles. A type outside the three cases leaves the
        // list empty, which gives zero pages.
        fragmentList = new ArrayList<>(6);

        switch (highTechType) {
            case KILL_THE_KING:
                initKillTheKing(openStatus, highTechType);
                break;
            case MID_GAME:
                initMidGame(openStatus, highTechType);
                break;
            case GAIN_PIECE:
                initGainPiece(openStatus, highTechType);
                break;
        }
    }

    /**
     * Two levels can open here: is$41 gates level 1 and is$42 gates level 2, and positions 2 to 5
     * always get null-argument pages. For example, with is$41 false and is$42 true, position 0 is
     * a null page and position 1 is a LEVEL_2 page, for a total of 2 + 4 = 6 pages.
     */
    private void initKillTheKing(HighTechTabOpenStatusResponse openStatus, HighTechType highTechType) {
        if (openStatus.is$41()) {
            fragmentList.add(factory.create(openStatus, highTechType, HighTechLevel.LEVEL_1));
        } else {
            fragmentList.add(factory.create(null, null, null));
        }

        if (openStatus.is$42()) {
            fragmentList.add(factory.create(openStatus, highTechType, HighTechLevel.LEVEL_2));
        } else {
            fragmentList.add(factory.create(null, null, null));
        }

        for (int index = 0; index < 4; index++) {
            fragmentList.add(factory.create(null, null, null));
        }
    }

    /**
     * Only position 0 can hold a real page, gated by is$21, and five padding pages follow, for a
     * total of six.
     */
    private void initMidGame(HighTechTabOpenStatusResponse openStatus, HighTechType highTechType) {
        if (openStatus.is$21()) {
            fragmentList.add(factory.create(openStatus, highTechType, HighTechLevel.LEVEL_1));
        } else {
            fragmentList.add(factory.create(null, null, null));
        }

        for (int index = 0; index < 5; index++) {
            fragmentList.add(factory.create(null, null, null));
        }
    }

    /**
     * This uses the same layout as the mid-game case, with position 0 gated by is$51.
     */
    private void initGainPiece(HighTechTabOpenStatusResponse openStatus, HighTechType highTechType) {
        if (openStatus.is$51()) {
            fragmentList.add(factory.create(openStatus, highTechType, HighTechLevel.LEVEL_1));
        } else {
            fragmentList.add(factory.create(null, null, null));
        }

        for (int index = 0; index < 5; index++) {
            fragmentList.add(factory.create(null, null, null));
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the prebuilt instance. FragmentPagerAdapter calls this only when it has no
        // fragment for that position yet.
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow list order, so in the kill-the-king case position 1 is labelled for the
        // LEVEL_2 page. Any position outside 0 to 5 gets an empty title.
        switch (position) {
            case 0:
                return "棋手";
            case 1:
                return "棋士";
            case 2:
                return "小师";
            case 3:
                return "候补大师";
            case 4:
                return "棋协大师";
            case 5:
                return "特级大师";
            default:
                return "";
        }
    }
}
