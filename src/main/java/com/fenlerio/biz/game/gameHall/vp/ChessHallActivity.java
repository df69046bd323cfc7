/*
 * Game hall screen whose image buttons open ladder, school play, class play, AI play, ranking,
 * round-robin match and wheel-war lists. Each button is an RxBinding click stream held in one
 * CompositeDisposable: onResume builds them in initClicks and onPause clears them, so they live
 * only while the screen is in front. Gated buttons pass a login check that throws
 * IllegalStateException. School and class play also fetch student info and route through
 * handlePopWindowResult, which shows a first-login hint, navigates, or shows an expiry dialog.
 * Error handlers call initClicks again because an error ends that stream.
 */
package com.fenlerio.biz.game.gameHall.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.game.classGame.classroom.vp.ClassGameRoomActivity;
import com.fenlerio.biz.match.round_robin_match.list.vp.RoundRobinMatchAct;
import com.fenlerio.biz.match.wheel_war.list.vp.WheelWarListAct;
import com.fenlerio.chess.GameHallActivity;
import com.fenlerio.chess.PlayingChessActivity;
import com.fenlerio.synodor.activity.SynodorActivity;
import com.fenlerio.controls.HWNotityDialog;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.zyjy.WeeklyGameActivity;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.mainPage.StudentInfoResponse;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class ChessHallActivity extends BaseActivity implements IGameHallContract.IGameHallView {

    private static final String TAG = "ChessHallActivity";

    /**
     * Set by GameHallPresenter's constructor through setPresenter during onCreate, before
     * initViews first reads it.
     */
    private IGameHallContract.IGameHallPresenter presenter;

    /**
     * Created in initViews; onPause dismisses it unconditionally, so initViews must run before the
     * first pause.
     */
    private LoadingDialogControl loadingDialogControl;

    /**
     * Holds every click subscription and the user read started in handlePopWindowResult; cleared
     * in onPause and refilled by initClicks in onResume.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private TextView mTvTitle;
    private ImageView mIvBack, mIvLadder, mIvSchool, mIvClass, mIvAI, mIvRanking, mIvMatch, mIvWheel;

    /**
     * Static entry point; the hall needs only a Context and takes no extras.
     */
    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, ChessHallActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The presenter registers itself through setPresenter inside its constructor, so it must
        // be created before initViews, which calls presenter methods.
        new GameHallPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscriptions are rebuilt on each resume because onPause cleared them.
        initClicks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear disposes pending clicks and requests but leaves the container usable for the next
        // initClicks, unlike dispose.
        disposables.clear();
        loadingDialogControl.dismiss();
    }

    @Override
    protected void initViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_agh_title);
        mIvBack = (ImageView) findViewById(R.id.iv_agh_back);
        mIvLadder = (ImageView) findViewById(R.id.iv_agh_ladder);
        mIvSchool = (ImageView) findViewById(R.id.iv_agh_school);
        mIvClass = (ImageView) findViewById(R.id.iv_agh_class);
        mIvAI  = (ImageView) findViewById(R.id.iv_agh_ai);
        mIvRanking = (ImageView) findViewById(R.id.iv_agh_ranking);
        mIvMatch = (ImageView) findViewById(R.id.iv_agh_match);
        mIvWheel = findViewById(R.id.iv_agh_wheel);

        // With no stored user, every login-gated entry shows its pressed image. The AI entry keeps
        // its normal image because it needs no login.
        if(!presenter.isUserLogin()) {
            mIvLadder.setImageResource(R.mipmap.bg_hall_ladder_pressed);
            mIvRanking.setImageResource(R.mipmap.bg_hall_ranking_pressed);
            mIvSchool.setImageResource(R.mipmap.bg_hall_school_pressed);
            mIvClass.setImageResource(R.mipmap.bg_hall_class_pressed);
            mIvMatch.setImageResource(R.mipmap.bg_hall_match_pressed);
            mIvWheel.setImageResource(R.mipmap.bg_hall_match_pressed);
        }

        UserEntity userEntity = presenter.readUserEntity();
        // For school id 664, the school entry takes a different selector and the class entry is
        // hidden.
        if(userEntity!=null){
            if (userEntity.getSchoolId().equals("664")){
                mIvSchool.setImageResource(R.drawable.selector_hall_father);
                mIvClass.setVisibility(View.GONE);
            }
        }


        //加载中控制器
        loadingDialogControl = new LoadingDialogControl(this);
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        disposables.add(RxView.clicks(mTvTitle)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {

                    }
                }));

        // A 500 ms throttleFirst passes the first tap and drops the rest of that window, so finish
        // runs once per burst.
        disposables.add(RxView.clicks(mIvBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        ChessHallActivity.this.finish();
                    }
                }));

        // Taps within 1000 ms of an accepted tap are dropped before the login check. A failed
        // check ends this stream with IllegalStateException.
        disposables.add(RxView.clicks(mIvLadder)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .map(new LoginFunction())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit s) throws Exception {
                        navigateToLadder();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(throwable instanceof IllegalStateException)
                            navigateToLogin();
                        // The error terminated this stream, so initClicks registers all button
                        // subscriptions again; the other error handlers follow the same pattern.
                        initClicks();
                    }
                }));

        // School play runs a login check, reads the stored user, then requests student info for
        // non-coaches. For example, a student whose info returns status 200 reaches
        // handlePopWindowResult with TYPE_SCHOOL_PLAY; status 404 raises IllegalArgumentException
        // and is only logged.
        disposables.add(RxView.clicks(mIvSchool)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .map(new LoginFunction()) // 需要登陆
                .flatMap(new Function<Unit, ObservableSource<UserEntity>>() {
                    @Override
                    public ObservableSource<UserEntity> apply(Unit unit) throws Exception {
                        return presenter.readUser();
                    }
                })
                .doOnNext(new Consumer<UserEntity>() {
                    @Override
                    public void accept(UserEntity userEntity) throws Exception {
                        // 过滤教练，教练不需要验证失效
                        if(userEntity.getIden().equals("2")) {
                            // A coach is navigated first. The SecurityException then skips the
                            // student-info request, and the error handler only logs it.
                            navigatetoSchoolPlay();
                            throw new SecurityException("user iden is coach, no need to invalidate overdue. ");
                        }
                    }
                }).flatMap(new Function<UserEntity, ObservableSource<StudentInfoResponse>>() {
                    @Override
                    public ObservableSource<StudentInfoResponse> apply(UserEntity userEntity) throws Exception {
                        return presenter.getStudentInfo();
                    }
                }).map(new Function<StudentInfoResponse, StudentInfoResponse>() {
                    @Override
                    public StudentInfoResponse apply(StudentInfoResponse studentInfoResponse) throws Exception {
                        // Any status other than 200 becomes an IllegalArgumentException carrying
                        // the server's error message, which the error handler only logs.
                        if(studentInfoResponse.getStatus_code() != 200)
                            throw new IllegalArgumentException(studentInfoResponse.getError_msg()); // status code 错误
                        return studentInfoResponse;
                    }
                }).subscribe(new Consumer<StudentInfoResponse>() {
                    @Override
                    public void accept(StudentInfoResponse studentInfoResponse) throws Exception {
                        Log.d(TAG, "accept: " + studentInfoResponse);
                        handlePopWindowResult(studentInfoResponse, InvalidateType.TYPE_SCHOOL_PLAY);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // IllegalStateException comes either from LoginFunction or from readUser
                        // finding no stored user; both open the login screen.
                        if(throwable instanceof IllegalStateException)
                            navigateToLogin(); // 未登陆
                        else if(throwable instanceof SecurityException)
                            Log.d(TAG, "accept: " + throwable.getLocalizedMessage()); // 教练
                        else Log.d(TAG, "accept: " + throwable.getLocalizedMessage()); // 其他错误
                        initClicks();
                    }
                }));

        // Class play shows the loading dialog on each accepted tap, before the login check, so
        // both the success and the error consumer must dismiss it.
        disposables.add(RxView.clicks(mIvClass)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .doOnNext(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        loadingDialogControl.show();
                    }
                })
                .map(new LoginFunction()) // 需要登陆
                .flatMap(new Function<Unit, ObservableSource<UserEntity>>() {
                    @Override
                    public ObservableSource<UserEntity> apply(Unit unit) throws Exception {
                        return presenter.readUser();
                    }
                }).flatMap(new Function<UserEntity, ObservableSource<StudentInfoResponse>>() {
                    @Override
                    public ObservableSource<StudentInfoResponse> apply(UserEntity userEntity) throws Exception {
                        // 过滤教练，教练不需要验证失效
                        if(userEntity.getIden().equals("2"))
                            throw new SecurityException("user iden is coach, no need to invalidate overdue. ");
                        // Reached only for non-coaches. Unlike school play, a coach reaches class
                        // play through the error handler's SecurityException branch rather than
                        // before the throw.
                        return presenter.getStudentInfo();
                    }
                }).map(new Function<StudentInfoResponse, StudentInfoResponse>() {
                    @Override
                    public StudentInfoResponse apply(StudentInfoResponse studentInfoResponse) throws Exception {
                        if(studentInfoResponse.getStatus_code() != 200)
                            throw new IllegalArgumentException(studentInfoResponse.getError_msg()); // status code 错误
                        return studentInfoResponse;
                    }
                }).subscribe(new Consumer<StudentInfoResponse>() {
                    @Override
                    public void accept(StudentInfoResponse studentInfoResponse) throws Exception {
                        Log.d(TAG, "accept: " + studentInfoResponse);
                        // Dismissed before the pop-up logic so the loading dialog is gone when a
                        // result dialog or the next screen appears.
                        loadingDialogControl.dismiss();
                        handlePopWindowResult(studentInfoResponse, InvalidateType.TYPE_CLASS_PLAY);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Dismissed first so the dialog closes whatever the cause: login, coach,
                        // or a failed request.
                        loadingDialogControl.dismiss();
                        if(throwable instanceof IllegalStateException)
                            navigateToLogin(); // 未登陆
                        else if(throwable instanceof SecurityException) {
                            Log.d(TAG, "accept: " + throwable.getLocalizedMessage()); // 教练
                            navigateToClassPlay();
                        }
                        else Log.d(TAG, "accept: " + throwable.getLocalizedMessage()); // 其他错误
                        initClicks();
                    }
                }));

        disposables.add(RxView.clicks(mIvAI)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        navigateToAI();
                    }
                }));

        // Here the login check runs before the throttle, so every tap is checked. With no user,
        // the first tap ends the stream, opens login, and initClicks resubscribes.
        disposables.add(RxView.clicks(mIvRanking)
                .map(new LoginFunction()) // 需要登陆
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        navigateToRanking();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(throwable instanceof IllegalStateException)
                            navigateToLogin(); // 未登陆
                        else Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                        initClicks();
                    }
                }));

        // The match and wheel-war lists open without any login check.
        disposables.add(RxView.clicks(mIvMatch)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        navigateToMatch();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: click mIvMatch error: " + throwable.getLocalizedMessage());
                        initClicks();
                    }
                }));
        disposables.add(RxView.clicks(mIvWheel)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        WheelWarListAct.actionStart(ChessHallActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: click mIvWheel error: " + throwable.getLocalizedMessage());
                        initClicks();
                    }
                }));
    }

    @Override
    public void setPresenter(IGameHallContract.IGameHallPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 登陆检查，未登陆时抛出 IllegalStateException
     **/
    private class LoginFunction implements Function<Unit, Unit> {
        @Override
        public Unit apply(Unit unit) throws Exception {
            // Used as a map step: it passes the click through unchanged when a user is stored, and
            // otherwise throws so the stream's error handler can open login.
            if (!presenter.isUserLogin())
                throw new IllegalStateException("need login");
            return unit;
        }
    }

    /**
     * Every navigation helper except navigateToMatch applies the fade transition right after
     * starting the next screen.
     */
    private void navigateToLogin() {
        LoginActivity.actionStart(ChessHallActivity.this, null, null);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToLadder() {
        SynodorActivity.start(ChessHallActivity.this);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigatetoSchoolPlay() {
        // Reached both directly for coaches and for valid responses from non-first-login users.
        GameHallActivity.actionStart(ChessHallActivity.this, null, null);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToClassPlay() {
        ClassGameRoomActivity.actionStart(ChessHallActivity.this);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToAI() {
        startActivity(new Intent(ChessHallActivity.this, PlayingChessActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToRanking() {
        startActivity(new Intent(ChessHallActivity.this, WeeklyGameActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void navigateToMatch() {
        RoundRobinMatchAct.actionStart(ChessHallActivity.this);
    }

    /**
     * description ：处理响应后弹窗显示
     */
    private void handlePopWindowResult(final StudentInfoResponse studentInfoResponse, final InvalidateType type) {
        final StudentInfoResponse info = studentInfoResponse;
        // Reads the user again so the first-login flag is checked as stored when the response
        // arrives; the subscription joins disposables so onPause cancels it. A flag of 1 shows the
        // first-login hint whatever the validity. Otherwise a valid response opens the screen
        // chosen by type, and an invalid one shows the expiry dialog.
        disposables.add(presenter.readUser().subscribe(new Consumer<UserEntity>() {
            @Override
            public void accept(UserEntity userEntity) throws Exception {
                if (userEntity.getIsFirstLogin() == 1)
                    handleResultFirstLogin(info);
                else if (info.isVaild())
                    switch (type) {
                        case TYPE_SCHOOL_PLAY:
                            navigatetoSchoolPlay();
                            break;
                        case TYPE_CLASS_PLAY:
                            navigateToClassPlay();
                            break;
                        default:break;
                    }
                else
                    handleResultInvalid(info);
            }
        }));

    }

    /**
     * description ：会员失效提示
     */
    private void handleResultInvalid(StudentInfoResponse response) {
        // A server expiry hint takes priority. Without one, pay_state picks the message: 0 appends
        // the responsible phone number, 1 asks for renewal on the PC client, and any other value
        // shows nothing.
        if (!TextUtils.isEmpty(response.getExpiredHint())) {
            HWNotityDialog dialog = new HWNotityDialog(this, R.style.dialog);
            dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                @Override
                public void CallBackListener(String name) {
                }
            });
            dialog.show();
            // The text is filled in after show; this dialog's callback does nothing.
            dialog.setContext("提示", response.getExpiredHint(), "确定");
        } else {
            if (response.getPay_state().equals("0")) {
                HWNotityDialog dialog = new HWNotityDialog(this, R.style.dialog);
                dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String name) {
                    }
                });
                dialog.show();
                dialog.setContext("提示", "您的会员已过期,请及时联系棋校管理员" + response.getLiable_phone(), "确定");
            } else if (response.getPay_state().equals("1")) {
                HWNotityDialog dialog = new HWNotityDialog(this, R.style.dialog);
                dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
                    @Override
                    public void CallBackListener(String name) {

                    }
                });
                dialog.show();
                dialog.setContext("提示", "您的会员已过期，请到pc端进行续费 ", "确定");
            }
        }
    }

    /**
     * description ：首次提示
     */
    private void handleResultFirstLogin(StudentInfoResponse response) {
        HWNotityDialog dialog = new HWNotityDialog(this, R.style.dialog);
        // Only this callback clears the first-login flag through the presenter. Until it runs,
        // every school or class tap by this user shows the hint again instead of navigating.
        dialog.setCallBackListener(new HWNotityDialog.DialogCallBack() {
            @Override
            public void CallBackListener(String name) {
                presenter.modifyUserFirstLogin(); // 修改第一次登陆状态
            }
        });
        dialog.show();
        dialog.setContext("提示", response.getFirstLoginHint(), "确定");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamehall;
    }

    @Override
    protected void initData() {

    }

    /**
     * Tells handlePopWindowResult which screen a valid response should open.
     */
    public enum InvalidateType {
        TYPE_SCHOOL_PLAY, TYPE_CLASS_PLAY;
    }
}
