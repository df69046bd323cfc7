/*
 * Hosts one certification form, chosen from the CertificateStruct in the launch Intent, and does
 * photo picking for it. initData adds the fragment picked by CertifyFragmentFactory and then asks
 * for camera permission; only after permission is granted is the PhotoProcessor built. pickAndCrop
 * records a PhotoSelectedEvent.Type and starts the processor. The result comes back through
 * onActivityResult, and the first chosen Uri is posted on the default EventBus tagged with that
 * type. mType and mPhotoProcessor carry the state between these steps.
 */
package com.fenlerio.biz.user_center.certify_details.vp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnono.component_photo_processor.img_select_crop.ImgCompressConfig;
import com.ixnono.component_photo_processor.img_select_crop.ImgCropConfig;
import com.ixnono.component_photo_processor.img_select_crop.ImgSelectConfig;
import com.ixnono.component_photo_processor.img_select_crop.PhotoProcessor;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.fenlerio.biz.user_center.identity_certify.vp.adapter.IdentityCertifyRvAdapter;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.event.user_center.PhotoSelectedEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 用于填写认证详细信息的 activity，
 * 使用不同的 fragment 来填写各个认证详细信息。不同的认证信息
 * 显示不同的 fragment。 使用 Activity 进行组合。
 **/
public class CertifyDetailsActivity extends BaseActivity {
    private static final String TAG = "CertifyDetailsActivity";
    /**
     * Intent extra key for the serialized CertificateStruct, written by actionStart and read back
     * in initData.
     */
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_MODIFY = "key_modify";

    private FrameLayout mFlContainer;
    private PhotoProcessor mPhotoProcessor;
    /**
     * Type recorded by the latest pickAndCrop call; it is attached to the event posted from
     * onActivityResult, so if two picks are started in a row any result is tagged with the second
     * type.
     */
    private PhotoSelectedEvent.Type mType;

    /**
     * The struct is stored as a Serializable extra, and initData casts it back to
     * CertificateStruct, so only that type may be passed here.
     */
    public static void actionStart(@Nonnull Context context, @Nonnull IdentityCertifyRvAdapter.CertificateStruct struct) {
        Intent intent = new Intent(context, CertifyDetailsActivity.class);
        intent.putExtra(KEY_TYPE, struct);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The processor exists only if camera permission was granted, hence the null check before
        // clearing it.
        if (mPhotoProcessor != null) {
            mPhotoProcessor.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certify_details;
    }

    @Override
    protected void initViews() {
        mFlContainer = findViewById(R.id.fl_acd_container);
    }

    @Override
    protected void initData() {
        // 获取 fragment
        IdentityCertifyRvAdapter.CertificateStruct struct = (IdentityCertifyRvAdapter.CertificateStruct) getIntent().getSerializableExtra(KEY_TYPE);
        // The struct is handed on to the chosen fragment's newInstance, and the fragment is added
        // into the activity's frame container.
        Fragment f = CertifyFragmentFactory.create(struct);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_acd_container, f).commit();
        // 同时初始化该界面使用的照片选择器
        initPhotoProcessor();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the processor, which turns it into an Observable of
        // Uri lists; it is observed on the main thread before the event is posted.
        mPhotoProcessor.onActivityResult(requestCode, resultCode, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Uri>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Uri> uris) {
                        // The posted event pairs the first Uri with mType, the type stored by the
                        // last pickAndCrop call; the selection config limits picking to one image
                        // with maxSelectable(1).
                        Log.d(TAG, "onNext: " + uris);
                        // 只抛出一个选择第一个
                        EventBus.getDefault().post(PhotoSelectedEvent.newInstance(uris.get(0), mType));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so a failed pick sends no event to the
                        // requesting form.
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * fragment 把具体的选择工作全部交给 Activity 来进行，这样简化流程
     */
    public void pickAndCrop(PhotoSelectedEvent.Type type) {
        // The type is stored before the null check, so it is kept even when the call returns early
        // because no processor was built.
        mType = type;
        if (mPhotoProcessor == null) {
            return;
        }
        mPhotoProcessor.pickAndCrop();
    }

    private void initPhotoProcessor() {
        // RxPermissions asks for CAMERA and the filter drops a false result, so onNext runs only
        // when permission is granted; on refusal mPhotoProcessor stays null and pickAndCrop does
        // nothing.
        new RxPermissions(this).request(Manifest.permission.CAMERA)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Builds three configs: selection allows at most one image, offers the camera
                    // and excludes video; compression uses a GIF filter and a threshold of 100;
                    // cropping uses a 3:2 aspect ratio.
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // 选择配置
                        ImgSelectConfig selectConfig = new ImgSelectConfig.Builder()
                                .maxSelectable(1)
                                .authorityPath("com.fenlerio.zysj.fileprovider")
                                // 是否允许使用相机
                                .captureEnable(true)
                                // 不选择视频
                                .selectVideo(false)
                                // 设置选择回调
                                .setSelectListener(new OnSelectedListener() {
                                    // This listener only logs; the picked image reaches the form
                                    // through onActivityResult instead.
                                    @Override
                                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                        Log.d(TAG, "onSelected: " + uriList);
                                    }
                                })
                                .build();

                        // 压缩配置
                        ImgCompressConfig compressConfig = new ImgCompressConfig.Builder()
                                .setFilter(new ImgCompressConfig.GifFilter())
                                // 压缩阈值
                                .setThreshold(100)
                                .build();

                        // 裁剪配置
                        ImgCropConfig cropConfig = new ImgCropConfig.Builder()
                                // 裁剪的比例
                                .aspectRatio(ImgCropConfig.AspectRatio.THREE_TO_TWO)
                                .build();

                        // getInstance gets this activity, null as its second argument and the
                        // three configs; the instance is then used by pickAndCrop,
                        // onActivityResult and onDestroy.
                        mPhotoProcessor = PhotoProcessor.getInstance(CertifyDetailsActivity.this, null, selectConfig, cropConfig, compressConfig);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private static final class CertifyFragmentFactory {
        public static Fragment create(@Nonnull IdentityCertifyRvAdapter.CertificateStruct struct) {
            Log.d(TAG, "create: " + struct);

            // Chooses the form by struct type: IDENTITY_CARD gives the ID card fragment and
            // CHESS_LEVEL_CARD the chess level fragment; any other type returns null.
            switch(struct.getType()) {
                case IDENTITY_CARD:
                    return IDCardCertifyFragment.newInstance(struct);
                case CHESS_LEVEL_CARD:
                    return ChessLevelCertifyFragment.newInstance(struct);
            }
            return null;
        }
    }
}
