/*
 * Shows a three-page swipe introduction, then sends the user to the main screen or to login.
 * onCreate inflates three page layouts into a list and hands it to MyPagerAdapter, which adds and
 * removes those same view objects in the ViewPager. MyOnPageChangeListener marks the dot matching
 * the current page among three indicator images, and hides the dot row on the last page. The image
 * on the third page acts as the start button and checks LitePal for a stored UserEntity to pick
 * the destination. onCreate also deletes all stored UserEntity and ScientificRoleEntity rows.
 */
package com.fenlerio.zyjy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.main_page.vp.MainActivity;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.zysj.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class IntroductionActivity extends BaseActivity {
    private static final String TAG = "IntroductionActivity";

    private int bmpW;
    private ViewPager mPager;
    private List<View> listViews;
    private int offset = 0;
    private ImageView pointImage0;
    private ImageView pointImage1;
    private ImageView pointImage2;
    private ImageView btnStartMain;//进入APP主界面按钮
    private LinearLayout linearLayout;//引导页底部控制图片的线性布局

    /**
     * Starts this screen with no extras; the context must not be null.
     */
    public static void actionStart(@NonNull Context context){
        Intent intent=new Intent(context,IntroductionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        setView(R.layout.activity_introduction,false);

        listViews = new ArrayList<View>();
        // Pages are inflated without a parent because instantiateItem attaches them to the pager.
        View introduction1= inflater.inflate(R.layout.activity_introduction1, null);
        View introduction2= inflater.inflate(R.layout.activity_introduction2, null);
        View introduction3= inflater.inflate(R.layout.activity_introduction3, null);

        linearLayout=(LinearLayout)findViewById(R.id.ll);
        pointImage0=(ImageView) findViewById(R.id.page0);
        pointImage1=(ImageView) findViewById(R.id.page1);
        pointImage2=(ImageView) findViewById(R.id.page2);

        // The first dot is marked at start to match setCurrentItem(0) below.
        pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_select));

        btnStartMain=(ImageView)introduction3.findViewById(R.id.introductionImageView);
        btnStartMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findLast gives the most recently saved user, or null when the table is empty;
                // both branches call finish so Back does not return to the introduction.
                UserEntity userEntity = LitePal.findLast(UserEntity.class);
                if(userEntity!=null){
                    startActivity(new Intent(IntroductionActivity.this, MainActivity.class));
                    finish();
                }else{
                    LoginActivity.actionStart(IntroductionActivity.this,null,null);
                    finish();
                }
            }
        });

        listViews.add(introduction1);
        listViews.add(introduction2);
        listViews.add(introduction3);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        //清除本地登录用户信息
        LitePal.deleteAll(UserEntity.class);
        LitePal.deleteAll(ScientificRoleEntity.class);
    }

    /**
     * Holds the three page views for the pager's whole life; pages are re-added and removed, never
     * inflated again.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the adapter adds no state of its own to the pager's saved state.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        int one = offset * 2 + bmpW;
        int two = one * 2;
        int three = one * 3;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Every branch sets all three dots so that at most one shows the selected image at a
            // time.
            if(arg0==0){
                pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_select));
                pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
                pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
            }
            else if(1== arg0){
                pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
                pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_select));
                pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));

                // Showing the dot row here brings it back after swiping back from the third page,
                // which hides it.
                linearLayout.setVisibility(View.VISIBLE);

            }
            else if(2== arg0){
                pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
                pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
                pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_select));

                // The dot row is hidden on the third page, where the start button is shown.
                linearLayout.setVisibility(View.GONE);

            }
            else{
                pointImage0.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
                pointImage1.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
                pointImage2.setImageDrawable(getResources().getDrawable(R.drawable.pagecontrol_unselect));
            }
        }

    }
}
