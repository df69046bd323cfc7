/*
 * First page of the main-menu pager. It offers the opening-setup and know-the-squares missions, a
 * back button, a settings button and an arrow to the second page. The base class reads the open
 * status and inflates the layout chosen here. Views are looked up later, in onActivityCreated,
 * once mRoot exists. When isOpen is 1, a separate layout is used and the settings button is
 * hidden.
 */
package com.fenlerio.biz.mini_games.main.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenlerio.biz.miniGames.missions.MissionGroup;
import com.fenlerio.biz.mini_games.main.view.settingDialog.MiniGameSettingDialog;
import com.fenlerio.zysj.R;

public class MiniGamesMain1stFragment extends MiniGameMainBaseFragment {

    private static final String TAG = "MiniGamesMainFirstFragm";
    private ImageView mIvBack;
    private ImageView mIvSetting;
    private ImageView mIvRight;
    private ImageView mIvGame1;
    private ImageView mIvGame2;

    public static MiniGamesMain1stFragment newInstance() {
        return new MiniGamesMain1stFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRoot was set in the base onCreateView, which runs before onActivityCreated. Both layout
        // variants must contain every id looked up here, or the listener calls below throw.
        mIvBack = (ImageView) mRoot.findViewById(R.id.iv_fmg1_back);
        mIvSetting = (ImageView) mRoot.findViewById(R.id.iv_fmg1_setting);
        mIvGame1 = (ImageView) mRoot.findViewById(R.id.iv_fmg1_game1);
        mIvGame2 = (ImageView) mRoot.findViewById(R.id.iv_fmg1_game2);
        mIvRight = (ImageView) mRoot.findViewById(R.id.iv_fmg1_right);

        if(entity != null && entity.getIsOpen() == 1){
            //说明是青岛版
            mIvSetting.setVisibility(View.GONE);
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                Log.d(TAG, "onClick: exec" + v.getId());
                getActivity().onBackPressed();
            }
        });
        // Shows the same dialog as the base helper onClickSetting, with the same empty tag, but
        // builds it inline.
        mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置
                MiniGameSettingDialog.newInstance().show(
                        getActivity().getSupportFragmentManager(),
                        ""
                );
            }
        });
        // Each game button starts the container activity with one group. That group alone decides
        // which mission fragment appears.
        mIvGame1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入游戏1
                MiniGamesContainerActivity.actionStart(getActivity(), MissionGroup.OPENNING);
            }
        });
        mIvGame2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入游戏2
                MiniGamesContainerActivity.actionStart(getActivity(), MissionGroup.KNOW_CHESS_SQUARE);
            }
        });
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //滑到右边
                performSlideRight();
            }
        });
    }

    /**
     * Views are bound in onActivityCreated instead, so nothing is done here beyond the base call.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int provideLayoutRes() {
        // entity is already set when the base class calls this, because it reads the status before
        // inflating.
        if(entity != null && entity.getIsOpen() == 1){
            return R.layout.fragment_mg_1st_tsingtao;
        }else{
            return R.layout.fragment_mg_1st;
        }
    }

    /**
     * Casts the host to MiniGamesMainActivity, so this page only works inside that activity. Index
     * 1 is the second page.
     */
    private void performSlideRight() {
        ((MiniGamesMainActivity) getActivity()).setCurrFragment(1);
    }


}
