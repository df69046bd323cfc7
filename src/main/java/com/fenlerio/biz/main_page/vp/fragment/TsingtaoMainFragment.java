/*
 * Shows the signed-in user's avatar, name, score and level, a notice board that can be shown or
 * hidden, and a six-image navigation list. onCreate takes the host activity as
 * IMainContract.IFragment and registers with EventBus. onCreateView inflates the layout, binds
 * views, fills the adapter and wires clicks. initData runs on every onResume and again on each
 * login-success event, reading user and open-status data from the host and the score from
 * LoginManager. Navigation taps are dispatched by list position to host methods, another activity,
 * or an external link opened in a browser chooser.
 */
package com.fenlerio.biz.main_page.vp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.accountRelated.login.model.LoginResponse;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.main_page.vp.IMainContract;
import com.fenlerio.biz.main_page.vp.entity.TsingtaoItem;
import com.fenlerio.biz.qingdao.main.vp.QingdaoMainActivity;
import com.fenlerio.biz.user_center.user_center.vp.UserCenterActivity;
import com.fenlerio.synodor.manager.FriendEntry;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.utils.ShareUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.mainPage.SynoDorLoginSuccessEvent;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TsingtaoMainFragment extends BaseFragment {

    public static final String TAG = "TsingtaoMainFragment";
    //======================================================================

    public static TsingtaoMainFragment newInstance() {
        // Attaches an empty argument Bundle, so getArguments() is non-null on the new instance.
        TsingtaoMainFragment fragment = new TsingtaoMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //======================================================================

    private IMainContract.IFragment iFragment;

    private View root;
    private TextView tvUserLevel;
    private View vNoticeShow, vNoticeHide;//显示、隐藏按钮
    private RelativeLayout rlNoticeBoard;//公告栏
    private TextView tvNotice;
    private RecyclerView rvNavigation;
    private TextView tvUserName;
    private TextView tvUserScore;
    private CircleImageView civUserAvatar;//用户头像
    private ImageView ivManual;
    private RvAdapter adapter;
    /**
     * Replaced on each initData; its external link is what the last navigation item opens.
     */
    private OpenstatusEntity openstatusEntity;
    private UserEntity userEntity;

    //======================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iFragment is set only when the host implements IMainContract.IFragment; initData and the
        // navigation clicks call it without a null check, so the host must implement the
        // interface.
        if (getActivity() instanceof IMainContract.IFragment)
            iFragment = (IMainContract.IFragment) getActivity();

        // Registration lets onEventSynodor receive SynoDorLoginSuccessEvent; it is undone in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_tsingtao_main, container, false);
        // Order matters: initViews creates the adapter and finds the views that initNaviData and
        // initClick then use.
        initViews(root);
        initNaviData();
        initClick();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so user details changed on another screen show on return.
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View view) {
        //公告
        vNoticeShow = view.findViewById(R.id.v_notice_show);
        vNoticeHide = view.findViewById(R.id.v_notice_hide);
        rlNoticeBoard = view.findViewById(R.id.rl_notice_board);
        tvNotice = view.findViewById(R.id.tv_main_notice);
        //导航栏
        rvNavigation = view.findViewById(R.id.rv_navigation);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvUserScore = view.findViewById(R.id.tv_user_score);
        tvUserLevel = view.findViewById(R.id.tv_user_level);
        ivManual = view.findViewById(R.id.iv_manual);
        //用户头像
        civUserAvatar = view.findViewById(R.id.civ_user_avatar);
        // Converts 2dp to pixels for the current screen, e.g. 6px at density 3.0.
        civUserAvatar.setBorderWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
        civUserAvatar.setBorderColor(Color.parseColor("#D4800D"));
        adapter = new RvAdapter();
        // Attaches the adapter to the RecyclerView so its items are drawn there.
        adapter.bindToRecyclerView(rvNavigation);
    }

    private void initNaviData() {
        List<TsingtaoItem> dataList = new ArrayList<>();

        // The order items are added sets positions 0 to 5, which the switch in initClick maps to
        // destinations; reorder both together.
        TsingtaoItem hall = new TsingtaoItem(R.mipmap.ic_tsingtao_game_hall);
        TsingtaoItem school = new TsingtaoItem(R.mipmap.ic_tsingtao_game_school);
        TsingtaoItem training = new TsingtaoItem(R.mipmap.ic_tsingtao_game_training);
        TsingtaoItem homework = new TsingtaoItem(R.mipmap.ic_tsingtao_game_homework);
        TsingtaoItem qingdao = new TsingtaoItem(R.mipmap.ic_tsingtao_chess_club);
        TsingtaoItem tmall = new TsingtaoItem(R.mipmap.ic_tsingtao_tmall);
        dataList.add(hall);
        dataList.add(school);
        dataList.add(training);
        dataList.add(homework);
        dataList.add(qingdao);
        dataList.add(tmall);

        // setNewData replaces the adapter's list.
        adapter.setNewData(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        userEntity = iFragment.readUser();
        openstatusEntity = iFragment.readOpenstatus();
        Log.d(TAG, "initData: " + userEntity);
        // The stored avatar path is appended to the resource_url string; if the path is empty, no
        // load starts and the view keeps its current image.
        if (userEntity != null && !StringUtils.isEmpty(userEntity.getAvatar())) {
            Glide.with(getContext()).asBitmap()
                    .load(BaseApplication.getContext().getResources().getString(R.string.resource_url)
                            + userEntity.getAvatar())
                    .dontAnimate()
                    .into(civUserAvatar);
        }

        // With no real name, the TextView keeps whatever text it already had.
        if (userEntity != null && !StringUtils.isEmpty(userEntity.getRealName()))
            tvUserName.setText(userEntity.getRealName());

        FriendEntry user = LoginManager.getInstance(BaseApplication.getContext()).getUser();
        // A score of -1 is treated as unknown and leaves the label unchanged; a score of 120 shows
        // as "联盟积分120".
        if (user != null && user.getScore() != -1)
            tvUserScore.setText("联盟积分" + user.getScore());

        // 晋级
        ShareUtils shareUtils = new ShareUtils(BaseApplication.getContext());
        // Reads the saved levels JSON through ShareUtils; the TypeToken gives Gson the generic
        // List type so each element becomes a LevelsBean.
        String levels = shareUtils.getStringForShare("levels", "levels");
        Gson gson = new Gson();
        List<LoginResponse.LevelsBean> beans = gson.fromJson(levels, new TypeToken<List<LoginResponse.LevelsBean>>() {
        }.getType());
        if (userEntity != null) {
            String currScore = userEntity.getCurrScore();
            // The level label comes from Utils.updateLevel, given the parsed levels and the user's
            // current score string.
            tvUserLevel.setText(Utils.updateLevel(beans, currScore));
        }
    }

    @SuppressLint("CheckResult")
    private void initClick() {

        //显示
        RxView.clicks(vNoticeShow)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(unit -> rlNoticeBoard.setVisibility(View.VISIBLE));
        //隐藏
        RxView.clicks(vNoticeHide)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(unit -> rlNoticeBoard.setVisibility(View.GONE));

        //导航
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions follow the order in initNaviData; any other position does nothing.
            switch (position) {
                case 0://六合对弈
                    iFragment.navigateToChessHall();
                    break;
                case 1://象棋学堂
                    iFragment.navigateToSchool();
                    break;
                case 2://科学训练
                    iFragment.navigateToScientific();
                    break;
                case 3://作业练习
                    iFragment.navigateToHomework();
                    break;
                case 4://青岛版
                    QingdaoMainActivity.actionStart(getContext());
                    break;
                case 5://商城
                    // Uses the open-status data read by the latest initData.
                    gotoTmall(openstatusEntity.getExternalLink());
                    break;
                default:
                    break;
            }
        });

        RxView.clicks(ivManual)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(unit -> iFragment.navigateToChessManual());

        RxView.clicks(civUserAvatar)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(unit -> UserCenterActivity.actionStart(getActivity()));
    }

    /**
     * Writes into the view found in initViews, so the fragment's view must already be created.
     */
    public void setNotice(String notice) {
        tvNotice.setText(notice);
    }

    private void gotoTmall(String url) {

        // A null or empty URL shows a toast instead of trying to open anything.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // Starts the chooser only if some activity can handle the VIEW intent; otherwise
            // nothing happens.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        } else {
            Toast.makeText(getContext(), "没有获取到跳转网址，请联系管理员！", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onEventSynodor(SynoDorLoginSuccessEvent event) {
        Log.d(TAG, "onEventSynodor: exec");
        initData();
    }

    /**
     * Static, so it holds no reference to the fragment; each row binds just one image.
     */
    private static class RvAdapter extends BaseQuickAdapter<TsingtaoItem, BaseViewHolder> {

        public RvAdapter() {
            // Uses the navigation item layout, which must contain iv_navigation.
            this(R.layout.item_tsingtao_navigation);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, TsingtaoItem item) {
            ImageView imgView = helper.getView(R.id.iv_navigation);
            // Glide loads the item's drawable resource id into the row's image view.
            Glide.with(mContext).load(item.getSrcId()).into(imgView);
        }
    }
}
