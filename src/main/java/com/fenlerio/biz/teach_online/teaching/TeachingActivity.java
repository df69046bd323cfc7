/*
 * Hosts an online teaching session on a full-screen, keep-awake screen with three non-swipeable
 * pages, and it opens on the middle page. It is launched through actionStart, which passes a
 * Message104 and a room id. onCreate reads these before it builds the pager, because the middle
 * page's fragment is created with them. String payloads from one local broadcast action are
 * re-posted as EventBus events, and phone-state broadcasts go to a PhoneStateReceiver. The same
 * bus delivers off-hook, teacher-offline, page-switch and teacher-quit events back to this
 * activity. A static flag, set at launch and cleared in onDestroy, stops actionStart from starting
 * a second instance while one exists.
 */
package com.fenlerio.biz.teach_online.teaching;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenlerio.biz.phoneStateReceiver.PhoneStateReceiver;
import com.fenlerio.biz.teach_online.teaching.teach_interaction.vp.TeachingInteractionFragment;
import com.fenlerio.biz.teach_online.teaching.teach_main.vp.TeachingMainFragment;
import com.fenlerio.biz.teach_online.teaching.teach_manual.vp.TeachingManualFragment;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.ilive.QQVoiceQuitEvent;
import com.jaltavel.component_base.event.phoneState.PhoneOffHookEvent;
import com.jaltavel.component_base.event.teaching.NettyTeachingEvent;
import com.jaltavel.component_base.event.teaching.StudentQuitEvent;
import com.jaltavel.component_base.event.teaching.SwitchFragmentEvent;
import com.jaltavel.component_base.event.teaching.TeacherOfflineEvent;
import com.jaltavel.component_base.event.teaching.TeacherQuitEvent;
import com.jaltavel.component_base.netty.message.teach_online.Message104;
import com.jaltavel.component_base.widgets.NoScrollViewPager;
import com.jaltavel.component_base.widgets.dialog.ChoiceDialog;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教学的Activity
 */
public class TeachingActivity extends BaseActivity {

    private static final String TAG = "TeachingActivity";
    private static final String KEY_TEACHER_ID = "key_teacher_id"; //老师的id
    /**
     * Intent extra keys that actionStart writes and handleIntent reads back; if the two sides
     * disagree, the middle page's fragment receives null values.
     */
    private static final String KEY_MSG_104 = "key_msg_104";
    private static final String KEY_ROOM_ID = "key_room_id";
    private static final String KEY_BUNDLE = "key_bundle";
    /**
     * Extra name under which NettyMsgReceiver expects the JSON payload in each broadcast it
     * receives.
     */
    private static final String KEY_NETTY_DATA = "nettyData";

    /**
     * Launch guard shared by every instance in the process. actionStart and onCreate set it and
     * onDestroy clears it; while it is true, actionStart returns without starting anything.
     */
    public static boolean IS_ACTIVITY_CREATED = false;
    /**
     * Title and message used by onEventPhoneOffHook when it ends the session through
     * showLostConnectionAlert.
     */
    private static final String OFF_LINE_TITLE = "教学中断";
    private static final String OFF_LINE_DESC_TEACHER = "老师掉线";
    private static final String OFF_LINE_DESC_STUDENT = "您的教学已中断, 请重新进入教室";

    /**
     * Swiping is disabled, so the page changes only through setCurrentItem, called from back
     * handling or from SwitchFragmentEvent.
     */
    private NoScrollViewPager mViewPager;
    private TeachingPagerAdapter mPagerAdapter;


    /**
     * Filled from the intent in handleIntent; it must be set before initViews because the adapter
     * constructor reads msg104 and roomId.
     */
    private Message104 msg104;
    private String roomId;

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter nettyMsgFilter;
    private NettyMsgReceiver nettyMsgReceiver;

    private PhoneStateReceiver phoneStateReceiver;
    private IntentFilter phoneStateFilter;

    private ChoiceDialog choiceDialog;


