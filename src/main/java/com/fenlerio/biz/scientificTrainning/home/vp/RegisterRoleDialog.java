/*
 * Shows a registration dialog where the user types a nickname and picks male or female, then
 * reports the result over the default EventBus. onCreateView inflates the layout, binds the
 * annotated views and calls initViews, which subscribes to clicks. The two avatars toggle the
 * highlight and set currSex. Cancel posts a cancel event and closes the dialog. Confirm validates
 * the nickname and posts a RegisterRoleEvent with the nickname and the sex alias. A short timer
 * clicks the male avatar so that a sex is selected soon after the dialog appears.
 */
package com.fenlerio.biz.scientificTrainning.home.vp;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.scientificTraining.RegisterRoleCancelEvent;
import com.jaltavel.component_base.event.scientificTraining.RegisterRoleEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * des: 科研学习 注册的 Dialog 对话框
 */
public class RegisterRoleDialog extends DialogFragment {
    private static final String TAG = RegisterRoleDialog.class.getSimpleName();

    public static RegisterRoleDialog newInstance() {
        return new RegisterRoleDialog();
    }

    private static final String KEY_SAVE_INSTANCE_STATE = "key_save_instance_state";

    private View mRoot;

    /**
     * These fields are set by ButterKnife.bind in onCreateView and nulled by unbind in
     * onDestroyView, so they can only be used between those two calls. They are package-visible
     * because the binder assigns them directly.
     */
    @Bind(R.id.et_drr_nickname)
    EditText mEtNickname;

    @Bind(R.id.civ_drr_male)
    CircleImageView mCivMale;

    @Bind(R.id.civ_drr_female)
    CircleImageView mCivFemale;

    @Bind(R.id.btn_drr_confirm)
    Button mBtnConfirm;
    @Bind(R.id.btn_drr_cancel)
    Button mBtnCancel;


    /**
     * Holds the sex chosen by the avatar handlers. It is null until one of those handlers runs,
     * which the delayed default click triggers about 100 ms after initViews.
     */
    private RegisterRoleDialog.SEX currSex;
    /**
     * Maps each selectable sex to the code sent in RegisterRoleEvent: MALE sends "1" and FEMALE
     * sends "2".
     */
    private enum SEX {
        MALE("1"),
        FEMALE("2");
        SEX(String alias){
            this.alias = alias;
        }
        private String alias;
        public String getAlias() {
            return alias;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Makes the window background transparent so that only the inflated layout's own drawing
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRoot = inflater.inflate(R.layout.dialog_register_role, container, false);
        // Binding has to happen before initViews, because initViews subscribes to clicks on the
        // bound fields.
        ButterKnife.bind(this, mRoot);
        initViews(mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("CheckResult")
    private void initViews(View view) {
        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // burst of taps selects only once.
        RxView
                .clicks(mCivMale)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        mCivMale.setImageResource(R.mipmap.ic_st_male_selected);
                        // The selected avatar gets a 2-pixel border and its selected image, and
                        // the other avatar goes back to its normal image with no border.
                        mCivMale.setBorderWidth(2);
                        mCivFemale.setImageResource(R.mipmap.ic_st_female_normal);
                        mCivFemale.setBorderWidth(0);
                        // Confirm later reads currSex, which keeps the highlighted avatar and the
                        // sent alias in step.
                        currSex = SEX.MALE;
                    }
                });

        RxView
                .clicks(mCivFemale)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        mCivFemale.setImageResource(R.mipmap.ic_st_female_selected);
                        mCivFemale.setBorderWidth(2);
                        mCivMale.setImageResource(R.mipmap.ic_st_male_normal);
                        mCivMale.setBorderWidth(0);
                        currSex = SEX.FEMALE;
                    }
                });

        RxView
                .clicks(mBtnCancel)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        EventBus.getDefault().post(RegisterRoleCancelEvent.newInstance());
                        // The cancel event is posted before dismiss, so listeners are told even
                        // though the dialog then closes.
                        dismiss();
                    }
                });

        // Confirm clicks within 1000 ms of the last accepted one are dropped, so a double tap
        // cannot post two registrations.
        RxView
                .clicks(mBtnConfirm)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .map(new Function<Unit, InfoStruct>() {
                    @Override
                    public InfoStruct apply(@NonNull Unit unit) throws Exception {
                        // A non-empty result is a validation message. Throwing it reaches
                        // doOnError, which shows it as a toast, and retry keeps confirm listening.
                        String inputError = checkInput();
                        if(!TextUtils.isEmpty(inputError)){
                            throw new IllegalArgumentException(inputError);
                        }
                        // If no avatar has been clicked yet, currSex is null and getAlias throws.
                        // That error takes the same toast-and-retry path as a validation message.
                        return new InfoStruct(mEtNickname.getText().toString(), currSex.getAlias());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shows the message of whatever error reached the stream, such as the
                        // validation text thrown above. retry then resubscribes to the confirm
                        // clicks, so later taps are still handled.
                        Toast.makeText(getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .retry()
                .subscribe(new Consumer<InfoStruct>() {
                    @Override
                    public void accept(InfoStruct infoStruct) throws Exception {
                        // Only input that passed checkInput reaches this point; the event carries
                        // the nickname text and the alias "1" or "2".
                        EventBus.getDefault().post(RegisterRoleEvent.newInstance(infoStruct.getNickName(), infoStruct.getSex()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(getContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        // select male by default once the views are ready
        Single
                .timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // performClick runs the male click handler, which highlights the avatar
                        // and sets currSex to MALE. observeOn moves this call to the main thread,
                        // because the timer fires on RxJava's computation scheduler.
                        mCivMale.performClick();
                    }
                });
    }

    /**
     * Carries the validated nickname and the sex alias from the map step to the subscriber that
     * posts the event.
     */
    public static class InfoStruct {
        private String nickName;
        private String sex;

        public InfoStruct(String nickName, String sex) {
            this.nickName = nickName;
            this.sex = sex;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }
    }

    /**
     * Returns an empty string when the nickname has text and a message when it is empty; confirm
     * treats any non-empty result as an error. Only empty text fails here, so a nickname made only
     * of spaces passes.
     */
    private String checkInput(){
        if(TextUtils.isEmpty(mEtNickname.getText().toString())){
            return "角色名不能为空";
        }

        return "";
    }

}
