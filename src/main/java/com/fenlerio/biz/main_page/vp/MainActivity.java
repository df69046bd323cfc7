/*
 * Hosts the home screen. One of two home fragments goes into the container, chosen by the open
 * status the presenter reads. Menu actions open other activities after a login check; users who
 * are not coaches also need a valid membership, and an invalid one shows a dialog instead.
 * onCreate binds views, builds MainPresenter with this activity, registers for EventBus events,
 * shows the fragment and requests storage permissions; once they are granted, the presenter's
 * auto-update service starts. On every resume the main-page data is fetched again for a logged-in
 * user. EventBus handlers send outgoing socket JSON to NettyService and turn an incoming op-type
 * 95 message into a game or teaching screen.
 */
package com.fenlerio.biz.main_page.vp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.synodor.chess.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.game.gameHall.vp.ChessHallActivity;
import com.fenlerio.biz.game.school_class_game.model.bo.GameInitBO;
import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameAct;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.homework.main.vp.HomeworkMainActivity;
import com.fenlerio.biz.main_page.vp.fragment.MainFragment;
import com.fenlerio.biz.main_page.vp.fragment.TsingtaoMainFragment;
import com.fenlerio.biz.scientific_trainning.home.vp.ScientificHomeActivity;
import com.fenlerio.biz.teach_online.choose_classroom.vp.SchoolActivity;
import com.fenlerio.biz.teach_online.teaching.TeachingActivity;
import com.fenlerio.biz.user_center.setting.vp.SettingActivity;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.resource.FileManagerActivity;
import com.fenlerio.service.NettyService;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.mainPage.ClickManualEvent;
import com.jaltavel.component_base.event.netty.NettyReceiveEvent;
import com.jaltavel.component_base.event.netty.NettySendEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.base.NettyMessage;
import com.jaltavel.component_base.netty.message.school_class_game.Msg95;
import com.jaltavel.component_base.netty.message.school_class_game.MsgTeach95;
import com.jaltavel.component_base.netty.message.teach_online.Message104;
import com.jaltavel.component_base.netty.parser.NettyMsgParser;
import com.jaltavel.component_base.orm.response.mainPage.MainPageInfoResponse;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusEntity;
import com.jaltavel.component_base.orm.response.qingdao.OpenstatusResponse;
import com.jaltavel.component_base.widgets.dialog.ChoiceDialog;
import com.jaltavel.component_base.widgets.dialog.DoubleChoiceDialog;
import com.jaltavel.component_base.widgets.dialog.SingleChoiceDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * mvp
 * 用来加载主fragment(fragment中一部分业务包含mvp)
 */
public class MainActivity extends BaseActivity implements IMainContract.IMainView, IMainContract.IFragment {
    private static final String TAG = "MainActivity";

    /**
     * Created lazily by initMainFragment and reused, so switching back to it does not build a new
     * instance.
     */
    private MainFragment mainFragment;

    /**
     * Shown instead of mainFragment when the stored open status has isOpen equal to 1.
     */
    private TsingtaoMainFragment tsingtaoMainFragment;

    /**
     * The fragment currently placed in the container. It is compared by identity to skip needless
     * replace transactions and to send announcements to the right fragment.
     */
    private Fragment showFragment;

    /**
     * Kept so handleDialogInvalid can skip building another dialog while one is still visible.
     */
    private SingleChoiceDialog mMemberExpireDialog;

    /**
     * Shared by handleDialogFirstLogin and handlePopWindowFirstLogin, so at most one first-login
     * dialog from either path is visible at a time.
     */
    private SingleChoiceDialog mFirstLoginDialog;

    /**
     * Lets handleDialogHomework skip a new reminder while the previous one is still visible.
     */
    private DoubleChoiceDialog mHomeworkNoticeDialog;

    private ImageView mIvHomeworkLeft;

    private ImageView mIvQingdao;

    /**
     * Written only by setPresenter. Everything in onCreate after MainPresenter is built reads it,
     * starting with initViews through the open-status lookup.
     */
    private IMainContract.IMainPresenter presenter;
    /** Set when the denial dialog opens the settings: the permissions are asked for again on return. */
    private boolean settingsOpened;
    /**
     * Filled through the generated MainActivity$$ViewBinder when ButterKnife.bind runs in
     * onCreate.
     */
    @Bind(R.id.container)
    FrameLayout container;