    /**
     * The guard is raised here, before the activity exists, so repeated calls start at most one
     * instance until onDestroy clears it. A context that is not an Activity has no task to join,
     * so FLAG_ACTIVITY_NEW_TASK is added in that case.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull Message104 msg104, @Nonnull String roomId) {
        if (IS_ACTIVITY_CREATED) {
            return;
        }
        IS_ACTIVITY_CREATED = true;
        Intent intent = new Intent(context, TeachingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MSG_104, msg104);
        bundle.putString(KEY_ROOM_ID, roomId);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set again here so that an instance started without actionStart also blocks further
        // launches.
        IS_ACTIVITY_CREATED = true;

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Subscriber methods below receive events only between this register call and the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        //获取传递的消息和房间id
        handleIntent();

        // Order matters here: handleIntent must already have run, since the adapter builds the
        // middle page from msg104 and roomId.
        initViews(); //初始化pagerAdapter
        initData();  //初始化需要的权限
        ScreenUtils.setFullScreen(this); //全屏
        // Must be assigned before registerNettyReceiver, which registers through this manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerNettyReceiver();//注册接收netty消息的广播

        //注册监听电话的广播接收器
        registerPhoneReceiver();
    }

    @Override
    protected void onDestroy() {
        // Clears the launch guard so actionStart can start the activity again, posts
        // QQVoiceQuitEvent, then drops the EventBus and receiver registrations made in onCreate.
        super.onDestroy();
        IS_ACTIVITY_CREATED = false;
        EventBus.getDefault().post(QQVoiceQuitEvent.newInstance());
        EventBus.getDefault().unregister(this);
        unregisterNettyReceiver();
        unregisterPhoneReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teaching;
    }

    @Override
    public void onBackPressed() {
        // From the middle page (index 1), back asks whether to leave. From either side page (0 or
        // 2), it returns to the middle page without animation instead of closing the activity.
        switch (mViewPager.getCurrentItem()) {
            case 1: //显示提示退出
                showQuitDialog(); //显示退出对话框
                break;

            case 0:
            case 2: //切换到主页面
                mViewPager.setCurrentItem(1, false);
                break;

            default:
                break;

        }
    }

    /**
     * The dialog cannot be cancelled. Confirming posts StudentQuitEvent before finishing, so
     * subscribers learn of the exit; cancelling only dismisses the dialog.
     */
    private void showQuitDialog() {
        choiceDialog = new ChoiceDialog.Builder()
                .setCancelable(false)
                .setContentString("要离开教室吗?")
                .setTitleString("提示")
                .setPositiveString("确定")
                .setNegativeString("取消")
                .setButtonClick(new ChoiceDialog.OnButtonClickListener() {
                    @Override
                    public void onClickPositive(ChoiceDialog dialog) {
                        EventBus.getDefault().post(StudentQuitEvent.newInstance()); //发送离开的事件.
                        dialog.dismiss();
                        TeachingActivity.this.finish();
                    }

                    @Override
                    public void onClickNegative(ChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        if (choiceDialog != null && !choiceDialog.isVisible()) {
            choiceDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void initViews() {
        //获取viewPage
        mViewPager = findViewById(R.id.vp_at);
        mViewPager.setScrollEnable(false);
        // With three pages, a limit of 3 keeps every page's fragment attached, whichever page is
        // shown.
        mViewPager.setOffscreenPageLimit(3);
        mPagerAdapter = new TeachingPagerAdapter(getSupportFragmentManager(), this);
        //适配器
        mViewPager.setAdapter(mPagerAdapter);
        // Starts on index 1, the page that onBackPressed treats as the main one.
        mViewPager.setCurrentItem(1, false);
    }

    @Override
    protected void initData() {
        initPermissions();
    }

    /**
     * 处理传递的消息和房间id
     */
    private void handleIntent() {
        // Either value can be null if the activity was started without the extras that actionStart
        // supplies.
        msg104 = getIntent().getParcelableExtra(KEY_MSG_104);
        roomId = getIntent().getStringExtra(KEY_ROOM_ID);

        Log.d(TAG, "handleIntent: Message104: " + msg104 + " roomId: " + roomId);
    }

    /**
     * 注册广播接收器接受服务中的消息
     */
    private void registerNettyReceiver() {
        // Receives only the single action added below, delivered within this process by
        // LocalBroadcastManager.
        nettyMsgReceiver = new NettyMsgReceiver();
        nettyMsgFilter = new IntentFilter();
        nettyMsgFilter.addAction("com.fenlerio.service.INTENT_NETTY_ACTION");
        localBroadcastManager.registerReceiver(nettyMsgReceiver, nettyMsgFilter);
    }

    /**
     * 注销接收器
     */
    private void unregisterNettyReceiver() {
        localBroadcastManager.unregisterReceiver(nettyMsgReceiver);
    }

    /**
     * 将Broadcast接收的数据经过 EventBus传递到指定接收点
     */
    private static class NettyMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload is forwarded as a raw string inside a NettyTeachingEvent; it is null
            // when the extra is absent. The class is static, so it holds no reference to the
            // activity.
            String jsonData = intent.getStringExtra(KEY_NETTY_DATA);
            Log.d(TAG, "onReceive: " + jsonData);
            //发送EventBus进行处理
            EventBus.getDefault().post(NettyTeachingEvent.newInstance(jsonData));
        }
    }

    /**
     * 注册监听电话状态的广播
     */
    private void registerPhoneReceiver() {
        // Registered on the activity context rather than LocalBroadcastManager, since phone-state
        // and outgoing-call broadcasts come from the system.
        phoneStateReceiver = new PhoneStateReceiver();
        phoneStateFilter = new IntentFilter();
        phoneStateFilter.addAction("android.intent.action.PHONE_STATE");
        phoneStateFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneStateReceiver, phoneStateFilter);
    }

    /**
     * 注销监听电话状态的广播
     */
    private void unregisterPhoneReceiver() {
        // phoneStateFilter is assigned only in registerPhoneReceiver, so a non-null value shows
        // that the receiver was registered.
        if (phoneStateFilter != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }


    /**
     * 更新权限
     */
    @SuppressLint("CheckResult")
    private void initPermissions() {
        // Both permissions are requested together, and the emitted Boolean is true only when all
        // of them are granted. Otherwise a non-cancelable dialog offers to open this app's
        // settings page.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Log.d(TAG, "accept: 用户允许了所有权限.");
                        } else {
                            //说明用户拒绝了权限
                            AlertDialog.Builder builder = new AlertDialog.Builder(TeachingActivity.this);
                            builder.setCancelable(false)
                                    .setIcon(R.mipmap.ic_app_icon)
                                    .setTitle("权限缺失")
                                    .setMessage("众弈国象需要必要的权限才能正常运行."
                                            + "请在设置->应用->众弈国象->应用权限众打开麦克风权限.")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent localIntent = new Intent();
                                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            // The package URI names this app, so the system opens
                                            // its application details screen.
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            localIntent.setData(uri);
                                            startActivity(localIntent);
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
                });
    }

    /**
     * StudentQuitEvent is posted first in every case. If the app is not in the foreground, the
     * activity finishes at once with no dialog; otherwise it finishes only after the user
     * confirms.
     */
    private void showLostConnectionAlert(String title, String message) {
        //发送离开的事件
        EventBus.getDefault().post(StudentQuitEvent.newInstance());
        if (!AppUtils.isAppForeground()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TeachingActivity.this.finish();
                    }
                }).show();
    }


    /**
     * 获取当前的position
     */
    public int getVPCurrentItem() {
        // Returns the visible page index, 0 to 2, to other code.
        return mViewPager.getCurrentItem();
    }


    //============== EventBus ==================//


    @Subscribe
    public void onEventPhoneOffHook(PhoneOffHookEvent event) {
        // No thread mode is set, so this runs on whichever thread posted the event; an off-hook
        // call ends the session.
        Log.d(TAG, "onEventPhoneOffHook: exec");
        showLostConnectionAlert(OFF_LINE_TITLE, OFF_LINE_DESC_STUDENT);
    }

    @Subscribe
    public void onEventTeacherOffline(TeacherOfflineEvent event) {
        Log.d(TAG, "onEventTeacherOffline: exec");
        //老师掉线, 这里进行一次提示
        Toast toast = Toast.makeText(BaseApplication.getContext(), "教练掉线!", Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * MAIN thread mode is used because the pager's page must be changed on the UI thread. The
     * position is used as given, so it needs to be 0 to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSwitch(SwitchFragmentEvent event) {
        //切换page
        mViewPager.setCurrentItem(event.getPosition(), false);
    }

    @Subscribe
    public void onEventTeacherQuit(TeacherQuitEvent teacherQuitEvent) {
        // A teacher quit closes the screen directly, with no dialog and no StudentQuitEvent.
        finish();
    }

    /**
     * 教学页面的ViewPager适配器
     */
    private static class TeachingPagerAdapter extends FragmentPagerAdapter {

        private static final String TAG = "TeachingPagerAdapter";
        /**
         * Holds exactly three fragments, created once in the constructor; getItem returns the same
         * instance for a position each time.
         */
        private List<Fragment> fragmentList = new ArrayList<>(3);
        /**
         * Read only inside the constructor, while the activity that is creating the adapter is
         * certainly alive.
         */
        private WeakReference<TeachingActivity> reference;

        public TeachingPagerAdapter(FragmentManager fm, TeachingActivity activity) {
            super(fm);
            reference = new WeakReference<>(activity);
            // Insertion order fixes the page indices: 0 is TeachingManualFragment, 1 is
            // TeachingMainFragment (built from the session's msg104 and roomId), and 2 is
            // TeachingInteractionFragment.
            fragmentList.add(TeachingManualFragment.newInstance(""));
            fragmentList.add(TeachingMainFragment.newInstance(reference.get().msg104, reference.get().roomId));
            fragmentList.add(TeachingInteractionFragment.newInstance(""));
            Log.d(TAG, "TeachingPagerAdapter");
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager requests only positions below getCount, which is 3 here, so the lookup
            // stays within the list.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
