/*
 * Shared base for the two main-menu pages. Creating the view builds a presenter, reads the stored
 * open status once into entity, inflates the subclass's layout, and then runs initViews and
 * initData in that order. The open status decides the theme written to the "minigame" preferences.
 * Subclasses use the same entity field to pick layouts and hide the settings button.
 */
package com.fenlerio.biz.mini_games.main.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenlerio.biz.mini_games.main.view.settingDialog.MiniGameSettingDialog;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

public abstract class MiniGameMainBaseFragment extends BaseFragment
        implements IMiniGamesMainContract.IMiniGamesMainView {

    private static final String TAG = "MiniGameMainBaseFragmen";
    protected IMiniGamesMainContract.IMiniGamesMainPresenter presenter;
    protected OpenstatusEntity entity;

    @Override
    public void setPresenter(IMiniGamesMainContract.IMiniGamesMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter on this fragment, so presenter is
        // non-null by the next line. No other reference to the new object is kept here.
        new MiniGamesMainPresenter(this);
        entity = presenter.readOpenstatus();
        // provideLayoutRes runs only after entity is set, because the subclasses branch on it.
        mRoot = inflater.inflate(provideLayoutRes(), container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    protected abstract int provideLayoutRes();

    /**
     * Shows the settings dialog on the host activity's fragment manager with an empty tag.
     */
    protected void onClickSetting() {
        MiniGameSettingDialog.newInstance().show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    protected void initData() {
        SharedPreferences prefs = getActivity()
                .getSharedPreferences(
                        "minigame",
                        Context.MODE_PRIVATE
                );
        SharedPreferences.Editor edit = prefs.edit();
        // An isOpen value of exactly 1 selects the black-and-white theme. A missing record or any
        // other value selects the cartoon theme.
        if(entity != null && entity.getIsOpen() == 1){
            //青岛版
            edit.putString(
                    "minigamekeytheme",
                    "minigamevaluethemeblackwhite"
            ).apply();
        }else{
            edit.putString(
                    "minigamekeytheme",
                    "minigamevaluethemecartoon"
            ).apply();
        }
        edit.apply();
    }

    @Override
    public void initViews(View view) {

    }
}
