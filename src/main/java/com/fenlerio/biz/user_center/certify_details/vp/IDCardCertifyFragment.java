/*
 * Lets the user submit an identity card: a name, a card number and photos of the front and back.
 * It is the view side of CertifyDetailsContract. It gets its presenter through setPresenter and
 * calls it to load stored details, upload each picked photo and submit the form. The hosting
 * CertifyDetailsActivity picks and crops the photo, and the result comes back as a
 * PhotoSelectedEvent over EventBus. The upload result then fills mFrontPath or mBackPath, and the
 * confirm button submits only when both are non-empty and the text checks pass.
 */
package com.fenlerio.biz.user_center.certify_details.vp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.user_center.identity_certify.vp.adapter.IdentityCertifyRvAdapter;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.user_center.PhotoSelectedEvent;
import com.jaltavel.component_base.orm.response.user_info.CertificateInfoResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IDCardCertifyFragment extends BaseFragment
        implements CertifyDetailsContract.ICertifyDetailsView {
    private static final String TAG = "IDCardCertifyFragment";
    private CertifyDetailsContract.ICertifyDetailsPresenter presenter;
    private FrameLayout mFlHeader;
    private ImageView mIvBack;
    private TextView mTvHeader;
    private EditText mEtName;
    private EditText mEtSerial;
    private ImageView mIvPhotoFront;
    private ImageView mIvPhotoBack;
    private Button mBtnConfirm;
    private ScrollView mScrollView;
    /**
     * Argument key for the CertificateStruct given to newInstance; initData and isModify both read
     * it back.
     */
    private static final String KEY_MODIFY = "key_modify";

    /**
     * A null struct is allowed: initData and isModify then treat the card as not yet certified.
     */
    public static IDCardCertifyFragment newInstance(IdentityCertifyRvAdapter.CertificateStruct modifyIdCard) {
        IDCardCertifyFragment idCardModifyFragment = new IDCardCertifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MODIFY, modifyIdCard);
        idCardModifyFragment.setArguments(bundle);
        return idCardModifyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_idcard_modify, container, false);
        // Registration here and unregistration in onDestroyView limit photo events to the time the
        // view exists.
        EventBus.getDefault().register(this);
        // The presenter field is set only through setPresenter, and it must be set before initData
        // runs below, because initData may call presenter.start().
        new CertifyDetailsPresenter(this);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initViews(View root) {
        mFlHeader = root.findViewById(R.id.fl_fidm_header);
        mIvBack = root.findViewById(R.id.iv_fidm_back);
        mTvHeader = root.findViewById(R.id.tv_fidm_header);
        mEtName = root.findViewById(R.id.et_fidm_name);
        mEtSerial = root.findViewById(R.id.et_fidm_serial);
        mIvPhotoFront = root.findViewById(R.id.iv_fidm_front);
        mIvPhotoBack = root.findViewById(R.id.iv_fidm_backside);
        mBtnConfirm = root.findViewById(R.id.btn_fidm_confirm);
        mScrollView = root.findViewById(R.id.sv_fidm);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        initClicks();
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        // Taps on back are throttled: after one is taken, further taps within 1000 ms are dropped.
        RxView.clicks(mIvBack).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        getActivity().finish();
                    }
                });

        RxView.clicks(mIvPhotoFront).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Records which side is being picked so that onUploadSucceed stores the
                        // returned path in the matching field.
                        mCurrentFront = true;
                        ((CertifyDetailsActivity) getActivity()).pickAndCrop(
                                PhotoSelectedEvent.Type.ID_CARD_FRONT
                        );
                    }
                });

        RxView.clicks(mIvPhotoBack).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        mCurrentFront = false;
                        ((CertifyDetailsActivity) getActivity()).pickAndCrop(
                                PhotoSelectedEvent.Type.ID_CARD_BACKEND
                        );
                    }
                });

        // The checks run inside map, so a failing check throws and reaches the error consumer
        // below instead of submitting. They run in order, so with no photos picked the front-photo
        // message wins even if the text fields are also invalid.
        RxView.clicks(mBtnConfirm).throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(new Function<Unit, Unit>() {
                    @Override
                    public Unit apply(Unit unit) throws Exception {
                        if (TextUtils.isEmpty(mFrontPath)) {
                            throw new IllegalArgumentException("请上传身份证正面");
                        } else if (TextUtils.isEmpty(mBackPath)) {
                            throw new IllegalArgumentException("请上传身份证背面");
                        } else if (RegexUtils.isUsername(mEtName.getText().toString())) {
                            throw new IllegalArgumentException("请正确填写姓名");
                        } else if (!RegexUtils.isIDCard18(mEtSerial.getText().toString())) {
                            throw new IllegalArgumentException("请正确填写身份证号");
                        }
                        return unit;
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        Log.d(TAG, "accept: 点击了提交f: " + mFrontPath + " b: " + mBackPath);
                        // Sends the raw field text and the server-side paths, which come either
                        // from uploads or from onCertifyInfoSucceed.
                        presenter.certifyIdCard(
                                mEtName.getText().toString(),
                                mEtSerial.getText().toString(),
                                mFrontPath,
                                mBackPath
                        );
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shows the message of the first check that failed. initClicks then
                        // re-subscribes all four views, not just the confirm button.
                        Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        // 出错后订阅已结束, 需要重新绑定点击
                        initClicks();
                    }
                });
    }

    @Override
    protected void initData() {
        Log.d(TAG, "initViews: " + getArguments().getSerializable(KEY_MODIFY));
        // Same struct and condition as isModify, so loading stored data and reporting modify mode
        // always agree.
        IdentityCertifyRvAdapter.CertificateStruct struct = (IdentityCertifyRvAdapter.CertificateStruct) getArguments()
                .getSerializable(KEY_MODIFY);
        if (struct != null && struct.isStatus()) {//默认需要加载照片信息了
            // Only a struct whose status is true loads existing data; otherwise the form starts
            // empty.
            presenter.start();
        }
    }

    @Override
    public void onCertifyInfoSucceed(CertificateInfoResponse response) {
        Log.d(TAG, "onCertifyInfoSucceed: " + response);
        mEtName.setText(response.getData().getIdcardName());
        mEtSerial.setText(response.getData().getIdcardNum());
        // For display, each relative path is joined to the resource_url string resource.
        Glide.with(BaseApplication.getContext())
                .load(
                        getResources().getString(R.string.resource_url) + response.getData().getIdcardUrl()
                )
                .dontAnimate()
                .into(mIvPhotoFront);
        Glide.with(BaseApplication.getContext())
                .load(
                        getResources().getString(R.string.resource_url) + response.getData().getIdcardReverseurl()
                )
                .dontAnimate()
                .into(mIvPhotoBack);

        // Only the relative paths are stored. Confirming without picking new photos therefore
        // sends back the same paths the server returned, and both checks for empty paths pass.
        mFrontPath = response.getData().getIdcardUrl();
        mBackPath = response.getData().getIdcardReverseurl();
    }

    @Override
    public void onCertifyInfoFailed(String msg) {
        // A failed load is only logged, so the form stays empty and the user must pick both photos
        // again.
        Log.d(TAG, "onCertifyInfoFailed: " + msg);
    }

    @Override
    public Observable<Boolean> isModify() {
        IdentityCertifyRvAdapter.CertificateStruct struct = (IdentityCertifyRvAdapter.CertificateStruct) getArguments()
                .getSerializable(KEY_MODIFY);
        // Wrapped as a single-item Observable of the same status flag that initData uses.
        return Observable.just(struct != null && struct.isStatus());
    }

    private boolean mCurrentFront = false;//这个用来保存当前上传的是正面还是反面
    /**
     * Both paths start empty. The confirm checks treat an empty path as a missing photo until an
     * upload or a stored-info load sets it.
     */
    private String mFrontPath = "";
    private String mBackPath = "";

    @Override
    public void onUploadSucceed(String path) {
        Log.d(TAG, "onUploadSucceed: " + path);
        // The side comes from mCurrentFront, set by the last photo tap, not from the type in the
        // event.
        if (mCurrentFront) {
            mFrontPath = path;
        } else {
            mBackPath = path;
        }
        Log.d(TAG, "onUploadSucceed:frontPath:  " + mFrontPath + " backPath: " + mBackPath);
    }

    @Override
    public void onUploadFailed(String msg) {
        // A failed upload leaves the previous path in place, while the image view already shows
        // the new photo.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onUpdateInfoSucceed() {
        // The toast shows at subscribe time, and the activity finishes after 1000 ms on the main
        // thread. The null check covers a fragment that was detached during the wait.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Toast.makeText(getActivity(), "修改成功!", Toast.LENGTH_SHORT).show();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    public void onUpdateInfoFailed(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(CertifyDetailsContract.ICertifyDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Subscribe
    public void onEventPhotoSelected(PhotoSelectedEvent event) {//表示选择了图片
        Log.d(TAG, "onEventPhotoSelected: " + event);
        if (event.getType() == PhotoSelectedEvent.Type.ID_CARD_FRONT) {
            mIvPhotoFront.setImageURI(event.getUri());
        } else if (event.getType() == PhotoSelectedEvent.Type.ID_CARD_BACKEND) {
            mIvPhotoBack.setImageURI(event.getUri());
        }
        presenter.uploadPicture(event.getUri());
    }


}
