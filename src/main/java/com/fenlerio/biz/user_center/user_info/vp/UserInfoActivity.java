/*
 * Shows the signed-in user's profile as labelled rows and lets each row be edited and sent to the
 * server through a presenter. onCreate builds the presenter, binds the views and throttled click
 * handlers, then shows a loading dialog while the presenter fetches the profile; the result comes
 * back through onUserInfoSucceed or onUserInfoFailed. A row click opens one of four editors: a
 * text dialog, a sex list, a date wheel sheet or a province/city dialog. Edits pass through
 * validateInput and updateUserInfo, or onCitySelected for the area, each building a partial
 * UserInfo holding only the user id, identity and the changed field. Save results return through
 * onModifySucceed or onModifyFailed.
 */
package com.fenlerio.biz.user_center.user_info.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.account_related.login.model.UserEntity;
import com.fenlerio.biz.user_center.user_info.model.UserInfoModel;
import com.fenlerio.biz.user_center.user_info.vp.widget.ProvinceCityDialog;
import com.fenlerio.biz.user_center.user_info.vp.widget.UserInfoItemView;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;
import com.jaltavel.component_base.orm.response.user_info.CityResponse;
import com.jaltavel.component_base.orm.response.user_info.ProvinceResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateInfoResponse;
import com.jaltavel.component_base.orm.response.user_info.UserInfoResponse;
import com.jaltavel.component_base.utils.EmojiUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

/**
 * Acts as the view half of the user-info contract; it holds no profile data of its own and reads
 * the current user from presenter.readUser() whenever it builds a request.
 */
public class UserInfoActivity extends BaseActivity implements UserInfoContract.IUserInfoView {

    private ImageView mIvBack;//返回
    private UserInfoItemView mUiivNickname;//昵称
    private UserInfoItemView mUiivSex;//性别
    private UserInfoItemView mUiivSchool;//学校
    private UserInfoItemView mUiivArea;//地区
    private UserInfoItemView mUiivRealName;//真实姓名
    private UserInfoItemView mUiivBirth;//生日
    private UserInfoItemView mUiivAddress;//详细地址
    /**
     * Header labels under the profile rows; initViews gives them fixed texts, and
     * onUserInfoSucceed replaces them with the school name and either the main coach or the
     * student count.
     */
    private TextView mTvSchoolName;
    private TextView mTvCoachStudent;

    /**
     * Relative avatar paths compared against the user's current avatar; only an avatar equal to
     * one of these two is swapped when the sex changes.
     */
    private static final String DEFAULT_AVATAR_BOY = "xyy-image/heading-boy.png";

    private static final String DEFAULT_AVATAR_GIRL = "xyy-image/heading-girl.png";

    private static final String TAG = "UserInfoActivity";
    /**
     * Assigned only through setPresenter; initData and every click handler dereference it, so the
     * presenter built in onCreate must call setPresenter before initData runs.
     */
    private UserInfoContract.IUserInfoPresenter presenter;
    /**
     * Shown in initData and dismissed in both onUserInfoSucceed and onUserInfoFailed, so it covers
     * only the first profile load, not later updates.
     */
    private LoadingDialogControl loadingDialogControl;

    /**
     * Supplies the dialog title and input hint for each editable field and selects the branch in
     * validateInput and updateUserInfo. SEX has an empty hint because sex is chosen from a list,
     * not typed. showModifyDialog is only opened for NICK_NAME, SCHOOL, REAL_NAME and ADDRESS.
     */
    enum ModifyType {
        NICK_NAME("修改昵称", "请输入新的昵称"),
        SEX("修改性别", ""),
        SCHOOL("修改学校", "请输入新的学校"),
        AREA("修改地区", "请输入新的地区"),
        REAL_NAME("修改真实姓名", "请输入新的真实姓名"),
        BIRTHDAY("修改生日", "请输入新的生日"),
        ADDRESS("修改住址", "请输入新的住址");

        private String title;
        private String hint;

        ModifyType(String title, String hint) {
            this.title = title;
            this.hint = hint;
        }

        public String getTitle() {
            return title;
        }

        public String getHint() {
            return hint;
        }