    /**
     * Starts this activity with a plain intent that carries no extras.
     */
    public static void actionStart(@Nonnull Context context) {
        final Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives the storage permission result. It holds the activity through a WeakReference, so a
     * pending permission request does not keep the activity strongly reachable.
     */
    private static class PermissionObserver implements Observer<Boolean> {
        private WeakReference<MainActivity> weakReference;

        public PermissionObserver(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Boolean aBoolean) {
            // Reached only with true, because the filter in initAutoUpdate throws on false.
            weakReference.get().presenter.startAutoUpdateService();
        }

        @Override
        public void onError(Throwable e) {
            // A denial from initAutoUpdate arrives as IllegalStateException; every other error is
            // dropped. The dialog cannot be cancelled, so the user must pick one of its two
            // buttons.
            if (e instanceof IllegalStateException) {
                new AlertDialog.Builder(weakReference.get())
                        .setCancelable(false)
                        .setIcon(com.fenlerio.zysj.R.mipmap.ic_app_icon)
                        .setTitle("权限缺失")
                        .setMessage("众弈国象需要必要的权限才能正常运行.请在设置->应用->众弈国象->应用权限众打开存储权限.")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Opens this app's details page in system settings, addressed by a
                                // package URI built from this app's package name.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", weakReference.get().getPackageName(), null));
                                // Set before leaving, so onResume knows to request the permissions
                                // again when the user comes back.
                                weakReference.get().settingsOpened = true;
                                weakReference.get().startActivity(intent);
                            }
                        })
                        .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onComplete() {

        }
    }

    @Override
    protected int getLayoutId() {
        // The layout comes from the com.fenlerio.zysj R class, while the container id comes from
        // com.synodor.chess.R.
        return com.fenlerio.zysj.R.layout.activity_main;
    }

    @Override
    protected void initData() {
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // The new instance is not stored here. presenter must already have been set through
        // setPresenter by the next steps, because initViews reads the open status through it.
        new MainPresenter(this);

        // Registering also delivers at once any sticky NettyReceiveEvent posted earlier, which
        // goes to onEventSchoolGameReconnect.
        EventBus.getDefault().register(this);

        initViews();
        initData();
        // On grant the observer starts auto-update; on denial it shows the dialog that leads to
        // settings.
        initAutoUpdate()
                .subscribe(new PermissionObserver(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "MainActivity destroy");
        EventBus.getDefault().unregister(this);
        // The presenter is released after EventBus delivery stops, so no handler here calls it
        // afterwards. Then the SendWork service and the Netty connection are stopped.
        presenter.onDestroy();
        // SendWork is looked up with the application context, not with this activity.
        SendWork.getInstance(getApplicationContext()).stopService();
        NettyService.getInstance().stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: exec");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: exec");
        // Runs on every resume. Main page info is refetched each time the page returns.
        initInterfaces();
        // True only after the denial dialog sent the user to settings. It is cleared before the
        // new request, so a second denial needs another trip through the dialog to set it again.
        if (settingsOpened) {
            settingsOpened = false;
            initAutoUpdate()
                    .subscribe(new PermissionObserver(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. A dialog that cannot be cancelled asks first, and
        // only its positive button exits the whole app through AppUtils.exitApp.
        new ChoiceDialog.Builder()
                .setPositiveString("确定")
                .setNegativeString("取消")
                .setCancelable(false)
                .setTitleString("")
                .setContentString("确定退出" + getString(com.tencent.R.string.app_name) + "吗?")
                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                    @Override
                    public void onClickPositive(ChoiceDialog dialog) {
                        dialog.dismiss();
                        AppUtils.exitApp();
                    }

                    @Override
                    public void onClickNegative(ChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: exec");

        // Runs the fragment choice again, so a new intent can swap the home fragment without
        // recreating the activity.
        initMainFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: exec");
        // Presenter state is written into the bundle before super saves the view hierarchy.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState: exec");

        super.onRestoreInstanceState(savedInstanceState);

        // Presenter state is restored after super, so the framework's own restore has already run.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        initMainFragment();
    }

    private void initMainFragment() {
        // Picks the home fragment from the stored open status: isOpen 1 gives TsingtaoMainFragment
        // and any other value gives MainFragment. A replace runs only when the pick differs from
        // showFragment. Example: status 0 and then 1 replaces MainFragment with
        // TsingtaoMainFragment, and a further call with 1 does nothing. commitAllowingStateLoss
        // lets this run from onNewIntent or a presenter callback even after state was saved.
        OpenstatusEntity openstatusEntity = presenter.readOpenstatus();
        if (openstatusEntity.getIsOpen() == 1) {
            if (tsingtaoMainFragment == null) tsingtaoMainFragment = TsingtaoMainFragment.newInstance();
            if (showFragment != tsingtaoMainFragment) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, tsingtaoMainFragment)
                        .commitAllowingStateLoss();
                showFragment = tsingtaoMainFragment;
            }
        } else {
            if (mainFragment == null) mainFragment = MainFragment.newInstance();
            if (showFragment != mainFragment) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, mainFragment)
                        .commitAllowingStateLoss();
                showFragment = mainFragment;
            }
        }
    }

