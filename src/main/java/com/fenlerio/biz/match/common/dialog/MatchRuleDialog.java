/*
 * Shows the settings of one match in a dialog. newInstance stores the match as a JSON string in
 * the fragment arguments. onCreateView inflates the layout, finds the text views, and then parses
 * that JSON into a DatasBean to fill them. onStart first stretches the window to the full screen
 * width. onResume, which runs afterwards, then sets a fixed 332 x 602 dp size. Both give the
 * window a transparent background.
 */
package com.fenlerio.biz.match.common.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.match.RoundRobinMatchResp;
import com.jaltavel.component_base.widgets.dialog.BaseDialogFragment;

/**
 * 比赛规则
 */
public class MatchRuleDialog extends BaseDialogFragment {

    private static final String TAG = "MatchRuleDialog";

    /**
     * Bundle key for the JSON match string; initData reads it back under the same key.
     */
    private static final String KEY_PARAMS = "key_params";

    /**
     * params must be the JSON form of a RoundRobinMatchResp.DataBean.DatasBean. It is only stored
     * here and is not parsed until the view is created.
     */
    public static MatchRuleDialog newInstance(String params) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PARAMS, params);
        MatchRuleDialog dialog = new MatchRuleDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    // views
    private TextView mTvClose;
    private TextView mTvMatchName;
    private TextView mTvCoach;
    private TextView mTvRule;
    private TextView mTvPlayerCnt;
    private TextView mTvBreak;
    private TextView mTvScheme;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvMinutes;
    private TextView mTvFEN;

    // data
    private RoundRobinMatchResp.DataBean.DatasBean data;

    private View mRoot;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.dialog_match_rule, container, false);
        // initViews must run before initData, because initData writes straight into the text views
        // that initViews looks up.
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills dm with the display size in pixels so the window can span the full screen width
        // while keeping its current height.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onStart, so this fixed size replaces the full-width layout set there.
        // dp2px scales by screen density: at density 3, 332 dp becomes 996 px.
        getDialog().getWindow().setLayout(SizeUtils.dp2px(332), SizeUtils.dp2px(602));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initViews(View view) {
        mTvClose = view.findViewById(R.id.tv_dmr_close);

        mTvMatchName = view.findViewById(R.id.tv_dmr_name);
        mTvCoach = view.findViewById(R.id.tv_dmr_coach);
        mTvRule = view.findViewById(R.id.tv_dmr_rule);
        mTvPlayerCnt = view.findViewById(R.id.tv_dmr_cnt);
        mTvBreak = view.findViewById(R.id.tv_dmr_break);
        mTvScheme = view.findViewById(R.id.tv_dmr_scheme);

        mTvStartTime = view.findViewById(R.id.tv_dmr_time);
        mTvEndTime = view.findViewById(R.id.tv_dmr_end_time);
        mTvMinutes = view.findViewById(R.id.tv_dmr_minutes);
        mTvFEN = view.findViewById(R.id.tv_dmr_fen);

        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // Reads back the JSON placed in the arguments by newInstance; every field shown below
        // comes from this one parsed object.
        String itemStr = getArguments().getString(KEY_PARAMS);
        data = GsonProvider.get().fromJson(itemStr, RoundRobinMatchResp.DataBean.DatasBean.class);
        Log.d(TAG, "initData: " + data);
        mTvMatchName.setText(data.getMatchName());
        mTvCoach.setText(data.getTeacherName());
        // Appends 人 to the player count, e.g. a total of 8 shows as "8人".
        mTvPlayerCnt.setText(data.getTotal() + "人");
        mTvStartTime.setText(data.getBeginTime());
        mTvEndTime.setText(data.getEndTime());
        // Joins minutes and seconds with a plus sign, e.g. minute 10 and second 5 give "10+5".
        mTvMinutes.setText(data.getMinute() + "+" + data.getSecond());
        // The FEN view is always cleared here.
        mTvFEN.setText("");

        // The rule and scheme texts are fixed labels and do not depend on the parsed data.
        mTvRule.setText("自愿等");
        mTvBreak.setText(convertBreakType(data.getBreakType()));
        mTvScheme.setText("随机");
    }

    /**
     * Maps break-type codes 1 to 3 to their labels; any other value, including 0, falls through
     * the switch and yields an empty string.
     */
    private String convertBreakType(int breakType) {
        String breakStr = "";
        switch (breakType) {
            case 1:
                breakStr = "对手分";
                break;
            case 2:
                breakStr = "累计分";
                break;
            case 3:
                breakStr = "中间分";
                break;
        }
        return breakStr;
    }

    /**
     * Maps match-type codes 0 to 5 to labels, using 0 for an unknown match; codes outside that
     * range return an empty string.
     */
    private String convertMatchType(int matchType) {
        String result = "";
        switch (matchType) {
            case 0:
                result = "未知比赛";
                break;
            case 1:
                result = "一轮赛";
                break;
            case 2:
                result = "单循环";
                break;
            case 3:
                result = "双循环";
                break;
            case 4:
                result = "车轮战";
                break;
            case 5:
                result = "瑞士制";
                break;
        }
        return result;
    }
}