        @Override
        public String toString() {
            return "ModifyType{" +
                    "title='" + title + '\'' +
                    ", hint='" + hint + '\'' +
                    '}';
        }
    }
    /**
     * Launches the screen from any Context; it passes no extras because everything is loaded from
     * the presenter.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not stored here; the field is filled when it calls setPresenter. That
        // must happen before initData, which calls presenter.start().
        new UserInfoPresenter(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards teardown so the presenter can release its own work once the screen is gone.
        presenter.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Layout whose ids initViews looks up; a renamed id in activity_user_info would make those
        // findViewById calls return null.
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {

        // Every right-hand value starts empty and is filled by onUserInfoSucceed. The area and
        // address rows hide their bottom line.
        mIvBack = findViewById(R.id.iv_aui_back);
        mUiivNickname = findViewById(R.id.uiiv_nickname);
        mUiivSex = findViewById(R.id.uiiv_sex);
        mUiivSchool = findViewById(R.id.uiiv_school);
        mUiivArea = findViewById(R.id.uiiv_area);
        mUiivRealName = findViewById(R.id.uiiv_realname);
        mUiivBirth = findViewById(R.id.uiiv_birth);
        mUiivAddress = findViewById(R.id.uiiv_address);
        mTvSchoolName = findViewById(R.id.tv_aui_schoolname);
        mTvCoachStudent = findViewById(R.id.tv_aui_coach_student);
        loadingDialogControl = new LoadingDialogControl(this);
        mUiivNickname.setLeftText("昵称");
        mUiivNickname.setRightText("");
        mUiivSex.setLeftText("性别");
        mUiivSex.setRightText("");
        mUiivSchool.setLeftText("学校");
        mUiivSchool.setRightText("");
        mUiivArea.setLeftText("地区");
        mUiivArea.setRightText("");
        mUiivArea.setBottomLineVisible(false);
        mUiivRealName.setLeftText("真实姓名");
        mUiivRealName.setRightText("");
        mUiivBirth.setLeftText("生日");
        mUiivBirth.setRightText("");
        mUiivAddress.setLeftText("详细地址");
        mUiivAddress.setRightText("");
        mUiivAddress.setBottomLineVisible(false);
        mTvSchoolName.setText("school_name");
        mTvCoachStudent.setText("coach_student");
        // Click wiring comes last because the handlers capture the row fields assigned above.
        initClicks();
    }

    @SuppressLint("CheckResult")
    private void initClicks() {

        // throttleFirst keeps the first click in each window and drops the rest: 500 ms for back,
        // 100 ms for the rows. This stops a double tap from opening two dialogs.
        RxView.clicks(mIvBack).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(mUiivNickname).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The row's current text pre-fills the dialog. After a load with an empty
                        // field, that text may be the placeholder "未知" rather than real data.
                        showModifyDialog(mUiivNickname.getRightText(), ModifyType.NICK_NAME);
                    }
                });
        RxView.clicks(mUiivSex).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showSexDialog();
                    }
                });
        RxView.clicks(mUiivSchool).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showModifyDialog(mUiivSchool.getRightText(), ModifyType.SCHOOL);
                    }
                });
        RxView.clicks(mUiivArea).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The area editor needs the province list first, so the click only
                        // requests it; the dialog opens later in onProvinciesSucceed, or
                        // onProvinciesFailed shows a toast.
                        presenter.getProvincies();
                    }
                });
        RxView.clicks(mUiivRealName).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showModifyDialog(mUiivRealName.getRightText(),
                                ModifyType.REAL_NAME);
                    }
                });
        RxView.clicks(mUiivBirth).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showTimePicker();
                    }
                }); RxView.clicks(mUiivAddress).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showModifyDialog(mUiivAddress.getRightText(), ModifyType.ADDRESS);
                    }
                });
    }

    @Override
    protected void initData() {
        // The loading dialog stays up until the presenter answers through onUserInfoSucceed or
        // onUserInfoFailed.
        loadingDialogControl.show();
        presenter.start();
    }

    @Override
    public void setPresenter(UserInfoContract.IUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Item index doubles as the sex code: 0 is "女" (female), 1 is "男" (male). onUserInfoSucceed
     * uses the same convention when it maps sex 1 to "男" and anything else to "女". The code is
     * sent as a string, such as "1", and no length check applies.
     */
    private void showSexDialog() {
        new AlertDialog.Builder(UserInfoActivity.this)
                .setTitle("选择性别")
                .setItems(new CharSequence[]{"女", "男"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mUiivSex.setRightText("女");
                        } else {
                            mUiivSex.setRightText("男");
                        }
                        updateUserInfo(String.valueOf(which), ModifyType.SEX);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The sheet can't be closed by back press or an outside touch, so it only closes through its
     * cancel or confirm buttons.
     */
    private void showTimePicker() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_date);

        WheelDatePicker wheelDatePicker = (WheelDatePicker) bottomSheetDialog.findViewById(R.id.wdp);
        Button btnCancel = (Button) bottomSheetDialog.findViewById(R.id.btn_bsd_cancel);
        Button btnConfirm = (Button) bottomSheetDialog.findViewById(R.id.btn_bsd_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parts are joined with no zero padding: year 2000, month 3, day 5 gives
                // "2000-3-5". The same string is shown in the row and sent to the server.
                String date = wheelDatePicker.getCurrentYear() + "-"
                        + wheelDatePicker.getCurrentMonth() + "-"
                        + wheelDatePicker.getCurrentDay();
                mUiivBirth.setRightText(wheelDatePicker.getCurrentYear() + "-"
                        + wheelDatePicker.getCurrentMonth() + "-"
                        + wheelDatePicker.getCurrentDay());
                bottomSheetDialog.dismiss();

                // Birthdays skip validateInput; its BIRTHDAY case has no check anyway, since the
                // wheel can only produce a real date.
                updateUserInfo(date, ModifyType.BIRTHDAY);
            }
        });

        // Years are limited to 1970–2077.
        wheelDatePicker.setYearFrame(1970, 2077);
        // Posting queues the year selection on the UI thread, so it runs after
        // bottomSheetDialog.show() below has returned, not while the sheet is still being built.
        wheelDatePicker.post(new Runnable() {
            @Override
            public void run() {
                wheelDatePicker.setSelectedYear(2000);
            }
        });
        bottomSheetDialog.show();
    }

    @SuppressLint("ResourceAsColor")
    private void showModifyDialog(String content, ModifyType type) {
        View dialogView = View.inflate(this, R.layout.dialog_userinfo_modify, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView tvDialogTitle = (TextView) dialogView.findViewById(R.id.tv_duim_title);
        EditText etDialogContent = (EditText) dialogView.findViewById(R.id.et_duim);
        Button btnDialogConfirm = (Button) dialogView.findViewById(R.id.btn_duim_confirm);
        Button btnDialogCancel = (Button) dialogView.findViewById(R.id.btn_duim_cancel);

        etDialogContent.setHighlightColor(getResources().getColor(R.color.darkRedTextColor));
        tvDialogTitle.setText(type.getTitle());
        etDialogContent.setHint(type.getHint());
        // An empty row value leaves the box blank so the hint shows.
        if (!TextUtils.isEmpty(content)) {
            etDialogContent.setText(content);
        }

        final AlertDialog alertDialog = builder
                .setView(dialogView)
                .create();

        // The size is set after show(): 300 × 220 dp, converted to pixels for the window
        // attributes.
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = SizeUtils.dp2px(300);
        params.height = SizeUtils.dp2px(220);
        alertDialog.getWindow().setAttributes(params);

        btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput(alertDialog,
                        EmojiUtil.removeAllEmoji(etDialogContent.getText().toString()),
                        type);
            }
        });

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Runs synchronously on the calling thread, since no scheduler is applied. The checks throw
     * IllegalArgumentException with a user-facing message, which reaches onError and becomes a
     * toast. Lengths are String.length() counts taken after emoji removal, so a nickname of only
     * emoji becomes "" and is rejected as empty.
     */
    private void validateInput(AlertDialog dialog, String input, ModifyType type) {
        Observable.just(type)
                .map(new Function<ModifyType, ModifyType>() {
                    @Override
                    public ModifyType apply(ModifyType modifyType) throws Exception {
                        int inputLength = input.length();
                        switch (modifyType) {
                            case NICK_NAME:
                                // Nickname, school and real name accept 1–31 characters. For
                                // example, 31 passes and 32 is rejected.
                                if (inputLength >=32) {
                                    throw new IllegalArgumentException("昵称长度超出限制");
                                } else if (inputLength == 0) {
                                    throw new IllegalArgumentException("昵称不能为空或包含特殊字符");
                                }
                                break;
                            case SCHOOL:
                                if (inputLength >= 32) {
                                    throw new IllegalArgumentException("学校长度超出限制");
                                } else if (inputLength == 0) {
                                    throw new IllegalArgumentException("学校不能为空或包含特殊字符");
                                }
                                break;
                            // AREA and BIRTHDAY pass unchecked; their values come from pickers,
                            // not this text dialog.
                            case AREA:
                                break;
                            case REAL_NAME:
                                if (inputLength >= 32) {
                                    throw new IllegalArgumentException("真实姓名长度超出限制");
                                } else if (inputLength == 0) {
                                    throw new IllegalArgumentException("真实姓名不能为空或包含特殊字符");
                                }
                                break;
                            case BIRTHDAY:
                                break;
                            case ADDRESS:
                                // Address allows up to 65 characters; 66 or more is rejected.
                                if (inputLength >= 66) {
                                    throw new IllegalArgumentException("地址长度超出限制");
                                } else if (inputLength == 0) {
                                    throw new IllegalArgumentException("地址不能为空或包含特殊字符");
                                }
                                break;
                        }
                        return modifyType;
                    }
                })
                .subscribe(new Observer<ModifyType>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ModifyType modifyType) {
                        // The dialog closes only once the input has passed.
                        dialog.dismiss();
                        updateUserInfo(EmojiUtil.removeAllEmoji(input), type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(UserInfoActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a partial update holding the user id, identity and the one changed field. It also
     * writes the new value into its row before the request is sent. onModifyFailed only shows a
     * toast, so a failed save leaves the new value on screen.
     */
    private void updateUserInfo(String newInfo, ModifyType type) {
        UserEntity userEntity = presenter.readUser();
        UserInfoModel.UserInfo newUserInfo = new UserInfoModel.UserInfo();
        newUserInfo.setUserId(userEntity.getUserId());
        newUserInfo.setIden(userEntity.getIden());
        switch (type) {
            case NICK_NAME:
                newUserInfo.setNickName(newInfo);
                mUiivNickname.setRightText(newInfo);
                break;
            case SCHOOL:
                newUserInfo.setSchool(newInfo);
                mUiivSchool.setRightText(newInfo);
                break;
            case REAL_NAME:
                newUserInfo.setRealName(newInfo);
                mUiivRealName.setRightText(newInfo);
                break;
            case ADDRESS:
                newUserInfo.setAddress(newInfo);
                mUiivAddress.setRightText(newInfo);
                break;
            case SEX:
                newUserInfo.setSex(newInfo);
                // A sex change may also change the avatar. The filter lets through only a current
                // avatar equal to one of the two defaults, so a custom picture stays. Example: the
                // avatar is heading-girl.png and "男" is chosen (code "1"), so the map yields
                // heading-boy.png and updateAvatar sends it. Any code other than "1" selects the
                // girl image.
                Observable.just(presenter.readUser().getAvatar())
                        .filter(new Predicate<String>() {
                            @Override
                            public boolean test(String avatar) throws Exception {
                                return avatar.equals(DEFAULT_AVATAR_BOY)
                                        ||
                                avatar.equals(DEFAULT_AVATAR_GIRL);
                            }
                        })
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String avatar) throws Exception {
                                Log.d(TAG, "apply: 性别: " + newInfo);
                                if (newInfo.equals(String.valueOf(1))) {
                                    return DEFAULT_AVATAR_BOY;
                                }
                                else {
                                    return DEFAULT_AVATAR_GIRL;
                                }
                            }
                        })
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                presenter.updateAvatar(s);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failure here is only logged. The main profile update below is
                                // still sent.
                                Log.d(TAG, "accept: 修改头像失败: " + throwable.getLocalizedMessage());
                            }
                        });
                break;
            // The area has its own request in onCitySelected, so reaching this case would send
            // only the id fields.
            case AREA:
                break;
            case BIRTHDAY:
                newUserInfo.setBirthday(newInfo);
                mUiivBirth.setRightText(newInfo);
                break;
        }
        // Sent for every type; each branch above set at most one field besides the ids.
        presenter.updateUserInfo(newUserInfo);
    }

    @Override
    public void onUserInfoSucceed(UserInfoResponse result) {
        Log.d(TAG, "onUserInfoSucceed: " + result);
        loadingDialogControl.dismiss();
        //设置昵称
        mUiivNickname.setRightText(result.getNickname());
        //设置性别
        mUiivSex.setRightText(result.getSex() == 1 ? "男" : "女");
        //设置学校
        mUiivSchool.setRightText(TextUtils.isEmpty(result.getSchool()) ? "未知" : result.getSchool());
        //设置真实姓名
        mUiivRealName.setRightText(result.getName());
        //设置详细地址
        mUiivAddress.setRightText(TextUtils.isEmpty(result.getHomeAddress()) ? "未知" : result.getHomeAddress());
        //设置区域
        mUiivArea.setRightText((!TextUtils.isEmpty(result.getHomeProvinceName()) &&
                        !TextUtils.isEmpty(result.getHomeCityName())) ?
                result.getHomeProvinceName() + " " + result.getHomeCityName() : "未知");
        //设置生日
        mUiivBirth.setRightText(TextUtils.isEmpty(result.getBirthday()) ? "未知" : result.getBirthday());
        //设置学校名称
        mTvSchoolName.setText(result.getNschoolname());

        // An identity of "1" shows the main coach; any other identity shows the student count.
        if (presenter.readUser().getIden().equals("1")) {
            //设置学校名称
            mTvSchoolName.setText(result.getNschoolname());
            //设置主教练
            mTvCoachStudent.setText("主教练: " + result.getMainCoach());
        }
        else {
            //设置学校名称
            mTvSchoolName.setText(result.getNschoolname());
            //设置学员人数
            mTvCoachStudent.setText("学员人数: " + result.getStudentNum());
        }
    }

    @Override
    public void onUserInfoFailed(String msg) {
        loadingDialogControl.dismiss();
        Toast.makeText(UserInfoActivity.this, "读取个人信息发生错误", Toast.LENGTH_LONG).show();
        // Without a loaded profile, the rows would edit unknown values, so they are made
        // unclickable. The back button is left active so the user can leave.
        disableClicks();
    }

    @Override
    public void onCitiesSucceed(List<CityResponse> response) {
    }

    /**
     * The list is copied into an ArrayList for the dialog. Picking a province fetches its cities
     * through the Observable from presenter.getCities, and the list is passed back into the same
     * dialog. Picking a city then sends the province and city codes.
     */
    @Override
    public void onProvinciesSucceed(List<ProvinceResponse> response) {
        Log.d(TAG, "onProvinciesSucceed: " + response);
        ProvinceCityDialog.newInstance(new ArrayList<ProvinceResponse>(response), new ProvinceCityDialog.SelectListener() {
            @Override
            public void onProvinceSelected(ProvinceCityDialog dialog, ProvinceResponse province) {
                Log.d(TAG, "onProvinceSelected: " + province);
                // The province code is a string and is parsed to an int for the request. A code
                // such as "44" becomes 44.
                presenter
                        .getCities(Integer.parseInt(province.getCode()))
                        .subscribe(new Observer<List<CityResponse>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<CityResponse> cityResponses) {
                                // A null or empty city list is not passed on, so the dialog keeps
                                // whatever list it already had.
                                if (cityResponses != null && cityResponses.size() > 0) {
                                    dialog.onReceiveCityList(cityResponses);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onCitySelected(ProvinceCityDialog dialog, ProvinceResponse province, CityResponse city) {
                Log.d(TAG, "onCitySelected: prov: " + province + " city: " + city);
                dialog.dismiss();
                // Built here rather than through updateUserInfo because the area needs two codes,
                // province and city, not one string.
                UserInfoModel.UserInfo newUserInfo = new UserInfoModel.UserInfo();
                newUserInfo.setUserId(presenter.readUser().getUserId());
                newUserInfo.setIden(presenter.readUser().getIden());
                newUserInfo.setProvinceCode(province.getCode());
                newUserInfo.setCityCode(city.getCode());
                // The row keeps the "province city" format that onUserInfoSucceed uses, so the
                // display matches a reload.
                mUiivArea.setRightText(province.getName() + " " + city.getName());
                presenter.updateUserInfo(newUserInfo);
            }
        })
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void onCitiesFailed(String msg) {
        Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProvinciesFailed(String msg) {
        Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onModifySucceed(UpdateInfoResponse response) {
        // Only a toast; the row already shows the new value, set before the request.
        Toast.makeText(UserInfoActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onModifyFailed(String msg) {
        Toast.makeText(UserInfoActivity.this, "修改失败, 请重试!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns off clicks for all seven profile rows but not the back button.
     */
    private void disableClicks() {
        mUiivBirth.setClickable(false);
        mUiivArea.setClickable(false);
        mUiivAddress.setClickable(false);
        mUiivRealName.setClickable(false);
        mUiivSchool.setClickable(false);
        mUiivSex.setClickable(false);
        mUiivNickname.setClickable(false);
    }
}
