/*
 * Drives the three-page carousel on the science-training home screen, where each page is one
 * inflated image card whose picture and click action depend on its position. Pages 0 and 1 show a
 * disabled or normal picture according to castleValid and ignore clicks while it is false. When it
 * is true, a click reads the last stored role from LitePal and either posts a GetRoleEvent on
 * EventBus when none exists or opens the matching activity. Page 2 picks its picture from isOpen
 * and always opens the mini-games screen.
 */
package com.fenlerio.biz.scientific_trainning.home.vp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.fenlerio.biz.mini_games.main.view.MiniGamesMainActivity;
import com.fenlerio.biz.scientific_trainning.castle.list.vp.CastleListActivity;
import com.fenlerio.biz.scientific_trainning.highTech.home.vp.HighTechHomeActivity;
import com.fenlerio.biz.scientific_trainning.home.model.entity.ScientificRoleEntity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.scientificTraining.GetRoleEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * @desciption 科技训练主界面ViewPager，适配头部图片和点击事件
 */

public class ScientficHomeVpAdapter extends PagerAdapter {
    private static final String TAG = "ScientficHomeVpAdapter";

    /**
     * Used for inflating pages, loading images with Glide and starting activities.
     */
    private Context mContext;

    //页面标题
    private List<String> titleList = new ArrayList<>();

    //高科技训练室和古堡是否可用
    private boolean castleValid = false;

    /**
     * Only the value 1 selects the alternative picture for page 2. Any other value, 0 included,
     * shows the default one.
     */
    private int isOpen;

    public ScientficHomeVpAdapter(Context context, int open) {
        mContext = context;
        isOpen = open;
        titleList.add("高科技训练室");
        titleList.add("勇闯古堡");
        titleList.add("智慧岛");
    }

    @Override
    public int getCount() {
        // The page count follows the three titles added in the constructor. An extra title would
        // add a page that falls into the default branches, with no image and no click action.
        return titleList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key is its inflated root view, which instantiateItem returns.
        return view==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container,final int position) {
        final View root = View.inflate(mContext, R.layout.item_scientfic_home,null);
        ImageView mIvIsh = root.findViewById(R.id.iv_ish);
        switch (position){
            case 0:
                // Evaluated once at creation, so a page built before setCastleValid(true) keeps
                // the disabled picture until it is instantiated again.
                if (!castleValid){
                    Glide.with(mContext).load(R.mipmap.bg_high_tech_disable).into(mIvIsh);
                }else {
                    Glide.with(mContext).load(R.mipmap.bg_high_tech).into(mIvIsh);

                }
                break;
            case 1:
                if (!castleValid){
                    Glide.with(mContext).load(R.mipmap.bg_castle_diasble).into(mIvIsh);
                }else {
                    Glide.with(mContext).load(R.mipmap.bg_castle).into(mIvIsh);
                }
                break;
            case 2 :
                if (isOpen == 1) {
                    Glide.with(mContext).load(R.mipmap.bg_minigame_tsingtao).into(mIvIsh);
                }else {
                    Glide.with(mContext).load(R.mipmap.bg_minigame).into(mIvIsh);
                }
                break;
            default:
                break;
        }


        // The listener captures the final position. castleValid and the stored role are checked at
        // click time, not when the page was built.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position){
                    case 0:
                        if (!castleValid){
                            return;
                        }

                        // LitePal's findLast yields null when no role row exists, so the role is
                        // requested through the event instead of opening the activity.
                        if (readRole() == null){
                            EventBus.getDefault().post(GetRoleEvent.newInstance());
                        }else {
                            HighTechHomeActivity.actionStart(mContext);
                        }

                        break;
                    case 1:
                        if (!castleValid){
                            return;
                        }

                        if (readRole() == null){
                            EventBus.getDefault().post(GetRoleEvent.newInstance());
                        }else {
                            CastleListActivity.actionStart(mContext);
                        }

                        break;
                    case 2 :
                        MiniGamesMainActivity.actionStart(mContext);
                        break;
                    default:
                        break;
                }
            }
        });
        // The view must be attached before it is returned, because destroyItem later removes this
        // same object from the container.
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }


    /**
     * 设置高科技训练室和古堡是否可用
     */
    public void setCastleValid(boolean valid) {
        this.castleValid = valid;
    }

    /**
     * Returns the most recently saved ScientificRoleEntity row, and a fresh query is made on every
     * click.
     */
    public ScientificRoleEntity readRole(){
        return LitePal.findLast(ScientificRoleEntity.class);
    }
}
