/*
 * Second page of the main-menu pager. It offers the move, capture and successive-capture missions,
 * plus back, settings and an arrow back to the first page. Unlike the first page, it binds its
 * views in initViews. The base onCreateView calls initViews right after inflating, so every
 * listener is in place before the view is returned.
 */
package com.fenlerio.biz.mini_games.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenlerio.biz.miniGames.missions.MissionGroup;
import com.fenlerio.zysj.R;

public class MiniGamesMain2ndFragment extends MiniGameMainBaseFragment {

    private static final String TAG = "MiniGamesMain2ndFragmen";
    private ImageView mIvBack;
    private ImageView mIvSetting;
    private ImageView mIvLeft;
    private ImageView mIvGame1;
    private ImageView mIvGame2;
    private ImageView mIvGame3;

    public static MiniGamesMain2ndFragment newInstance() {
        return new MiniGamesMain2ndFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // view is the freshly inflated root passed in by the base class. Both layout variants must
        // contain these ids, or the listener calls below throw.
        mIvBack = (ImageView) view.findViewById(R.id.iv_fmg2_back);
        mIvSetting = (ImageView) view.findViewById(R.id.iv_fmg2_setting);
        mIvLeft = (ImageView) view.findViewById(R.id.iv_fmg2_left);
        mIvGame1 = (ImageView) view.findViewById(R.id.iv_fmg2_game1);
        mIvGame2 = (ImageView) view.findViewById(R.id.iv_fmg2_game2);
        mIvGame3 = (ImageView) view.findViewById(R.id.iv_fmg2_game3);
        if(entity != null && entity.getIsOpen() == 1){
            //说明是青岛版
            mIvSetting.setVisibility(View.GONE);
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the base helper, which shows the settings dialog.
                onClickSetting();
            }
        });
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSlideLeft();
            }
        });
        // Each game button launches the container activity with a fixed group. The factory there
        // turns that group into the mission fragment.
        mIvGame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniGamesContainerActivity.actionStart(getActivity(), MissionGroup.MOVE_CHESS);
            }
        });
        mIvGame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniGamesContainerActivity.actionStart(getActivity(), MissionGroup.EAT_CHESS);
            }
        });
        mIvGame3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniGamesContainerActivity.actionStart(getActivity(), MissionGroup.SUCCESSIVE_EAT);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int provideLayoutRes() {
        if(entity != null && entity.getIsOpen() == 1){
            //青岛版
            return R.layout.fragment_mg_2nd_tsingtao;
        }else{
            return R.layout.fragment_mg_2nd;
        }
    }

    /**
     * Index 0 is the first page. The cast requires the host to be MiniGamesMainActivity.
     */
    private void performSlideLeft() {
        ((MiniGamesMainActivity) getActivity()).setCurrFragment(0);
    }
}
