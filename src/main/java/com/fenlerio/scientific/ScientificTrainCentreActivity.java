package com.fenlerio.scientific;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.controls.RVPIndicator;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts six fragment tabs under one indicator. Tab position, the title in mList and the fragment
 * in mTabContents all share one index.
 */
public class ScientificTrainCentreActivity extends BaseActivity implements View.OnClickListener {

    private TextView gameTitle;
    private String titleContext = "科学训练中心";
    private ImageView ImageView_playing_back;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private RVPIndicator mIndicator;
    /**
     * There are six titles, one per fragment added in initData. This list and mTabContents must
     * keep the same length and order, or titles and pages will not line up.
     */
    private List<String> mList = Arrays.asList("棋手", "棋士", "小师", "候补大师", "棋协大师", "特级大师");
    private List<Fragment> mTabContents = new ArrayList<>();
    ShareUtils shareUtils = new ShareUtils(this);
    /**
     * These fields are static, so every instance of this activity shares them, and their values
     * outlive any single instance.
     */
    static String table_code = "";
    static String role_id = "";
    /**
     * The selected tab as a 1-based string. It starts at "1" to match the pager opening on the
     * first tab.
     */
    static String topic_code = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_scientific_train_centre, false);

        // initView must run first, because initData and initEvent use the mIndicator and
        // mViewPager that it assigns.
        initView();  // 初始化组件
        initData(); // 初始化数据
        initEvent(); // 初始化事件
    }

    private void initEvent() {
        mIndicator.setOnIndicatorSelected(new RVPIndicator.OnIndicatorSelected() {
            @Override
            public void setOnIndicatorSelected(int num, String title) {
                // The indicator reports a 0-based position and it is stored 1-based. For example,
                // tab 2 ("小师") gives "3".
                topic_code = (num + 1) + "";
            }
        });

    }

    // -----------------------------------------------------//
    //*****************************//
    //*******     初始化        ***//
    //*****************************//
    // -----------------------------------------------------//

    private void initView() {
        gameTitle = (TextView) findViewById(R.id.tv_title);
        gameTitle.setText(titleContext);
        ImageView_playing_back = (ImageView) findViewById(R.id.iv_title_back);
        ImageView_playing_back.setOnClickListener(this);

        mIndicator = (RVPIndicator) findViewById(R.id.vp_indicator);
        mIndicator.setTitleList(mList);

        mViewPager = (ViewPager) findViewById(R.id.vp_content);

        role_id = shareUtils.getStringForShare("Role_id", "role_id");

    }

    // -----------------------------------------------------//
    //*****************************//
    //*******    初始化   Data  ***//
    //*****************************//
    // -----------------------------------------------------//
    private void initData() {
        mTabContents.add(new ScientificExercisesCenterFragment1());
        mTabContents.add(new ScientificExercisesCenterFragment2());
        mTabContents.add(new ScientificExercisesCenterFragment3());
        mTabContents.add(new ScientificExercisesCenterFragment4());
        mTabContents.add(new ScientificExercisesCenterFragment5());
        mTabContents.add(new ScientificExercisesCenterFragment6());

        // Returns the prebuilt fragment instances by position, so getCount follows the size of
        // mTabContents.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
        };
        // When no "table_code" extra is sent, the static value from an earlier instance is kept.
        if (getIntent().hasExtra("table_code")) {
            table_code = getIntent().getStringExtra("table_code");
        }

        mIndicator.setTitleList(mList);
        // Starts on position 0, which is consistent with topic_code's initial "1".
        topic_code = "1";
        mIndicator.setViewPager(mViewPager, 0);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                quit();
                break;

            default:
                break;
        }
    }

}