    private Observable<Boolean> initAutoUpdate() {
        // Asks for read and write storage together. RxPermissions emits one Boolean that is true
        // only when both are granted. The filter turns false into an IllegalStateException, so a
        // subscriber sees either onNext(true) or that error.
        return new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean b) throws Exception {
                        if (!b) {
                            throw new IllegalStateException("permission denied");
                        }
                        return true;
                    }
                });
    }

    /**
     * 初始化Fragment对应的接口
     * 1. 查询主页信息
     */
    @SuppressLint("CheckResult")
    private void initInterfaces() {
        // isLogin is read once, when the Single is built. The filter turns false into an empty
        // result, so both presenter fetches run only for a logged-in user; errors are only logged.
        Single.just(presenter.isLogin())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        presenter.getMainPageInfo();
                        presenter.getUserGameInfo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void navigateToChessHall() {
        // 登录状态判断
        if (!presenter.isLogin()) {
            navigateToLogin();
            return;
        }
        // 权限判断
        if(presenter.userIdenCoach()) {
            ChessHallActivity.actionStart(this);
        } else {
            presenter.checkoutStudentInfo()
                    .subscribe(new Observer<MainPageInfoResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(MainPageInfoResponse infoResponse) {
                            if (!infoResponse.getData().isIsValid()) {
                                String msg = infoResponse.getData().getMsgInfo().getMsg();
                                // Uses the server's message when it is non-empty; otherwise falls
                                // back to the fixed membership-expired text.
                                msg = TextUtils.isEmpty(msg) ? "您的会员已过期，请到pc端进行续费" : msg;
                                handleDialogInvalid(msg);
                            } else {
                                ChessHallActivity.actionStart(MainActivity.this);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, so the tap has no visible effect.
                            Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void navigateToHomework() {
        // 登录状态判断
        if (!presenter.isLogin()) {
            navigateToLogin();
            return;
        }
        // 权限判断
        if(presenter.userIdenCoach()) {
            Toast.makeText(this, "教练端作业功能暂未开放,敬请期待!", Toast.LENGTH_LONG).show();
        } else {
            presenter.checkoutStudentInfo()
                    .subscribe(new Observer<MainPageInfoResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(MainPageInfoResponse infoResponse) {
                            if (!infoResponse.getData().isIsValid()) {
                                String msg = infoResponse.getData().getMsgInfo().getMsg();
                                msg = TextUtils.isEmpty(msg) ? "您的会员已过期，请到pc端进行续费" : msg;
                                handleDialogInvalid(msg);
                            } else {
                                HomeworkMainActivity.actionStart(MainActivity.this);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void navigateToSchool() {
        // 登录状态判断
        if (!presenter.isLogin()) {
            navigateToLogin();
            return;
        }
        // 权限判断
        if(presenter.userIdenCoach()) {
            SchoolActivity.actionStart(this);
            return;
        }
        presenter.checkoutStudentInfo()
                .subscribe(new Observer<MainPageInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MainPageInfoResponse infoResponse) {
                        if (!infoResponse.getData().isIsValid()) {
                            String msg = infoResponse.getData().getMsgInfo().getMsg();
                            msg = TextUtils.isEmpty(msg) ? "您的会员已过期，请到pc端进行续费" : msg;
                            handleDialogInvalid(msg);
                        } else {
                            SchoolActivity.actionStart(MainActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void navigateToScientific() {
        // 登录状态判断
        if (!presenter.isLogin()) {
            navigateToLogin();
            return;
        }
        // 权限判断
        if(presenter.userIdenCoach()) {
            ScientificHomeActivity.actionStart(this, true);
        } else {
            presenter.checkoutStudentInfo()
                    .subscribe(new Observer<MainPageInfoResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(MainPageInfoResponse infoResponse) {
                            if (!infoResponse.getData().isIsValid()) {
                                String msg = infoResponse.getData().getMsgInfo().getMsg();
                                msg = TextUtils.isEmpty(msg) ? "您的会员已过期，请到pc端进行续费" : msg;
                                handleDialogInvalid(msg);
                            } else {
                                ScientificHomeActivity.actionStart(MainActivity.this, true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void navigateToSetting() {
        SettingActivity.actionStart(this);
    }

    @Override
    public void navigateToChessManual() {
        // 由 onEventClickManual 处理
        EventBus.getDefault().post(ClickManualEvent.newInstance());
    }

    @Override
    public UserEntity readUser() {
        return presenter.readUser();
    }

    @Override
    public OpenstatusEntity readOpenstatus() {
        return presenter.readOpenstatus();
    }

    private void navigateToLogin() {
        // Opens login with both extra arguments null.
        LoginActivity.actionStart(this, null, null);
    }

    @Override
    public void setPresenter(IMainContract.IMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnnouncementSucceed(String str) {
        // Sends the notice only to the fragment now in the container. A fragment that was created
        // but is not shown gets nothing.
        if (showFragment == mainFragment) mainFragment.setNotice(str);
        else if (showFragment == tsingtaoMainFragment) tsingtaoMainFragment.setNotice(str);
    }

    @Override
    public void handleDialogInvalid(String msg) {
        // Returns while an earlier expiry dialog is still visible, so several quick taps give one
        // dialog.
        if (null != mMemberExpireDialog && mMemberExpireDialog.isVisible()) return;
        mMemberExpireDialog = new SingleChoiceDialog.Builder()
                .setCancelable(false)
                .setTitle("提示")
                .setDesc(msg)
                .setButtonText("确定")
                .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SingleChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        mMemberExpireDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void handleDialogFirstLogin(String msg) {
        if (null != mFirstLoginDialog && mFirstLoginDialog.isVisible()) return;
        mFirstLoginDialog = new SingleChoiceDialog.Builder()
                .setCancelable(false)
                .setTitle("提示")
                .setDesc(msg)
                .setButtonText("确定")
                .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SingleChoiceDialog dialog) {
                        // Records through the presenter that the first login has been
                        // acknowledged, then closes the dialog.
                        presenter.changeFirstLogin();
                        dialog.dismiss();
                    }
                })
                .build();
        mFirstLoginDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void handleDialogHomework(String endDatetime) {
        StringBuilder builder = new StringBuilder();
        // endDatetime is inserted exactly as received, with no formatting.
        builder.append("你的老师需要你在");
        builder.append(endDatetime);
        builder.append("前完成作业\n赶快去做作业吧！\n");
        if (null != mHomeworkNoticeDialog && mHomeworkNoticeDialog.isVisible()) return;
        mHomeworkNoticeDialog = new DoubleChoiceDialog.Builder()
                .setCancelable(false)
                .setTitleText("提示")
                .setDescText(builder.toString())
                .setPositiveText("查看作业")
                .setNegativeText("取消")
                .setClickListener(new DoubleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, DoubleChoiceDialog dialog) {
                        // Opens HomeworkMainActivity directly, without the login and membership
                        // gate that navigateToHomework applies.
                        HomeworkMainActivity.actionStart(MainActivity.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(View v, DoubleChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        mHomeworkNoticeDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onQingdaoOpenSucceed(OpenstatusResponse response) {
        Log.d(TAG, "onQingdaoOpenSucceed: " + response);
        // A successful open-status fetch runs the fragment choice again, and swaps fragments only
        // if isOpen changed.
        initMainFragment();
    }

    @Override
    public void onQingdaoOpenFailed(String errorMsg) {
        // A failure is only logged, and the current fragment stays.
        Log.d(TAG, "onQingdaoOpenFailed: " + errorMsg);
    }

    private void handlePopWindowFirstLogin(StudentInfoResponse studentInfoResponse) {
        // Uses the same guard as handleDialogFirstLogin, but takes its text from the student info
        // response.
        if (null != mFirstLoginDialog && mFirstLoginDialog.isVisible()) return;
        mFirstLoginDialog = new SingleChoiceDialog.Builder()
                .setCancelable(false)
                .setTitle("提示")
                .setDesc(studentInfoResponse.getFirstLoginHint())
                .setButtonText("确定")
                .setButtonClickListener(new SingleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onClick(SingleChoiceDialog dialog) {
                        presenter.changeFirstLogin();
                    }
                })
                .build();
        mFirstLoginDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Subscribe
    public void onEventClickManual(ClickManualEvent event) {
        // Handles the event posted by navigateToChessManual. No login check is made here. Coaches
        // open FileManagerActivity at once; other users open it only after checkoutStudentInfo
        // reports a valid membership.
        if(presenter.userIdenCoach()) {
            FileManagerActivity.actionStart(this);
        } else {
            presenter.checkoutStudentInfo()
                    .subscribe(new Observer<MainPageInfoResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(MainPageInfoResponse infoResponse) {
                            if (!infoResponse.getData().isIsValid()) {
                                // 提示会员过期
                                String msg = infoResponse.getData().getMsgInfo().getMsg();
                                msg = TextUtils.isEmpty(msg) ? "您的会员已过期，请到pc端进行续费" : msg;
                                handleDialogInvalid(msg);
                            } else {
                                FileManagerActivity.actionStart(MainActivity.this);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Subscribe
    public void onEventNetty(NettySendEvent nettySendEvent) {
        Log.d(TAG, "onEventNetty: " + nettySendEvent);
        // Any NettySendEvent posted anywhere is written to the Netty channel as its JSON. With the
        // default @Subscribe mode, the write runs on the thread that posted the event.
        NettyService.getInstance().writeAndFlush(nettySendEvent.getJson());
    }

    @SuppressLint("CheckResult")
    @Subscribe(sticky = true)
    public void onEventSchoolGameReconnect(final NettyReceiveEvent event) {
        // Being sticky, an event posted before registration is still handled once this activity
        // registers. The raw text is parsed into a NettyMessage, and any parse error is only
        // logged.
        NettyMsgParser.getInstance()
                .parse(event.getMsg())
                .subscribe(new Consumer<NettyMessage>() {
                    @Override
                    public void accept(NettyMessage nettyMessage) throws Exception {
                        Log.d(TAG, "accept: 收到nettymsg: " + nettyMessage.getMsg());

                        // Only op type 95 is acted on, and only while neither SchoolClassGameAct
                        // nor TeachingActivity reports itself created, so an open game or teaching
                        // page is not started twice.
                        if(nettyMessage.getOpType() == 95) {

                            if (SchoolClassGameAct.IS_ACTIVITY_CREATED || TeachingActivity.IS_ACTIVITY_CREATED) {
                                // 对局或授课页面已打开
                                return;
                            }

                            if (nettyMessage.getMsg() instanceof Msg95) {
                                Msg95 msg95 = (Msg95) nettyMessage.getMsg();
                                // Msg95 opens the class game as PLAYER, with a GameInitBO built
                                // from the message and serialized to JSON under init_info.
                                GameInitBO gameInitBO = new GameInitBO(null, msg95);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("game_type", UserIdentity.PLAYER);
                                bundle.putString("init_info", GsonProvider.get().toJson(gameInitBO));
                                // Starts from the top activity rather than from this one, so the
                                // game opens above whatever screen is in front.
                                SchoolClassGameAct.actionStart(ActivityUtils.getTopActivity(), bundle);
                            } else if (nettyMessage.getMsg() instanceof MsgTeach95) {
                                // MsgTeach95 opens the teaching page with its Message104 and the
                                // teaching id converted to a string.
                                Message104 message104 = ((MsgTeach95) nettyMessage.getMsg()).getData();
                                TeachingActivity.actionStart(MainActivity.this,
                                        message104, String.valueOf(message104.getTeachingId()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                });
        // Removed right after subscribing, so the same event is not delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }


}
