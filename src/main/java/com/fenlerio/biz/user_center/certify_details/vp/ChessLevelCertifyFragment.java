/*
 * Runs the screen for entering or editing a chess-level certificate: a photo, a name, a serial
 * number, a date and a title. Clicks on the views are wired as RxView streams. Date and title come
 * from bottom-sheet wheel pickers, and Confirm validates the form before passing the field texts
 * and mUrl to the presenter. A photo picked through the host activity returns as a
 * PhotoSelectedEvent on EventBus; it is previewed, then uploaded, and the upload sets mUrl. When
 * the argument struct's status is true, the presenter loads the existing certificate and
 * onCertifyInfoSucceed fills the form; a successful update toasts and finishes the activity one
 * second later.
 */
package com.fenlerio.biz.user_center.certify_details.vp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.user_center.certify_details.model.CertifyDetailsModel;
import com.fenlerio.biz.user_center.identity_certify.vp.adapter.IdentityCertifyRvAdapter;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseFragment;
import com.jaltavel.component_base.event.user_center.PhotoSelectedEvent;
import com.jaltavel.component_base.orm.response.user_info.CertificateInfoResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChessLevelCertifyFragment extends BaseFragment implements CertifyDetailsContract.ICertifyDetailsView {

    private static final String TAG = "ChessLevelCertifyFragme";

    /**
     * Argument key under which newInstance stores the CertificateStruct; initData and isModify
     * read it back with getSerializable.
     */
    private static final String KEY_MODIFY = "key_modify";

    /**
     * Assigned only through setPresenter; the presenter created in onCreateView is not kept by
     * this class.
     */
    private CertifyDetailsContract.ICertifyDetailsPresenter presenter;

    private TextView mTvHeader;
    private ImageView mIvBack;
    private ImageView mIvPhoto;
    private EditText mEtName;
    private EditText mEtSerial;
    private TextView mtvTime;
    private TextView mTvTitle;
    private Button mBtnConfirm;
    private ImageView mIvTitleMore;
    private ImageView mIvTimeMore;

    /**
     * Image path sent with the certificate. It is filled either from loaded certificate info or
     * from a finished upload; while it is empty, Confirm is rejected.
     */
    private String mUrl;

    /**
     * Only the struct is stored in the arguments, so it is available in onCreateView and to
     * isModify.
     */
    public static ChessLevelCertifyFragment newInstance(IdentityCertifyRvAdapter.CertificateStruct struct) {
        ChessLevelCertifyFragment fragment = new ChessLevelCertifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MODIFY, struct);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot is assigned before initViews looks views up in it.
        mRoot = inflater.inflate(R.layout.fragment_chesslevel_modify, container, false);
        // Registered here so that onEventPhotoSelected receives photo results; unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // initData runs after this line and calls presenter.start, so it relies on setPresenter
        // having been called by then.
        new CertifyDetailsPresenter(this);
        initViews(mRoot);
        // initViews runs before initData because loaded certificate info is written straight into
        // the views.
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View view) {
        mTvHeader = view.findViewById(R.id.tv_fclm_header);
        mIvBack = view.findViewById(R.id.iv_fclm_back);
        mIvPhoto = view.findViewById(R.id.iv_fclm_front);
        mEtName = view.findViewById(R.id.et_fclm_name);
        mEtSerial = view.findViewById(R.id.et_fclm_serial);
        mtvTime = view.findViewById(R.id.tv_fclm_time_input);
        mTvTitle = view.findViewById(R.id.tv_fclm_title_input);
        mBtnConfirm = view.findViewById(R.id.btn_fclm_confirm);
        mIvTitleMore = view.findViewById(R.id.iv_fclm_title_more);
        mIvTimeMore = view.findViewById(R.id.iv_fclm_time_more);
        // The views must be assigned before initClicks, because it subscribes to clicks on each of
        // them.
        initClicks();
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        // throttleFirst passes the first tap and drops further taps for 1000 ms, so a double tap
        // finishes the activity only once.
        RxView.clicks(mIvBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        getActivity().finish();
                    }
                });
        // Tapping the date text opens the date picker; the arrow icon below does the same.
        RxView.clicks(mtvTime).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit unit) {
                showTimePicker();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: " + e.getLocalizedMessage());
                // An error ends this subscription, so initClicks is called to subscribe the click
                // streams again.
                initClicks();
            }

            @Override
            public void onComplete() {

            }
        });
        RxView.clicks(mTvTitle).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit unit) {
                showTitlePicker();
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
        // The host activity must be a CertifyDetailsActivity. The chosen photo is not returned
        // here; it arrives later in onEventPhotoSelected.
        RxView.clicks(mIvPhoto).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                ((CertifyDetailsActivity) getActivity()).pickAndCrop(PhotoSelectedEvent.Type.CHESS_LEVEL);
            }
        });
        // The checks run in order: image path, name, date, title. The first failing check throws,
        // and its message reaches the error consumer below. The serial number is not checked.
        RxView.clicks(mBtnConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).map(new Function<Unit, Unit>() {
            @Override
            public Unit apply(Unit unit) throws Exception {
                if (TextUtils.isEmpty(mUrl)) {
                    throw new IllegalArgumentException("请上传等级证书");
                } else if (RegexUtils.isUsername(mEtName.getText().toString())) {
                    throw new IllegalArgumentException("请正确填写姓名");
                } else if (TextUtils.isEmpty(mtvTime.getText().toString())) {
                    throw new IllegalArgumentException("请选择证书获得时间");
                } else if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
                    throw new IllegalArgumentException("请选择头衔");
                }
                return unit;
            }
        }).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The raw texts are passed as typed or picked; the date is in the year-month-day
                // form built by showTimePicker.
                presenter.certifyChessLevel(
                        mEtName.getText().toString(),
                        mEtSerial.getText().toString(),
                        mtvTime.getText().toString(),
                        mTvTitle.getText().toString(),
                        mUrl
                );
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Shows the validation message. The error has ended the stream, so initClicks
                // subscribes again so that Confirm keeps working.
                Toast.makeText(getActivity(), throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                initClicks();
            }
        });
        // The arrow icons use a 100 ms throttle instead of 1000 ms.
        RxView.clicks(mIvTimeMore).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit unit) {
                showTimePicker();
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
        RxView.clicks(mIvTitleMore).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Observer<Unit>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Unit unit) {
                showTitlePicker();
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

    }

    /**
     * Opens a single-column wheel that lists every ChessLevel value in enum order; confirming
     * writes the chosen level's description into the title field.
     */
    private void showTitlePicker() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_single);
        // With cancel and outside-touch dismissal turned off, only the two buttons close the
        // sheet.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        WheelPicker wheelPicker = bottomSheetDialog.findViewById(R.id.wp_bss);
        Button btn_cancel = bottomSheetDialog.findViewById(R.id.btn_bss_cancel);
        Button btn_confirm = bottomSheetDialog.findViewById(R.id.btn_bss_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because the wheel's data is the ChessLevel list set below.
                CertifyDetailsModel.ChessLevel playLevel = (CertifyDetailsModel.ChessLevel) wheelPicker.getData().get(wheelPicker.getCurrentItemPosition());
                mTvTitle.setText(playLevel.getDesc());
                bottomSheetDialog.dismiss();
            }
        });
        List<CertifyDetailsModel.ChessLevel> list = new ArrayList<>();
        for (CertifyDetailsModel.ChessLevel level : CertifyDetailsModel.ChessLevel.values()) {
            list.add(level);
        }
        // The data is set after the listeners are attached, and before show.
        wheelPicker.setData(list);
        bottomSheetDialog.show();
    }

    /**
     * Opens a date wheel sheet; confirming writes the selected date into the date field as text.
     */
    private void showTimePicker() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_date);
        final WheelDatePicker wheelDatePicker = bottomSheetDialog.findViewById(R.id.wdp);
        Button btn_cancel = bottomSheetDialog.findViewById(R.id.btn_bsd_cancel);
        Button btn_confirm = bottomSheetDialog.findViewById(R.id.btn_bsd_confirm);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: "
                        + wheelDatePicker.getCurrentYear() + " "
                        + wheelDatePicker.getCurrentMonth() + " "
                        + wheelDatePicker.getCurrentDay()
                );
                // For example, year 2000, month 5 and day 3 become "2000年5月3日". The month and day
                // are not zero-padded.
                mtvTime.setText(wheelDatePicker.getCurrentYear() + "年" +
                                wheelDatePicker.getCurrentMonth() + "月" +
                                wheelDatePicker.getCurrentDay() + "日"
                        );
                bottomSheetDialog.dismiss();
            }
        });
        // Limits the year wheel to 1970 through 2077.
        wheelDatePicker.setYearFrame(1970, 2077);
        wheelDatePicker.post(new Runnable() {
            /**
             * 视图就绪后再选中2000年
             */
            @Override
            public void run() {
                wheelDatePicker.setSelectedYear(2000);
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    protected void initData() {
        // Reads the KEY_MODIFY entry as a boolean for logging only; the struct itself is read on
        // the next line.
        Log.d(TAG, "initViews: " + getArguments().getBoolean(KEY_MODIFY));
        IdentityCertifyRvAdapter.CertificateStruct certificateStruct = (IdentityCertifyRvAdapter.CertificateStruct) getArguments().getSerializable(KEY_MODIFY);
        // With no struct, or with status false, nothing is loaded and the form starts empty.
        if (certificateStruct != null) {
            if (certificateStruct.isStatus()) {
                presenter.start();
            }
        }
    }

    /**
     * Fills the form with the loaded certificate so that the user edits existing values.
     */
    @Override
    public void onCertifyInfoSucceed(CertificateInfoResponse response) {
        Log.d(TAG, "onCertifyInfoSucceed: " + response);
        CertificateInfoResponse.DataBean data = response.getData();
        mEtName.setText(data.getCertificateName());
        mEtSerial.setText(data.getCertificateNum());
        mTvTitle.setText(data.getPlayLeval());
        mtvTime.setText(data.getGetcertificateTime());

        // The image is loaded from the resource_url base joined with the stored path, while mUrl
        // keeps only the stored path. Glide gets the application context, so the load is not tied
        // to this fragment's lifecycle.
        Glide
                .with(BaseApplication.getContext())
                .load(getResources().getString(R.string.resource_url) + data.getCertificateUrl())
                .dontAnimate()
                .into(mIvPhoto);
        // Setting mUrl lets Confirm pass without a new upload.
        mUrl = data.getCertificateUrl();
    }

    @Override
    public void onCertifyInfoFailed(String message) {
        // A failed load is only logged; the form stays as it was.
        Log.d(TAG, "onCertifyInfoFailed: " + message);
    }

    @Override
    public Observable<Boolean> isModify() {
        // Wraps the argument struct's status in an Observable that emits that one value.
        return Observable.just(((IdentityCertifyRvAdapter.CertificateStruct) getArguments().getSerializable(KEY_MODIFY)).isStatus());
    }

    @Override
    public void onUploadSucceed(String url) {
        Log.d(TAG, "onUploadSucceed: " + url);
        // Replaces any earlier path, so Confirm sends the latest uploaded image.
        mUrl = url;
    }

    @Override
    public void onUploadFailed(String message) {
        // Shows the failure message; mUrl keeps its previous value.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onUpdateInfoSucceed() {
        // The toast is shown as soon as the timer is subscribed, and the activity finishes when
        // the timer fires 1000 ms later.
        Observable
                .timer(1000, TimeUnit.MILLISECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Toast.makeText(getActivity(), "修改成功!", Toast.LENGTH_SHORT).show();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getActivity().finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "" + throwable.getLocalizedMessage());
                    }
                });
    }

    @Override
    public void onUpdateInfoFailed(String message) {
        // Only shows the message; the form and its click streams stay as they are for another try.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(CertifyDetailsContract.ICertifyDetailsPresenter presenter) {
        // Receives the presenter, which later calls the view methods above.
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged; picked photos reach this fragment through
        // onEventPhotoSelected.
        Log.d(TAG, "onActivityResult: " + data);

    }

    /**
     * Receives each PhotoSelectedEvent posted on the default EventBus while the view exists.
     */
    @Subscribe
    public void onEventPhotoSelected(PhotoSelectedEvent event) {
        Log.d(TAG, "onEventPhotoSelected: " + event);
        // The local image is previewed at once, but mUrl changes only when onUploadSucceed runs;
        // until then, Confirm uses the earlier path or is rejected if there is none.
        mIvPhoto.setImageURI(event.getUri());
        presenter.uploadPicture(event.getUri());
    }
}
