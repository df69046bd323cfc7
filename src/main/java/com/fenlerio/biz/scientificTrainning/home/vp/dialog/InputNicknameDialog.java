/*
 * Shows a fixed-size dialog with a nickname field and confirm and cancel buttons, and reports the
 * user's choice over the default EventBus. onCreateView inflates the layout, and initViews looks
 * up the views and subscribes to their clicks. Confirm posts a RegisterRoleEvent with the typed
 * text and an empty sex, and cancel posts a RegisterRoleCancelEvent. Neither handler dismisses the
 * dialog.
 */
package com.fenlerio.biz.scientificTrainning.home.vp.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.scientificTraining.RegisterRoleCancelEvent;
import com.jaltavel.component_base.event.scientificTraining.RegisterRoleEvent;
import com.jaltavel.component_base.widgets.dialog.BaseDialogFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * des: 科研学习 输入昵称 对话框
 */
public class InputNicknameDialog extends BaseDialogFragment {

    private static final String TAG = InputNicknameDialog.class.getSimpleName();

    public static InputNicknameDialog newInstance() {
        return new InputNicknameDialog();
    }

    private View mRoot;
    private EditText mEtInput;
    private Button mBtnConfirm;
    private Button mBtnCancel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_input_nickname,container,false);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window background and size are set in onResume, once the dialog window is showing.
        // The size is 300 by 220 dp, converted to pixels.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(SizeUtils.dp2px(300),SizeUtils.dp2px(220));
    }

    private void initViews(View root){
        mEtInput = (EditText) root.findViewById(R.id.et_din_nickname);
        mBtnConfirm = root.findViewById(R.id.btn_din_confirm);
        mBtnCancel = root.findViewById(R.id.btn_din_cancel);

        // After an accepted confirm, further taps are ignored for 5 seconds, so at most one
        // RegisterRoleEvent is posted in each 5-second window. The filter passes every click.
        RxView
                .clicks(mBtnConfirm)
                .throttleFirst(5000,TimeUnit.MILLISECONDS)
                .filter(new Predicate<Unit>() {
                    @Override
                    public boolean test(Unit unit) throws Exception {
                        return true;
                    }
                })
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The nickname is sent exactly as typed, even when empty, and an empty
                        // string is sent as the sex.
                        EventBus.getDefault().post(RegisterRoleEvent.newInstance(mEtInput.getText().toString(),""));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        // Cancel taps within 100 ms of the last accepted one are dropped, so each tap still posts
        // a RegisterRoleCancelEvent unless it follows another very quickly.
        RxView
                .clicks(mBtnCancel)
                .throttleFirst(100,TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EventBus.getDefault().post(RegisterRoleCancelEvent.newInstance());
                    }
                });
    }
}
