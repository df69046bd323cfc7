/*
 * A hall screen of tiles for ladder, ranking, school, class and AI play, whose access depends on
 * the last user row stored through LitePal. That user is reloaded in onCreate and again in each
 * onResume, and a null user both swaps four tiles to their pressed artwork and sends taps on those
 * tiles to login. School and class taps are split by the user's identity string: identity "1" goes
 * through an asynchronous status request to the server, and identity "2" is routed locally. The
 * request's handler dismisses the loading dialog and then decides, from the parsed response and
 * the user's first-login flag, whether to navigate or show a dialog. Confirming the first-login
 * dialog clears that flag and saves it, which changes the next request's type.
 */
package com.fenlerio.chess;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.game.classGame.classroom.vp.ClassGameRoomActivity;
import com.fenlerio.synodor.activity.SynodorActivity;
import com.fenlerio.controls.HWNotityDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.homework.StudentDuiyiActivity;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.WeeklyGameActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import javax.annotation.Nonnull;

import org.litepal.LitePal;

@Deprecated
public class ChessMainActivity extends BaseActivity {

    private static final String TAG = "ChessMainActivity";
    private ImageView mIvBack, mIvLadder, mIvSchool, mIvAI, mIvRanking, mIvClass;
    private LoadingDialogControl loadingDialogControl;
    private StudentInfoResponse info;
    private UserEntity mUserEntity;
    /**
     * The layout's own tile drawables, kept in the order ladder, ranking, school, class. They are
     * read in initView before onResume first runs, so they hold the original artwork that onResume
     * restores after showing the pressed images.
     */
    private Drawable[] mTileImages;
    /**
     * Only the exact value "mIvBack" changes back handling: the back tile and the back key then
     * open StudentDuiyiActivity with hwId and stuId as the HW_ID and STU_ID extras. Any other
     * value, including the initial empty string, just quits.
     */
    private String backs="";
    private String hwId="";
    private String stuId="";

    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, ChessMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_chess_main,false);
        queryUserEntity();
        // initView has to finish here, because onResume runs after onCreate and dereferences the
        // tile views and mTileImages.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means a user who signs in through LoginActivity, launched from this
        // screen, is seen on return without recreating the activity.
        queryUserEntity();
        if(mUserEntity==null) {
            mIvLadder.setImageResource(R.mipmap.bg_hall_ladder_pressed);
            mIvRanking.setImageResource(R.mipmap.bg_hall_ranking_pressed);
            mIvSchool.setImageResource(R.mipmap.bg_hall_school_pressed);
            mIvClass.setImageResource(R.mipmap.bg_hall_class_pressed);
        } else {
            mIvLadder.setImageDrawable(mTileImages[0]);
            mIvRanking.setImageDrawable(mTileImages[1]);
            mIvSchool.setImageDrawable(mTileImages[2]);
            mIvClass.setImageDrawable(mTileImages[3]);
        }
    }

    /**
     * Runs from onCreate and onResume, so every login check below sees the user as it was when this
     * screen last resumed.
     */
    private void queryUserEntity() {
        // findLast returns the newest saved row, or null when none is stored. Every login check in
        // this class treats null as signed out.
        mUserEntity=LitePal.findLast(UserEntity.class);
        Log.d(TAG, "queryUserEntity: "+mUserEntity);
    }

    private void initView() {
        Log.d(TAG, "initView: exec");
        loadingDialogControl=new LoadingDialogControl(this);
        baseApp=BaseApplication.getInstance();
        mIvBack=findViewById(R.id.chessMainBack);
        mIvLadder=findViewById(R.id.iv_acm_ladder);
        mIvSchool=findViewById(R.id.iv_acm_school);
        mIvClass=findViewById(R.id.iv_acm_class);
        mIvAI=findViewById(R.id.iv_acm_ai);
        mIvRanking=findViewById(R.id.iv_acm_ranking);
        // Captured once, before any setImageResource call can replace the images.
        mTileImages=new Drawable[]{mIvLadder.getDrawable(), mIvRanking.getDrawable(),
                mIvSchool.getDrawable(), mIvClass.getDrawable()};

        mIvBack.setOnClickListener(imageViewClick);
        mIvLadder.setOnClickListener(imageViewClick);
        mIvSchool.setOnClickListener(imageViewClick);
        mIvAI.setOnClickListener(imageViewClick);
        mIvRanking.setOnClickListener(imageViewClick);
        mIvClass.setOnClickListener(imageViewClick);
    }

    private void navigateToClassGame(){
        ClassGameRoomActivity.actionStart(this);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void navigateToRanking() {
        if(mUserEntity==null) {
            navigateToLogin();
        } else {
            startActivity(new Intent(this, WeeklyGameActivity.class));
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }


    /**
     * One listener is shared by all six tiles and dispatches on the view id. The login guards
     * return early, so the fade transition is never applied when login is opened instead.
     */
    View.OnClickListener imageViewClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.chessMainBack:
                    if ("mIvBack".equals(backs))
                    {
                        intent.setClass(ChessMainActivity.this, StudentDuiyiActivity.class);
                        intent.putExtra("HW_ID",hwId);
                        intent.putExtra("STU_ID",stuId);
                        startActivity(intent);
                        quit();
                    }else {
                        Exit();
                    }
                    break;
                case R.id.iv_acm_ladder:
                    // The ladder, ranking, school and class tiles need a stored user. The AI tile
                    // below does not.
                    if (mUserEntity==null) {
                        navigateToLogin();
                        return;
                    }
                    intent.setClass(ChessMainActivity.this, SynodorActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    break;
                case R.id.iv_acm_ranking:
                    if (mUserEntity==null) {
                        navigateToLogin();
                        return;
                    }
                    // navigateToRanking checks for a null user again, so with this guard in place
                    // its login branch is not reached from here.
                    navigateToRanking();
                    break;
                case R.id.iv_acm_school:
                    if (mUserEntity==null) {
                        navigateToLogin();
                        return;
                    }
                    invalidateUserIden(InvalidateType.TYPE_SCHOOL_PLAY);
                    break;
                case R.id.iv_acm_class:
                    if(mUserEntity==null){
                        navigateToLogin();
                        return;
                    }
                    invalidateUserIden(InvalidateType.TYPE_CLASS_PLAY);
                    break;
                // Self-training opens PlayingChessActivity whether or not anyone is signed in.
                case R.id.iv_acm_ai:
                    navigateToSelfTraining();
                    break;
            }
        }
    };

    /**
     * Routing by identity string. "1" starts the server check, which navigates later from its
     * callback. "2" gets a toast for class play but goes straight to the school hall. Any other
     * value gets an unrecognised-identity toast.
     */
    private void invalidateUserIden(InvalidateType type) {
        if (mUserEntity == null) return;
        if (mUserEntity.getIden().equals("1")) {
            getStudentStatusInfo(type);
        } else if (mUserEntity.getIden().equals("2")) {
            switch (type) {
                case TYPE_CLASS_PLAY:
                    Toast.makeText(this, "功能暂未开放,敬请期待!", Toast.LENGTH_SHORT).show();
                    break;
                case TYPE_SCHOOL_PLAY:
                    navigateToSchoolPlay();
                    break;
            }
        } else {
            Toast.makeText(this, "无法识别用户身份", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The loading dialog shown here is dismissed in the handler's success, failure and cancel
     * callbacks.
     */
    private void getStudentStatusInfo(InvalidateType type) {
        // 获取用户权限信息
        loadingDialogControl.show();
        String typeValue = "";
        // The request type comes from the first-login flag: 0 sends "2", and any other value sends
        // "1". For example, a user saved with isFirstLogin 1 sends type "1" until the flag is
        // cleared.
        if (mUserEntity.getIsFirstLogin() == 0) {
            typeValue = "2";
        } else {
            typeValue = "1";
        }
        ArrayMap<String, String> getStudentStatusArray = new ArrayMap<>();
        getStudentStatusArray.put("userId", mUserEntity.getUserId());
        getStudentStatusArray.put("type", typeValue);
        getStudentStatusArray.put("clientType", "2");
        HttpPostTask getStudentStatusInfoHandler = new HttpPostTask();
        // A new handler is made for each request so that the tapped tile's type travels with the
        // response.
        getStudentStatusInfoHandler.setTaskHandler(new GetStudentStatusInfoHandler(type));
        getStudentStatusInfoHandler.post(getResources().getString(R.string.server_url) + "school/getStudentStatusInfo.do",
                getStudentStatusArray, null);
    }

    /**
     * A first login takes priority: with isFirstLogin equal to 1 only the hint dialog appears,
     * whatever the response's validity. On the next tap, with the flag now 0, a valid response
     * opens ClassGameRoomActivity or GameHallActivity, and an invalid one goes to
     * handleResultInvalid.
     */
    private void handlePopWindowResult(StudentInfoResponse info, InvalidateType type) {
        if (mUserEntity.getIsFirstLogin() == 1) {
            handleResultFirstLogin(info);
        } else {
            if(info.isVaild()){
                switch (type) {
                    case TYPE_CLASS_PLAY:
                        navigateToClassGame();
                        break;
                    case TYPE_SCHOOL_PLAY:
                        navigateToSchoolPlay();
                        break;
                }
            }else {
                handleResultInvalid(info);
            }
        }
    }

    /**
     * A non-empty expiredHint from the server takes precedence. Otherwise pay_state "0" shows an
     * expiry message ending with liable_phone, and "1" shows a message pointing to renewal on PC.
     * Any other pay_state shows nothing.
     */
    private void handleResultInvalid(StudentInfoResponse info) {
        if (!TextUtils.isEmpty(info.getExpiredHint())) {
            HWNotityDialog dialog=new HWNotityDialog(ChessMainActivity.this, R.style.dialog);
            dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                @Override
                public void CallBackListener(String value) {
                }
            });
            dialog.show();
            dialog.setContext("提示",info.getExpiredHint(), "确定");
        } else {
            if (info.getPay_state().equals("0")) {
                HWNotityDialog dialog=new HWNotityDialog(ChessMainActivity.this, R.style.dialog);
                dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String value) {
                    }
                });
                dialog.show();
                dialog.setContext("提示","您的会员已过期,请及时联系棋校管理员" + info.getLiable_phone(),"确定");
            } else if (info.getPay_state().equals("1")) {
                HWNotityDialog dialog=new HWNotityDialog(ChessMainActivity.this, R.style.dialog);
                dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String value) {
                    }
                });
                dialog.show();
                dialog.setContext("提示","您的会员已过期，请到pc端进行续费 ","确定");
            }
        }
    }

    /**
     * Confirming this dialog is the only path in this class that clears the first-login flag.
     */
    private void handleResultFirstLogin(StudentInfoResponse info) {
        HWNotityDialog dialog=new HWNotityDialog(ChessMainActivity.this, R.style.dialog);
        dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String value) {
                handleFirstLogin();
            }
        });
        dialog.show();
        dialog.setContext("提示",info.getFirstLoginHint(), "确定");
    }

    /**
     * The flag is checked again before saving. save() writes the change through LitePal, so later
     * queryUserEntity calls return the user with isFirstLogin 0.
     */
    private void handleFirstLogin() {
        if (mUserEntity.getIsFirstLogin() == 1) {
            mUserEntity.setIsFirstLogin(0);
            Log.d(TAG, "CallBackListener: "+mUserEntity.save());
        }
    }

    /**
     * Tells the shared status request which destination a valid response should open.
     */
    private enum InvalidateType {
        TYPE_SCHOOL_PLAY,
        TYPE_CLASS_PLAY
    }

    private void navigateToPlayingChess(){
        startActivity(new Intent(this,PlayingChessActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }



    private void navigateToSchoolPlay() {
        startActivity(new Intent(this, GameHallActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void navigateToSelfTraining() {
        Intent intent = new Intent();
        intent.setClass(ChessMainActivity.this, PlayingChessActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void navigateToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * An inner, non-static class, so its callbacks can reach the activity's dialog, the info field
     * and handlePopWindowResult.
     */
    class GetStudentStatusInfoHandler implements HttpPostTask.HttpTaskHandler {
        private static final String TAG1 = "GetStudentStatusInfoHan";
        private InvalidateType type;

        public GetStudentStatusInfoHandler(InvalidateType type) {
            this.type = type;
        }

        @Override
        public void taskSuccessful(String result) {
            Log.d(TAG, "GetStudentStatusInfoHan taskSuccessful: " + result);
            loadingDialogControl.dismiss();
            // The parsed response is stored in the activity field info. A status_code other than
            // 200 ends handling silently, with the loading dialog already dismissed.
            info = GsonProvider.get().fromJson(result,StudentInfoResponse.class);
            if (info.getStatus_code() != 200)
                return;
            handlePopWindowResult(info,type);
        }

        @Override
        public void taskFailed(int errorCode, String msg) {
            // A failure is only logged: no navigation or message follows.
            Log.d(TAG, "GetStudentStatusInfoHan" + "taskFailed: " + msg + " error: " + errorCode);
            loadingDialogControl.dismiss();
        }

        @Override
        public void taskCancel() {
            loadingDialogControl.dismiss();
        }

        @Override
        public void progressUpdate(long current, long total) {

        }
    }

    /**
     * Used by both the back tile and the back key when backs does not match.
     */
    private void Exit() {
        quit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Mirrors the back tile's logic. Returning true consumes the event, so the default back
        // handling does not also run.
        if((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if ("mIvBack".equals(backs))
            {
                Intent intent = new Intent();
                intent.setClass(ChessMainActivity.this, StudentDuiyiActivity.class);
                intent.putExtra("HW_ID",hwId);
                intent.putExtra("STU_ID",stuId);
                startActivity(intent);
                quit();
            }else {
                Exit();
            }
            return true;// 拦截掉返回键的事件处理机制
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
