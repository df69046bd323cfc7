/*
 * Shows a list of homework questions, one per ViewPager page, opening at a chosen index, with a
 * title and result icon, an optional description area, a move-list text, a bought-answer text and
 * buttons for back, hint purchase, star and restart. Intent extras are read into fields and handed
 * to the presenter, which holds the current index. The page listener, the button handlers and the
 * EventBus subscribers all use that index to choose which adapter item and which views to update.
 * Move lists and mission results arrive as EventBus events, only between onStart and onStop. The
 * result is shown and then passed to the presenter for submission.
 */
package com.fenlerio.biz.homework.questionDetail.vp;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenlerio.stockfish.extend_func.PgnUtil;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.homework.HWMissionResultEvent;
import com.jaltavel.component_base.event.homework.HWRestartMissionEvent;
import com.jaltavel.component_base.event.homework.HWStarMoveListEvent;
import com.jaltavel.component_base.event.homework.HWUpdateTitleEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HWQuestionDetailActivity extends BaseActivity implements IHWQuestionDetailContract.IHWQuestionDetailView {
    private static final String TAG = "HWQuestionDetailActivit";

    /**
     * Bundle keys written by actionStart and read back in handleIntentExtras and initViews; both
     * sides must use the same constants.
     */
    private static final String KEY_PARCELABLE = "key_parcelable";
    private static final String KEY_JSON = "key_json";
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_ADD_POINT = "key_add_point";
    private static final String IS_SHOW_EXER_DESC = "is_show_exer_desc";

    /**
     * Labels that setStarStatus puts on mTvStar when the current question's like flag is 1, and
     * otherwise.
     */
    private static final String ALREADY_ADD_STAR = "已添加重点";
    private static final String ADD_STAR = "添加重点";

    /**
     * Assigned only through setPresenter; the methods of this class reach the presenter through
     * this field.
     */
    private IHWQuestionDetailContract.IHWQuestionDetailPresenter presenter;
    private HWStarPagerAdapter mPagerAdapter;

    @Bind(R.id.iv_ahwqd_back)
    ImageView mIvBack;
    @Bind(R.id.iv_ahwqd_title_icon)
    ImageView mIvTitleIcon;
    @Bind(R.id.tv_ahwqd_title)
    TextView mTvTitle;
    @Bind(R.id.ll_ahwcmd_desc)
    LinearLayout mLlManualDesc;
    @Bind(R.id.tv_ahwcmd_desc)
    TextView mTvManualDesc;
    @Bind(R.id.tv_ahwcmd_move_list)
    TextView mTvManualList;
    @Bind(R.id.tv_ahwcmd_answer_list)
    TextView mTvAnswerList;
    @Bind(R.id.iv_ahwqd_bottom_mid)
    ImageView mIvRestart;
    @Bind(R.id.iv_ahwqd_left)
    ImageView mIvStar;
    @Bind(R.id.iv_ahwqd_left2)
    ImageView mIvNotice;
    @Bind(R.id.rl_ahwqd_bottom)
    LinearLayout mRlBottom;
    @Bind(R.id.fl_ahwqd_adapt)
    FrameLayout mFlAdapt;
    @Bind(R.id.vp_ahwqd)
    ViewPager mViewPager;
    @Bind(R.id.tv_ahwqd_left)
    TextView mTvStar;

    private ArrayList<HWQuestionStruct> list;
    private boolean addPointEnable;
    private boolean isShowExerDesc;

    /**
     * Page that the pager opens on; missing from the intent it is 0.
     */
    private int initIndex;

    /**
     * 开启主页面, 可直接添加重点
     */
    public static void actionStart(@Nonnull Context context, @Nonnull ArrayList<HWQuestionStruct> list,
                                   @Nonnull  int index, @Nonnull boolean addPoint, @Nonnull boolean isShowExerDesc) {
        // All values go into one Bundle that handleIntentExtras reads back under the same keys;
        // the list must be Parcelable to fit in putParcelableArrayList.
        Intent intent = new Intent(context, HWQuestionDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(KEY_PARCELABLE, list);
        extras.putInt(KEY_INDEX, index);
        extras.putBoolean(KEY_ADD_POINT, addPoint);
        extras.putBoolean(IS_SHOW_EXER_DESC, isShowExerDesc);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_question_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding comes first because initViews and initData use the bound fields.
        ButterKnife.bind(this);
        new HWQuestionDetailPresenter(this); // -> View.

        // handleIntentExtras calls presenter right away, so constructing the presenter must
        // already have set the field through setPresenter. initViews, which comes next, needs
        // list, initIndex and isShowExerDesc filled in here.
        handleIntentExtras();  // -> presenter.list

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the @Subscribe methods below
        // get events only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void handleIntentExtras() {
        // If the list extra is missing, list is null; initViews checks for this before showing a
        // description.
        list = getIntent().getParcelableArrayListExtra(KEY_PARCELABLE);
        initIndex = getIntent().getIntExtra(KEY_INDEX, 0);
        addPointEnable = getIntent().getBooleanExtra(KEY_ADD_POINT, false);
        isShowExerDesc = getIntent().getBooleanExtra(IS_SHOW_EXER_DESC, false);

        presenter.readIntentExtras(list, initIndex);
    }

    @Override
    protected void initViews() {
        // 显示题目描述
        if (isShowExerDesc) {
            mLlManualDesc.setVisibility(View.VISIBLE);

            // Shows the opening question's description, as the preset pager does not call
            // onPageSelected for it; onPageSelected replaces it with the selected question's.
            if (list != null && list.size() > initIndex)
                mTvManualDesc.setText(list.get(initIndex).getDesc());
        }

        // 是否支持添加重点功能
        if (getIntent().getBooleanExtra(KEY_ADD_POINT, false)) {
            mTvStar.setVisibility(View.VISIBLE);
            mIvStar.setVisibility(View.VISIBLE);
        } else {
            mTvStar.setVisibility(View.GONE);
            mIvStar.setVisibility(View.GONE);
        }

        // 返回
        RxView.clicks(mIvBack).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });

        // 提示
        RxView.clicks(mIvNotice).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        handleNotice();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });

        // 星
        RxView.clicks(mIvStar).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        presenter.starQuestion();
                    }
                });

        // 重置对弈
        RxView.clicks(mIvRestart).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // 清除临时对弈数据
                        mTvManualList.setText("");
                        // Clears the move and answer texts and resets the icon before posting the
                        // restart event, so the screen already looks fresh when the page handles
                        // the event for the current index.
                        mTvAnswerList.setText("");
                        changeTitleIcon(TitleIconStatus.STATE_NORMAL);

                        // 发送重置信号
                        EventBus.getDefault().post(
                                HWRestartMissionEvent.newInstance(presenter.getCurrIndex())
                        );
                    }
                });

        initViewPager();
    }

    @SuppressLint("CheckResult")
    private void initViewPager() {
        // Uses the activity's fragment manager, so the question pages are fragments owned by this
        // activity.
        mPagerAdapter = new HWStarPagerAdapter(getSupportFragmentManager());

        mPagerAdapter.setData(list);
        mViewPager.setAdapter(mPagerAdapter);
        // The listener is added before the starting page is set. Because setDefaultItem presets
        // the current item, that setup does not count as a page change.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 刷新信息区域.
                mTvTitle.setText(mPagerAdapter.getPageTitle(position));
                // Each page change replaces the description, empties both move texts and hides any
                // bought answer, so nothing carries over from the previous question.
                mTvManualDesc.setText(mPagerAdapter.getItemData(position).getDesc());
                mTvManualList.setText("");
                mTvAnswerList.setText("");
                mTvAnswerList.setVisibility(View.GONE);

                // 更新当前题目索引
                presenter.setCurrentIndex(position);

                // 清除显示和保存的对弈信息
                EventBus.getDefault().post(
                        HWRestartMissionEvent.newInstance(presenter.getCurrIndex())
                );

                setStarStatus(position);  //更新星星状态。
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the presenter's index directly, since onPageSelected is not called for the starting
        // page.
        presenter.setCurrentIndex(initIndex);

        // Example: with initIndex 3, setDefaultItem writes 3 into mCurItem, so the following
        // setCurrentItem(3, false) finds nothing to change and the pager opens on page 3 without
        // scrolling past pages 0 to 2.
        setDefaultItem(initIndex);
        mViewPager.setCurrentItem(initIndex, false);

        setStarStatus(presenter.getCurrIndex());

        // The pager is made see-through at subscribe time, which here is on the main thread during
        // onCreate. The 250 ms timer fires on another scheduler and observeOn brings it back to
        // the main thread for the 450 ms fade-in, so the pages appear about 0.7 s after setup.
        Observable.timer(250, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // 从1f到0f
                        ObjectAnimator disappearedAnimator = ObjectAnimator.ofFloat(mViewPager, "alpha", 1f, 0f);
                        disappearedAnimator.setDuration(1);
                        disappearedAnimator.start();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // 从0f到1f
                        ObjectAnimator appearedAnimator = ObjectAnimator.ofFloat(mViewPager, "alpha", 0f, 1f);
                        appearedAnimator.setDuration(450);
                        appearedAnimator.start();
                    }
                });
    }

    /**
     * 按当前题目是否已添加重点, 刷新星的状态.
     */
    private void setStarStatus(int index) {
        // Only a like value of 1 counts as starred; any other value shows the plain star and the
        // add label.
        if (mPagerAdapter.getItemData(index).getLike() == 1) {
            mIvStar.setImageResource(R.mipmap.ic_hw_star_solid);
            mTvStar.setText(ALREADY_ADD_STAR);
        } else {
            mIvStar.setImageResource(R.drawable.bg_hw_btn_star);
            mTvStar.setText(ADD_STAR);
        }
    }

    private void setTitleIcon(int state) {
        // Maps a stored exer_result to an icon: 0 is to-do, 1 correct, 2 wrong, and any other
        // value, such as 5, falls back to to-do; onEventMissionResult stores results with the same
        // 1/2 coding.
        switch (state) {
            case 0:
                changeTitleIcon(TitleIconStatus.STATE_NORMAL);
                break;
            case 1:
                changeTitleIcon(TitleIconStatus.STATE_CORRECT);
                break;
            case 2:
                changeTitleIcon(TitleIconStatus.STATE_WRONG);
                break;
            default:  // 默认当做待做处理
                changeTitleIcon(TitleIconStatus.STATE_NORMAL);
        }
    }

    /**
     * 设定viewpager默认加载的页面position位置的页面
     */
    private void setDefaultItem(int position) {
        try {
            // 通过反射将ViewPager中mCurItem属性修改为默认的position.
            Class<?> classType = ViewPager.class;
            // Reaches ViewPager's private current-item field by name. If that fails, the exception
            // is only printed and the method goes on, so the pager then moves to position through
            // a normal setCurrentItem.
            Field declaredField = classType.getDeclaredField("mCurItem");
            declaredField.setAccessible(true);
            declaredField.setInt(mViewPager, position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // After the preset, notifyDataSetChanged makes the pager rebuild its pages around the
        // preset item.
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(position);
    }

    /**
     * 点击灯泡, 看是否可以购买, 弹出购买dialogue输入框
     */
    private void handleNotice() {
        // Coins come from the "gold" key of the "user_gold" preferences; with no stored value gold
        // is -1.
        final SharedPreferences preferences = getSharedPreferences("user_gold", MODE_PRIVATE);
        int holdGolds = preferences.getInt("gold", -1);

        // If the current mission's answer is already bought, no dialog appears.
        if (presenter.currMissionPurchased()) return;

        // new & config dialogue
        final int gold = holdGolds;
        HomeworkPurchaseDialog dialog = new HomeworkPurchaseDialog(HWQuestionDetailActivity.this);
        dialog.setListener(new HomeworkPurchaseDialog.Listener() {
            @Override
            public void onClickConfirm(HomeworkPurchaseDialog dialog) {
                // 金币不足情况, 显示不足提示
                if (gold < 50) {
                    dialog.dismiss();

                    final HWNotityDialog dialog1 = new HWNotityDialog(HWQuestionDetailActivity.this, R.style.dialog);
                    dialog1.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                        @Override
                        public void CallBackListener(String Tag) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                    dialog1.setContext("提示", "对不起, 您的金币不足,请赚取金币再来购买吧", "确定");
                } else {
                    // 调用付费购买答案的API接口
                    presenter.purchaseAnswer();

                    dialog.dismiss();
                }
            }

            @Override
            public void onClickCancel(HomeworkPurchaseDialog dialog) {
                dialog.dismiss();
            }
        }).setTitle(presenter.getCurrMission().getMissionName())
                .setHoldCoins(String.valueOf(gold))
                .show();
    }

    @Override
    protected void initData() {
        // LinkMovementMethod lets clickable spans in the move-list text react to taps.
        mTvManualList.setMovementMethod(LinkMovementMethod.getInstance());

        // Starting the presenter comes last, once the views and pager are ready.
        presenter.start();
    }

    @Override
    public void setPresenter(IHWQuestionDetailContract.IHWQuestionDetailPresenter presenter) {
        this.presenter = presenter;
    }

    private void changeTitleIcon(TitleIconStatus status) {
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

            default:
                break;
        }
    }

    @Override
    public void purchaseSucceed(String response) {
        Log.d(TAG, "purchaseSucceed: " + response);
        // 显示购买后的答案数据.
        mTvAnswerList.setVisibility(View.VISIBLE);
        // The bought answer stays shown until a page change or restart clears it.
        mTvAnswerList.setText(response + "   ");
    }

    @Override
    public void purchaseFailed(String message) {
        Toast.makeText(HWQuestionDetailActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void starSucceed() {
        Toast.makeText(HWQuestionDetailActivity.this, "添加重点题成功!", Toast.LENGTH_SHORT).show();

        // 更新UI
        mPagerAdapter.getItemData(presenter.getCurrIndex()).setLike(1);
        setStarStatus(presenter.getCurrIndex());
    }

    @Override
    public void starFailed(String message) {
        Toast.makeText(HWQuestionDetailActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 接收走棋记录, 显示到“棋谱详情框”中
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMoveListUpdate(HWStarMoveListEvent event) {
        // Replaces rather than appends; onEventMissionResult later reads this text back as the
        // move list it submits.
        mTvManualList.setText(event.getText());
    }

    /**
     * 题目update时收到这个event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateTitle(HWUpdateTitleEvent event) {
        // The event's contents are not used; title and icon are taken from the adapter item at the
        // presenter's current index.
        mTvTitle.setText(mPagerAdapter.getPageTitle(presenter.getCurrIndex()));

        setTitleIcon(mPagerAdapter.getItemData(presenter.getCurrIndex()).getExer_result());
    }

    /**
     * 当前任务结束时收到这个event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMissionResult(HWMissionResultEvent event) {
        // 更新标题下步骤icon.
        changeTitleIcon(event.isCorrect() ? TitleIconStatus.STATE_CORRECT : TitleIconStatus.STATE_WRONG);
        // Stores 1 for correct and 2 for wrong on the item, the coding setTitleIcon reads when
        // onEventUpdateTitle redraws the icon.
        mPagerAdapter.getItemData(presenter.getCurrIndex()).setExer_result(event.isCorrect() ? 1 : 2);

        // The submitted move list is whatever text the view shows at this point, passed through
        // PgnUtil.removeDots.
        String moveList = mTvManualList.getText().toString();
        moveList = PgnUtil.removeDots(moveList);
        Log.d(TAG, "onEventMissionResult: text length: " + moveList.length());

        // 提交作答结果
        if (!addPointEnable) {
            presenter.updateQingdao(moveList, event.isCorrect());
        } else {
            presenter.updateInterface(moveList, event.isCorrect());
        }
    }

    /**
     * States used by changeTitleIcon; the restart button and the fallback case of setTitleIcon
     * both use STATE_NORMAL.
     */
    private enum TitleIconStatus {
        // 待做/正确/错误
        STATE_NORMAL, STATE_CORRECT, STATE_WRONG
    }
}
