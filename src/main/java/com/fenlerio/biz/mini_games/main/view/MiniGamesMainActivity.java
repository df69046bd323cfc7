/*
 * Shows the two main-menu pages in a ViewPager backed by MiniGamesMainPagerAdapter. The page
 * fragments cast their host to this class and call setCurrFragment to move between pages with
 * their arrow buttons.
 */
package com.fenlerio.biz.mini_games.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenlerio.zysj.R;

import javax.annotation.Nonnull;

public class MiniGamesMainActivity extends AppCompatActivity {

    private static final String TAG = "MiniGamesMainActivity";
    private ViewPager mViewPager;
    private MiniGamesMainPagerAdapter mPagerAdapter;

    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, MiniGamesMainActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mg_main);
        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_mg_main);
        // The adapter is given the activity's own fragment manager, so the page fragments are
        // attached to this activity.
        mPagerAdapter = new MiniGamesMainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
    }

    public void setScrollEnable(boolean enable) {
    }

    public void setCurrFragment(int item) {
        // The true argument makes the pager scroll smoothly to the page instead of jumping.
        mViewPager.setCurrentItem(item, true);
    }

}
