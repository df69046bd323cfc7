/*
 * Activity that turns one server message, given as an optype and a JSON payload, into UI: a
 * countdown invite dialog for optype 31, a jump to the game screen for optype 3, or a cancel toast
 * for optype 33. Replies to invites go through the presenter, which also supplies the current
 * user. The invite dialog is kept in a field so that a later invite, a game start, a cancel event
 * from EventBus or destruction can check or close it. Each of these paths ends by finishing the
 * activity.
 */
package com.fenlerio.biz.global_dialog.vp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fenlerio.biz.game.school_class_game.model.bo.GameInitBO;
import com.fenlerio.biz.game.school_class_game.vp.SchoolClassGameAct;
import com.fenlerio.biz.game.school_class_game.vp.enums.UserIdentity;
import com.fenlerio.biz.match.common.MatchConstants;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.match.CancelInviteEvent;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.netty.message.match.round_robin_match.Msg31;
import com.jaltavel.component_base.netty.message.school_class_game.Msg3;
import com.jaltavel.component_base.widgets.dialog.DoubleChoiceDialog;
import com.jaltavel.component_base.widgets.dialog.SingleChoiceDialog;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GlobalDialogAct extends BaseActivity implements GlobalDialogContract.IGlobalDialogView {

    private static final String TAG = "GlobalDialogAct";

    private static final String KEY_OPTYPE = "KEY_OPTYPE";
    private static final String KEY_JSON = "KEY_JSON";

    private GlobalDialogContract.IGlobalDialogPresenter presenter;

    /**
     * 传递 optype 和 json 过来
     * UI层级: 只负责读取数据, 转为相应 bo 对象, 并设置显示
     *
     * @param context context
     * @param opType  opType
     * @param json    json
     */
    public static void actionStart(@Nonnull Context context,
                                   int opType,
                                   String json) {
        Intent intent = new Intent(context, GlobalDialogAct.class);
        intent.putExtra(KEY_OPTYPE, opType);
        intent.putExtra(KEY_JSON, json);
        //  如果是从非UI页面调用的, 则需要手动设置 flag
        if (!(context instanceof FragmentActivity)) {
            // Starting an activity from a Context that is not an Activity requires this flag on
            // Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GlobalDialogPresenter(this);
        // Registration lets onEventCancelInvite close the invite dialog while this screen is
        // alive. onDestroy unregisters it so that the bus holds no reference afterwards.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        dismissDoubleChoiceDialog();
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {
        // -1 is the default returned when the extra is absent.
        int opType = getIntent().getIntExtra(KEY_OPTYPE, -1);
        String json = getIntent().getStringExtra(KEY_JSON);
        if (opType == -1) {
            Log.d(TAG, "initData: 收到optype异常: " + opType);
            finish();
        }
        if (ObjectUtils.isEmpty(json)) {
            Log.d(TAG, "initData: 收到json异常: " + json);
            finish();
            // Only the game start and invite handlers parse the JSON. Optype 33 still runs with an
            // empty payload because recvCancelInvite reads none.
            if (opType == 3 || opType == 31) {
                return;
            }
        }
        switch (opType) {
            case 3:     //  对战开始
                recvGameInit(json);
                break;
            case 31:    //  对战邀请
                recvInvite(json);
                break;
            case 33:    //  取消邀请
                recvCancelInvite();
                break;
            default:
                Log.d(TAG, "initData: 收到其他optype类型, 忽略 optype: " + opType);
                break;
        }
    }

    /**
     * 对战邀请, 处理接收到 optype == 31 的情况
     * @param json json
     */
    private void recvInvite(String json) {
        // The rival id and code from this message are echoed back in every reply, whether accept,
        // refuse or timeout.
        Msg31 msg31 = GsonProvider.get().fromJson(json, Msg31.class);
        //  还未结束的弹窗不再弹出
        boolean isSingleShowing = mSingleChoiceDialog != null && mSingleChoiceDialog.isVisible();
        boolean isDoubleShowing = mDoubleChoiceDialog != null && mDoubleChoiceDialog.isVisible();
        // An invite that arrives while a dialog is still on screen is not queued; it is answered
        // at once with the timeout reply.
        if (isSingleShowing || isDoubleShowing) {   //  弹窗还未消失
            //  回复服务器: timeout
            presenter.sendRefuseInviteTimeout(msg31.getRivalId(), msg31.getCode());
            return;
        }
        //  显示弹窗
        mDoubleChoiceDialog = new DoubleChoiceDialog.Builder()
                .setCancelable(false)
                .setCdSeconds(MatchConstants.RESP_TIME)
                .setTitleText(msg31.getRivalName() + "邀请您进行“循环赛”对战……")
                .setDescText("")
                .setNegativeText("拒绝")
                .setPositiveText("接受")
                .setClickListener(new DoubleChoiceDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick(View v, DoubleChoiceDialog dialog) {
                        //  点击接受
                        presenter.sendAgreeInvite(msg31.getRivalId(), msg31.getCode());
                        dialog.dismiss();
                        //  结束当前activity
                        finish();
                    }

                    @Override
                    public void onNegativeClick(View v, DoubleChoiceDialog dialog) {
                        //  点击拒绝
                        presenter.sendRefuseInvite(msg31.getRivalId(), msg31.getCode());
                        dialog.dismiss();
                        //  结束当前activity
                        finish();
                    }
                })
                .setCountdownListener(new DoubleChoiceDialog.CountDownListener() {
                    @Override
                    public void onStart(int seconds, DialogFragment it) {
                        DoubleChoiceDialog dialog = (DoubleChoiceDialog) it;
                        // The description shows the remaining seconds, so 5 seconds left reads
                        // "5s"; onTik updates it the same way.
                        dialog.changeDesc(seconds + "s");
                    }

                    @Override
                    public void onTik(int seconds, DialogFragment it) {
                        DoubleChoiceDialog dialog = (DoubleChoiceDialog) it;
                        dialog.changeDesc(seconds + "s");
                    }

                    @Override
                    public void onEnd(DialogFragment it) {
                        //  回复服务器: timeout
                        presenter.sendRefuseInviteTimeout(msg31.getRivalId(), msg31.getCode());
                        it.dismiss();
                        //  结束当前activity
                        finish();
                    }
                })
                .build();
        // Each exit from this dialog, either a button press or the end of the countdown, sends one
        // reply, dismisses it and finishes the activity.
        mDoubleChoiceDialog.show(getSupportFragmentManager(), "recvInvite");
    }

    /**
     * 对战初始化, 处理接收到 optype == 3 的情况
     * @param json json
     */
    private void recvGameInit(String json) {
        Msg3 msg3 = GsonProvider.get().fromJson(json, Msg3.class);
        //  判断我方为 player(选手) / spectator(观察者)
        UserIdentity identity;
        // The presenter compares our user id with the white and black ids, passed as strings. True
        // means we play; otherwise we only watch.
        if (presenter.isUserPlayer(presenter.readUser().getUserId(),
                String.valueOf(msg3.getWhiteId()), String.valueOf(msg3.getBlackId()))) {
            identity = UserIdentity.PLAYER;
        } else {
            identity = UserIdentity.SPECTATOR;
        }
        Log.d(TAG, "recvGameInit: " + json);
        GameInitBO gameInitBO = new GameInitBO(msg3, null);
        //  开启对战页面
        Bundle bundle = new Bundle();
        // The game screen receives the identity as a Serializable and the init data re-serialized
        // to JSON under these two keys.
        bundle.putSerializable("game_type", identity);
        bundle.putString("init_info", GsonProvider.get().toJson(gameInitBO));
        SchoolClassGameAct.actionStart(this, bundle);
        //  清除弹窗
        dismissDoubleChoiceDialog();
        dismissSingleChoiceDialog();
        //  finish 当前页面
        finish();
    }

    /**
     * 取消邀请, 处理接收到 optype == 33 的情况
     */
    private void recvCancelInvite() {
        // Shared by optype 33 and the EventBus cancel event; it closes only the invite dialog
        // before the toast.
        dismissDoubleChoiceDialog();
        ToastUtils.showShort("对方取消了对战请求！");
        finish();
    }

    private SingleChoiceDialog mSingleChoiceDialog;
    /**
     * Holds the current invite dialog. It stays null until the first invite and stays set after
     * that dialog is dismissed, which is why the helpers also check isVisible.
     */
    private DoubleChoiceDialog mDoubleChoiceDialog;

    private void dismissSingleChoiceDialog() {
        if (mSingleChoiceDialog != null && mSingleChoiceDialog.isVisible()) {
            mSingleChoiceDialog.dismiss();
        }
    }

    private void dismissDoubleChoiceDialog() {
        // Does nothing when no dialog was built or the dialog is not visible, so onDestroy and the
        // handlers can call it unconditionally.
        if (mDoubleChoiceDialog != null && mDoubleChoiceDialog.isVisible()) {
            mDoubleChoiceDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(GlobalDialogContract.IGlobalDialogPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 取消邀请的event
     *
     * @param event event
     */
    @Subscribe
    public void onEventCancelInvite(CancelInviteEvent event) {
        Log.d(TAG, "onEventCancelInvite: " + event);
        // A cancel posted on the bus takes the same path as optype 33.
        recvCancelInvite();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_global_dialog;
    }
}
