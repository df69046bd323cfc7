/*
 * Shows the signed-in user's invite screen. Name, school and avatar come from the stored user,
 * while the invite code, class list and QR image arrive through the presenter's callbacks.
 * onCreate builds the presenter, which hands itself back through setPresenter, then binds the
 * views and starts loading. The first class is shown and its QR loaded by default, and picking
 * another class from the dialog requests that class's QR. The save button takes a screenshot and
 * saves it once storage permission is granted.
 */
package com.fenlerio.biz.user_center.invite.vp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.user_info.InviteCodeResponse;
import com.jaltavel.component_base.utils.RxSaveImg;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class InviteActivity extends BaseActivity implements InviteContract.IInviteView {
    private static final String TAG = "InviteActivity";
    private ImageView mIvBack;
    private CircleImageView mCivAvatar;
    private TextView mTvName;
    private TextView mTvSchool;
    private TextView mTvClass;
    private TextView mTvCode;
    private ImageView mIvQRCode;
    private Button mBtnSave;
    private RelativeLayout mRlClass;
    /**
     * Built in initClassDialog from the loaded classes, with its items in the same order as the
     * response's class list.
     */
    private AlertDialog mClassDialog;
    private InviteContract.IInvitePresenter presenter;
    private static final String INVITE_CODE_PREFIX = "棋校邀请码: ";

    public static void actionStart(@Nonnull Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter(this), which fills the presenter field.
        // This must come before initViews, which already reads the user through
        // presenter.readUser().
        new InvitePresenter(this);

        initViews();
        // presenter.start loads the invite info and then the first class's QR image, and the
        // results come back through the view callbacks below.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions so no pending request calls back into this activity
        // after it is destroyed.
        presenter.onDestroy();
    }

    @Override
    protected void initViews() {
        mIvBack = findViewById(R.id.iv_aiv_back);
        mCivAvatar = findViewById(R.id.civ_aiv_avatar);
        mTvName = findViewById(R.id.tv_aiv_name);
        mTvSchool = findViewById(R.id.tv_aiv_school);
        mTvClass = findViewById(R.id.tv_aiv_class);
        mTvCode = findViewById(R.id.tv_aiv_code);
        mIvQRCode = findViewById(R.id.iv_aiv_qrcode);
        mBtnSave = findViewById(R.id.btn_aiv_save);
        mRlClass = findViewById(R.id.rl_aiv_class);

        //任何情况下的设置
        mTvName.setText(presenter.readUser().getRealName());
        mTvSchool.setText(presenter.readUser().getSchoolName());
        mCivAvatar.setBorderWidth(8);
        mCivAvatar.setBorderColor(Color.parseColor("#4e6aa7"));

        // The user's avatar value is treated as a path relative to the resource_url string
        // resource and is appended to it.
        Glide.with(BaseApplication.getContext())
                .load(getResources().getString(R.string.resource_url) + presenter.readUser().getAvatar())
                .dontAnimate()
                .centerCrop()
                .into(mCivAvatar);

        initClicks();

    }


    /**
     * Each click stream is subscribed once here. An Rx error ends a stream, so the onError
     * handlers call initClicks again to subscribe afresh.
     */
    private void initClicks() {
        RxView.clicks(mIvBack)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Unit unit) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        initClicks();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        RxView.clicks(mRlClass)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Unit unit) {
                        // the dialog exists only after the class list has loaded
                        if (mClassDialog != null) {
                            mClassDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        initClicks();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // With the 500 ms throttle, taps at 0 ms and 300 ms start one save, and a further tap at
        // 600 ms starts another.
        RxView.clicks(mBtnSave)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Unit, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Unit unit) throws Exception {
                        // RxPermissions emits a single Boolean, which is true only when both
                        // storage permissions are granted.
                        return new RxPermissions(InviteActivity.this)
                                .request(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                );
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // Throwing instead of returning false sends a denial to onError, which
                        // shows this message as a Toast. Returning false would drop the click
                        // silently.
                        if (!aBoolean) {
                            throw new IllegalStateException("请开启存储权限!");
                        }
                        return aBoolean;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Uri>>() {
                    @Override
                    public ObservableSource<Uri> apply(Boolean aBoolean) throws Exception {
                        // Captures the activity's current screen, so the saved image holds
                        // whatever is visible, including the QR code. RxSaveImg then emits a Uri
                        // for the result.
                        return RxSaveImg.saveImage(ScreenUtils.screenShot(InviteActivity.this, true));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Uri>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Uri uri) {
                        Log.d(TAG, "onNext: " + uri);
                        Toast.makeText(InviteActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                        // The Snackbar's action opens an image picker over external images so the
                        // user can find the saved screenshot. Its result returns to
                        // onActivityResult, which only calls super.
                        Snackbar.make(mBtnSave, "保存成功!", Snackbar.LENGTH_LONG)
                                .setAction("去相册查看", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        startActivityForResult(intent, 54);
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Subscribing again first keeps the save button working after a denied
                        // permission or a failed save.
                        initClicks();
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        Toast.makeText(InviteActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        presenter.start();
    }

    @Override
    public void setPresenter(InviteContract.IInvitePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The presenter calls this from inside its Rx chain, before the first QR request. An exception
     * here, such as get(0) on an empty class list, travels to the presenter's error handler and
     * ends in onQRCodeFailed, not onInfoFailed.
     */
    @Override
    public void onInfoSucceed(final InviteCodeResponse response) {
        Log.d(TAG, "onInfoSucceed: " + response);
        //邀请码
        mTvCode.setText(INVITE_CODE_PREFIX + response.getData().getInvitation());
        //班级
        mTvClass.setText(response.getData().getClasses().get(0).getGroupName());

        initClassDialog(response);

    }

    @SuppressLint("CheckResult")
    private void initClassDialog(final InviteCodeResponse response) {
        mResponse = response;
        Observable.fromIterable(response.getData().getClasses())
                 .map(new Function<InviteCodeResponse.DataBean.ClassesBean, String>() {
                     @Override
                     public String apply(InviteCodeResponse.DataBean.ClassesBean classesBean) throws Exception {
                         return classesBean.getGroupName();
                     }
                 })
                 .collect(new Callable<List<String>>() {
                     @Override
                     public List<String> call() throws Exception {
                         return new ArrayList<>();
                     }
                 }, new BiConsumer<List<String>, String>() {
                     @Override
                     public void accept(List<String> stringList, String className) throws Exception {
                         stringList.add(className);
                     }
                 }).subscribe(new Consumer<List<String>>() {
                     @Override
                     public void accept(List<String> stringList) throws Exception {
                         Log.d(TAG, "accept: " + stringList);
                         // Items follow the response's class order, so the dialog's which index
                         // picks the same class from getClasses(). For example, choosing the third
                         // item (which = 2) labels and requests the QR for getClasses().get(2).
                         mClassDialog = new AlertDialog.Builder(InviteActivity.this)
                                 .setItems(stringList.toArray(new CharSequence[stringList.size()]), new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          mTvClass.setText(response.getData().getClasses().get(which).getGroupName());
                                          // Arguments follow the contract's order: invite code,
                                          // class name, then class id.
                                          presenter.getQRCode(response.getData().getInvitation()
                                                  , response.getData().getClasses().get(which).getGroupName()
                                                  , response.getData().getClasses().get(which).getId());
                                          dialog.dismiss();
                                      }
                                  })
                                 .create();
                     }
                 }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                            // A failure here is only logged and leaves mClassDialog null, so
                            // tapping the class row does nothing.
                            Log.d(TAG, "accept: " + throwable);
                     }
                 });
    }

    @Override
    public void onInfoFailed(String message) {
        Log.d(TAG, "onInfoFailed: " + message);
    }

    @Override
    public void onQRCodeSucceed(Bitmap bitmap) {
        mIvQRCode.setImageBitmap(bitmap);
    }

    @Override
    public void onQRCodeFailed(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private InviteCodeResponse mResponse;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
