/*
 * Dialog that lets the user choose a cartoon or black-and-white mini game theme and saves it in
 * the "minigame" SharedPreferences under "minigamekeytheme". onCreateView inflates the layout and
 * binds the views, then initViews reads the stored theme and marks the matching image as checked.
 * Clicking either image moves the checked mark through handleClick, which records the selection in
 * currIv. Confirm writes the value that matches currIv and dismisses. currIv is the shared state,
 * and it must be set before handleClick first runs.
 */
package com.fenlerio.biz.mini_games.main.view.settingDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class MiniGameSettingDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "MiniGameSettingDialog";
    /**
     * Stored values; initViews throws on any other stored string.
     */
    private static final String MINIGAME_VALUE_THEME_CARTOON = "minigamevaluethemecartoon";
    private static final String MINIGAME_VALUE_THEME_BW = "minigamevaluethemeblackwhite";

    @Bind(R.id.iv_dmgs_cartoon)
    ImageView mIvCartoon;
    @Bind(R.id.iv_dmgs_blackwhite)
    ImageView mIvBW;
    @Bind(R.id.ib_dmgs_confirm)
    ImageButton mIbConfirm;
    private View mRoot;
    /**
     * The currently checked image, always mIvCartoon or mIvBW once initViews has run, null before.
     */
    private ImageView currIv;

    public static MiniGameSettingDialog newInstance() {
        return new MiniGameSettingDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Transparent window background, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        mRoot = inflater.inflate(R.layout.dialog_mg_setting, container, false);
        // Binding must come before initViews, which dereferences the bound fields.
        ButterKnife.bind(this, mRoot);
        initViews(mRoot);
        return mRoot;
    }

    private void initViews(View view) {
        mIvCartoon.setOnClickListener(this);
        mIvBW.setOnClickListener(this);
        mIbConfirm.setOnClickListener(this);

        SharedPreferences sp = getActivity().getSharedPreferences("minigame", Context.MODE_PRIVATE);
        // A missing key falls back to cartoon, so the first launch shows cartoon checked.
        String theme = sp.getString("minigamekeytheme", MINIGAME_VALUE_THEME_CARTOON);
        Log.d(TAG, "initViews: theme: " + theme);
        if (theme.equals(MINIGAME_VALUE_THEME_CARTOON)) {
            mIvCartoon.setImageResource(R.mipmap.ic_mg_checked);
            mIvBW.setImageResource(R.mipmap.ic_mg_uncheck);
            currIv = mIvCartoon;
        } else if (theme.equals(MINIGAME_VALUE_THEME_BW)) {
            mIvCartoon.setImageResource(R.mipmap.ic_mg_uncheck);
            mIvBW.setImageResource(R.mipmap.ic_mg_checked);
            currIv = mIvBW;
        } else {
            throw new IllegalArgumentException("theme error!");
        }
        // Here target equals currIv, so this unchecks and re-checks the same image and leaves the
        // state set above as it is.
        handleClick(currIv);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action.
        switch (v.getId()){
            case R.id.iv_dmgs_cartoon:
            case R.id.iv_dmgs_blackwhite:
                handleClick((ImageView) v);
                break;
            case R.id.ib_dmgs_confirm:
                onClickConfirm();
                break;
        }
    }

    private void onClickConfirm() {
        SharedPreferences.Editor edit = getActivity().getSharedPreferences("minigame", Context.MODE_PRIVATE).edit();
        // Compares references, so currIv must be one of the two bound fields; apply writes
        // asynchronously.
        if (currIv == mIvCartoon) {
            edit.putString("minigamekeytheme", MINIGAME_VALUE_THEME_CARTOON).apply();
        } else if (currIv == mIvBW) {
            edit.putString("minigamekeytheme", MINIGAME_VALUE_THEME_BW).apply();
        } else {
            throw new IllegalArgumentException("currIv error!");
        }

        this.dismiss();
    }

    /**
     * Unchecking the old image before checking the target means that clicking the already-checked
     * image leaves it checked.
     */
    private void handleClick(ImageView target) {
        currIv.setImageResource(R.mipmap.ic_mg_uncheck);
        target.setImageResource(R.mipmap.ic_mg_checked);
        currIv = target;
    }
}
