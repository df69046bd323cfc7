/*
 * Hosts a swipeable pager of starred homework questions with its title bar, bottom buttons and
 * text areas. actionStart packs the question list and start index into the Intent. onCreate binds
 * views, creates the presenter (which calls back into setPresenter) and hands the extras to it. It
 * then builds the buttons and pager and starts the presenter. Buttons and page changes read or
 * update the presenter's current index, and page changes and restarts post an
 * HWRestartMissionEvent carrying it. While started, the activity listens on the default EventBus
 * for move-list text, title refresh and answer-result events, and shows delete and purchase
 * outcomes through the view callbacks.
 */
package com.fenlerio.biz.homework.star.question.detail.activity.vp;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.homework.questionDetail.vp.widget.HomeworkPurchaseDialog;
import com.fenlerio.biz.homework.star.question.detail.activity.vp.adapter.HWStarPagerAdapter;
import com.fenlerio.biz.homework.star.question.detail.fragment.model.struct.HWQuestionStruct;
import com.fenlerio.controls.HWNotityDialog;
import com.fenlerio.utils.ScreenUtilTemp;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.homework.HWMissionResultEvent;
import com.jaltavel.component_base.event.homework.HWRestartMissionEvent;
import com.jaltavel.component_base.event.homework.HWStarMoveListEvent;
import com.jaltavel.component_base.event.homework.HWUpdateTitleEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HWStarQuestionDetailActivity extends BaseActivity implements IHWStarQuestionDetailContract.IHWStarQuestionView {
    private final static String TAG = "HWStarQuestionDetailAct";
    /**
     * Extras keys shared by actionStart and handleIntentExtras, so both sides must use the same
     * constants.
     */
    private final static String KEY_PARCELABLE_LIST = "key_parcelable_list";
    private final static String KEY_INIT_INDEX = "key_init_index";

    @Bind(R.id.iv_ahwsqd_back) ImageView mIvBack;
    @Bind(R.id.iv_ahwsqd_title_icon) ImageView mIvTitleIcon;
    @Bind(R.id.tv_ahwsqd_title) TextView mTvTitle;
    @Bind(R.id.vp_ahwsqd) ViewPager mViewPager;

    @Bind(R.id.tv_ahwcmd_move_list) TextView mTvMovelist;  // 走棋记录
    @Bind(R.id.tv_ahwcmd_answer_list) TextView mTvAnswerList;  // 答案记录
    @Bind(R.id.iv_ahwsqd_bottom_mid) ImageView mIvBottomMid;
    @Bind(R.id.iv_ahwsqd_left) ImageView mIvBottomLeft;
    @Bind(R.id.iv_ahwsqd_right) ImageView mIvBottomRight;

    @Bind(R.id.fl_ahwqd_adapt) FrameLayout mFlAdapt;

    private HWStarPagerAdapter mPagerAdapter;
    private IHWStarQuestionDetailContract.IHWStarQuestionPresenter presenter;

    /**
     * The list from the Intent is the adapter's first data set, and after a delete the adapter is
     * fed presenter.getAllItems() instead.
     */
    private ArrayList<HWQuestionStruct> list;
    private int initIndex;

    /**
     * Maps to the three title icons chosen in changeTitleIcon.
     */
    private enum TitleIconStatus {STATE_NORMAL, STATE_CORRECT, STATE_WRONG}

    /**
     * Start index 2 with a five-item list opens on the third question, and the list must be
     * parcelable because it travels inside the Intent bundle.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull ArrayList<HWQuestionStruct> list, @Nonnull int initIndex) {
        Intent intent = new Intent(context, HWStarQuestionDetailActivity.class);
        Bundle b = new Bundle();
        b.putParcelableArrayList(KEY_PARCELABLE_LIST, list);
        b.putInt(KEY_INIT_INDEX, initIndex);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_star_question_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step touches the bound view fields.
        ButterKnife.bind(this);

        // presenter 在构造时通过 setPresenter 回设到本 activity
        new HWStarQuestionDetailPresenter(this);

        // Needs the presenter created just above, since it calls presenter.readIntentExtras; it
        // also fills list and initIndex, which initViews then uses to build the pager.
        handleIntentExtras();   // 接收外部传参
        initViews();
        // Runs last, so the presenter starts only after the adapter and the current index exist.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void handleIntentExtras() {
        list = getIntent().getParcelableArrayListExtra(KEY_PARCELABLE_LIST);
        // Defaults to 0 when the extra is absent, so the pager opens on the first item.
        initIndex = getIntent().getIntExtra(KEY_INIT_INDEX, 0);

        Log.d(TAG, "initViews: initIndex: " + initIndex + " data: " + list);
        presenter.readIntentExtras(list, initIndex);
    }

    @Override
    public void setPresenter(IHWStarQuestionDetailContract.IHWStarQuestionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void deleteSucceed() {
        Log.d(TAG, "deleteSucceed: 删除fragment成功");

        // 当删除成功后, 如果当前项是仅有的一项, 则关闭本activity
        if (mPagerAdapter.getCount() == 1) {
            onBackPressed();
        } else {
            // The removal happens only in the multi-item branch, after the count check above. With
            // three items and current index 1, the presenter list drops to two, and the adapter is
            // reset with it.
            presenter.getAllItems().remove(presenter.getCurrentIndex());
            mPagerAdapter.setData(presenter.getAllItems());
        }
    }

    @Override
    public void deleteFailed(String message) {
        Log.d(TAG, "deleteFailed: 删除fragment失败");
    }

    @Override
    public void purchaseSucceed(String answer) {
        // Made visible here, and hidden again whenever the page changes.
        mTvAnswerList.setVisibility(View.VISIBLE);
        mTvAnswerList.setText(answer);
    }

    @Override
    public void purchaseFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    protected void initViews() {

        // With throttleFirst, only the first tap in each 500 ms window passes, so a double tap on
        // back or delete fires once.
        RxView.clicks(mIvBack).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                onBackPressed();
            }
        });

        RxView.clicks(mIvBottomMid).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The rel_id comes from the adapter item at the presenter's index, which stays
                // aligned with the visible page because onPageSelected updates that index.
                presenter.deleteQuestion(mPagerAdapter.getItemData(presenter.getCurrentIndex()).getRel_id());
            }
        });

        RxView.clicks(mIvBottomLeft).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                handleNotice();
            }
        });

        RxView.clicks(mIvBottomRight).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Restart clears both text areas and resets the icon before posting the restart
                // event for the current index.
                mTvMovelist.setText("");
                mTvAnswerList.setText("");
                changeTitleIcon(TitleIconStatus.STATE_NORMAL);
                EventBus.getDefault().post(HWRestartMissionEvent.newInstance(presenter.getCurrentIndex()));
            }
        });

        initViewPager();
    }

    private void handleNotice() {
        Log.d(TAG, "handleNotice: currentPosition: " + presenter.getCurrentIndex());
        // Read from the "user_gold" preferences in private mode, with -1 when nothing is stored.
        // The value is taken once when the dialog is built, so it is both what the dialog shows
        // and what the confirm check uses.
        final int gold = getSharedPreferences("user_gold", 0).getInt("gold", -1);
        if (presenter.currMissionPurchased()) {  // 已购买则不再弹出购买框
            return;
        }
        new HomeworkPurchaseDialog(this)
                .setListener(new HomeworkPurchaseDialog.Listener() {
                    @Override
                    public void onClickConfirm(HomeworkPurchaseDialog dialog) {
                        // 金币不足时提示, 否则购买答案
                        if (gold < 50)
                        {
                            // A count below 50, including the -1 default, closes the purchase
                            // dialog and shows a notice instead. With 30 gold the notice appears;
                            // with 50 or more, presenter.purchaseAnswer is called.
                            dialog.dismiss();
                            final HWNotityDialog hnotityDialog = new HWNotityDialog(HWStarQuestionDetailActivity.this, R.style.dialog);
                            hnotityDialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                                @Override
                                public void CallBackListener(
                                        String content) {
                                    hnotityDialog.dismiss();
                                }
                            });
                            hnotityDialog.show();
                            hnotityDialog.setContext("提示", "对不起, 您的金币不足,请赚取金币再来购买吧",
                                    "确定");
                        } else {
                            presenter.purchaseAnswer();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onClickCancel(HomeworkPurchaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setTitle(presenter.getCurrentItem().getName())
                .setHoldCoins(String.valueOf(gold))
                .show();
    }

    @Deprecated
    private void initScreenAdapt() {
        // 像素密度小于480且非华为时, 按密度差自行计算下方需要加高的高度
        Log.d(TAG, "initScreenAdapt: width: " + ScreenUtilTemp.getScreenWidth() + " height: " + ScreenUtilTemp.getScreenHeight() + " density: " + ScreenUtilTemp.getScreenDensity() + " density dpi:　" + ScreenUtilTemp.getScreenDensityDpi());
        Observable.just(Build.MANUFACTURER)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull String s) throws Exception {
                        Log.d(TAG, "test: " + s);
                        // 系统硬件信息Build "Build.MANUFACTURER" ,   华为 HUAWEI   红米 Xiaomi
                        return !s.toUpperCase().equals("HUAWEI");
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        double k = 2.67;  // 系数=2.67
                        double dpiShortfall = 480 - ScreenUtilTemp.getScreenDensityDpi();
                        int adaptExtraHeight = (int)(dpiShortfall * k);

                        Log.d(TAG, "accept: " + adaptExtraHeight);
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)mFlAdapt.getLayoutParams();  // 取控件当前的布局参数
                        p.height = adaptExtraHeight;// 控件的高强制设定
                        mFlAdapt.setLayoutParams(p);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void initViewPager(){
        // Built on the support fragment manager from the Intent list, so pages exist before any
        // index is applied.
        mPagerAdapter = new HWStarPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setData(list);
        mViewPager.setAdapter(mPagerAdapter);

        // 设置页面切换监听事件
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // A page change resets the icon and title, clears and hides the answer area, and
                // updates the presenter before posting. That order puts the new position into the
                // restart event.
                changeTitleIcon(TitleIconStatus.STATE_NORMAL);
                mTvTitle.setText(mPagerAdapter.getPageTitle(position));
                mTvMovelist.setText("");
                mTvAnswerList.setText("");
                mTvAnswerList.setVisibility(View.GONE);

                presenter.setCurrentIndex(position);
                EventBus.getDefault().post(HWRestartMissionEvent.newInstance(presenter.getCurrentIndex()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });

        // The presenter index is set before the pager moves, so anything reading getCurrentIndex
        // during the jump sees initIndex.
        presenter.setCurrentIndex(initIndex);
        setDefaultItem(initIndex);
        // The jump is made without smooth scrolling, so the pager lands on initIndex directly
        // instead of animating through earlier pages.
        mViewPager.setCurrentItem(initIndex, false);

        // 先隐藏ViewPager, 延迟后渐显
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ObjectAnimator.ofFloat(mViewPager, "alpha", 1f, 0f).setDuration(1).start();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ObjectAnimator.ofFloat(mViewPager, "alpha", 0f, 1f).setDuration(350).start();
                    }
                });
    }

    /**
     * 注：notifyDataSetChanged()方法可更新pagerAdapter，若没有更新，则变量destroyItem中保存的Object始终不变，这样即使setCurrentItem方法调用，也无法实际更新页面上的数据内容
     */
    private void setDefaultItem(int initIndex) {
        // Writes initIndex into ViewPager's private mCurItem before notifying the adapter, so the
        // pager is already at initIndex rather than page 0 when it rebuilds. If the field cannot
        // be found or set, the error is printed and setCurrentItem below still moves the pager.
        try {
            // 加载ViewPager对象
            Class<?> clz = ViewPager.class;
            // 返回表示当前 ViewPager 对象的 Field 对象
            Field field = clz.getDeclaredField("mCurItem");
            //　暴力反射
            field.setAccessible(true);
            // 给ViewPager的mCurItem变量赋值为initIndex
            field.setInt(mViewPager,initIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(initIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMoveListUpdate(HWStarMoveListEvent event) {
        // The event text replaces whatever move list was shown, and it is cleared again on restart
        // or page change.
        mTvMovelist.setText(event.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTitle(HWUpdateTitleEvent event) {
        // The title is re-read from the adapter at the presenter's current index rather than taken
        // from the event.
        mTvTitle.setText(mPagerAdapter.getPageTitle(presenter.getCurrentIndex()));
        changeTitleIcon(TitleIconStatus.STATE_NORMAL);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMissionResult(HWMissionResultEvent event) {// 作答结果回调
        // Only the correct flag matters here: true shows the correct icon, and false shows the
        // wrong icon.
        changeTitleIcon(event.isCorrect() ? TitleIconStatus.STATE_CORRECT : TitleIconStatus.STATE_WRONG);
    }

    private void changeTitleIcon(TitleIconStatus status) {
        // Each of the three enum values has a case, so every status sets an icon.
        switch (status) {
            case STATE_NORMAL:
                mIvTitleIcon.setImageResource(R.mipmap.ic_castle_doing);
                break;
            case STATE_CORRECT:
                mIvTitleIcon.setImageResource(R.mipmap.ic_castle_correct);
                break;
            case STATE_WRONG:
                mIvTitleIcon.setImageResource(R.mipmap.ic_castle_wrong);
                break;
        }
    }
}
