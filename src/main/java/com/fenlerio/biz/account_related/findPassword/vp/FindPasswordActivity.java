/*
 * Drives a forgotten-password reset screen in three server steps. On creation it makes a random
 * uuid and loads an image captcha for it on a background thread, and a Handler shows the image on
 * the main thread. The code button first posts the account and phone for checking. On status 200
 * it posts the phone, the typed image code and the same uuid to request an SMS code, and if that
 * succeeds it starts a 60-tick countdown. The confirm button validates every field in a fixed
 * order and then posts the new password with the SMS code. On status 200 it broadcasts a
 * ResetPwdEvent with the account and password and closes the screen.
 */
package com.fenlerio.biz.account_related.findPassword.vp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenlerio.base.BaseActivity;
import com.fenlerio.biz.accountRelated.findPassword.model.RetrievePasswordResponse;
import com.fenlerio.biz.accountRelated.findPassword.model.SendPhoneCapchaResponse;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.StringUtils;
import com.fenlerio.utils.Utils;
import com.fenlerio.zysj.R;
import com.fenlerio.zyjy.BaseApplication;
import com.jaltavel.component_base.event.ResetPwdEvent;
import com.jaltavel.component_base.exception.ParseResponseException;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.account.InvalidateAccountPhoneResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks: initView registers this activity as the listener on the back icon, the
 * captcha image, the code button and the confirm button.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FindPasswordActivity";
    /**
     * The String fields below are snapshots of the inputs, written only by validateAndReset; the
     * network methods read the controls directly instead.
     */
    private String duanxin_code;// 短信验证码
    private EditTextControl account;// 登录名
    private String accountStr;
    private EditTextControl password;//密码
    private String passwordStr;
    private EditTextControl confirmpassword;// 第二次确认密码
    private String confirmPasswordStr;
    private EditTextControl phone;// 手机号码
    private String mobileStr;// 注册手机号码
    private EditTextControl pic_code;
    private String checkcodeStr;
    private ImageView checkcode_Image;
    private EditTextControl check_code;
    private ImageView iv_back;
    private TextView btn_checkcode;
    private LoadingDialogControl loadingDialog;
    private String homeUri;
    private Utils utils;
    private ImageView ok_btn;
    /**
     * Random id made in onCreate and sent as uid both with the captcha image request and with the
     * SMS request, so the two calls carry the same key; it is cleared in onDestroy.
     */
    private String uuid;
    /**
     * Holds the countdown subscription so onDestroy can stop it before it touches views of a
     * finished activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Shared by every captcha image load; each load installs a fresh cookie store into it, so only
     * cookies from the latest image request are kept here.
     */
    private HttpContext context = new BasicHttpContext();


    /**
     * Starts the screen with a bare intent; the activity reads no extras.
     */
    public static void actionStart(@NonNull Context context) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //5.0 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.chess_A43623));
        }
        setContentView(R.layout.activity_find_password);
        // The order matters: views must exist before the captcha image arrives, and uuid must be
        // set before initData, because the image URL embeds it.
        initView();
        uuid = UUID.randomUUID().toString();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a running countdown, whose onComplete would otherwise re-enable the
        // button and click the image after the screen is gone.
        compositeDisposable.dispose();
        uuid = null;
    }

    /**
     * Builds a new dialog on each call; dismissDialog uses whichever instance was created last.
     */
    private void showDialog() {
        loadingDialog = new LoadingDialogControl(this);
        loadingDialog.setContext("提交数据中...");
        loadingDialog.show();
    }

    /**
     * Expects showDialog to have run first, which holds on the only path here: retrievePassword
     * shows it and its response handler dismisses it.
     */
    private void dismissDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initData() {
        loadCheckCodePic();
    }


    private void initView() {
        utils = Utils.getInstance();
        homeUri = getResources().getString(R.string.home_url);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        account = findViewById(R.id.account);
        password = findViewById(R.id.password);
        confirmpassword = findViewById(R.id.confirmpassword);
        phone = findViewById(R.id.phone);
        pic_code = findViewById(R.id.pic_edit);
        checkcode_Image = findViewById(R.id.checkcode_Image);
        checkcode_Image.setOnClickListener(this);
        check_code = findViewById(R.id.checkcodeEdit);
        btn_checkcode = findViewById(R.id.btn_checkcode);
        btn_checkcode.setOnClickListener(this);
        ok_btn = findViewById(R.id.imageViewBtn);
        ok_btn.setOnClickListener(this);
        account.setType("normal");
        account.setHint("账号 (必填)");
        password.setType("password");
        password.setType("normal");
        password.setHint("新密码 (必填)");
        confirmpassword.setType("password");
        confirmpassword.setType("normal");
        confirmpassword.setHint("确认密码 (必填)");
        phone.setType("phone");
        phone.setType("normal");
        phone.setHint("手机号码 (必填)");
        pic_code.setType("number");
        pic_code.setHint("图片验证码 ");
        check_code.setType("number");
        check_code.setHint("短信验证码 ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkcode_Image:
                loadCheckCodePic();
                break;
            case R.id.iv_back:
                quit();
                break;
            case R.id.btn_checkcode:
                checkAccountAndPhone();
                break;
            case R.id.imageViewBtn:
                validateAndReset();
                break;
        }
    }

    /**
     * Does the GET off the main thread. BufferedHttpEntity reads the whole body into memory, so
     * the stream given to the Handler can be decoded after this thread ends. Any exception is only
     * printed, so the old image stays. The URL has the form home_url +
     * "/base/createCheckCode.do?uid=" + uuid.
     */
    private void loadCheckCodePic() {
        new Thread() {
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(
                            getResources().getString(R.string.home_url) + "/base/createCheckCode.do"+"?uid="+uuid);
                    BasicCookieStore cookieStore = new BasicCookieStore();
                    // A new store on each load replaces the cookies from the previous image
                    // request.
                    context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
                    HttpResponse response = client.execute(get, context);
                    HttpEntity entity = response.getEntity();
                    Message msg = HttpPostHandler.obtainMessage();
                    msg.obj = new BufferedHttpEntity(entity).getContent();
                    HttpPostHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();// 加载验证码
    }

    /**
     * Created during field initialisation on the main thread, so it is bound to the main Looper
     * and may set the bitmap. A stream that cannot be decoded is ignored silently.
     */
    Handler HttpPostHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Bitmap bm = BitmapFactory.decodeStream((InputStream) msg.obj);
                checkcode_Image.setImageBitmap(bm);
            } catch (Exception e) {
            }
        }
    };

    /**
     * interval emits 0, 1, 2 and so on, the first at once and the rest one second apart. take(60)
     * keeps ticks 0 through 59, which map to labels "60" down to "1", so the label reads "60s重发" …
     * "1s重发" and the stream completes about 59 seconds after the first tick.
     */
    private void showBtnCountDown() {
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(60)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return String.valueOf(60 - aLong);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        btn_checkcode.setClickable(false);
                        btn_checkcode.setEnabled(false);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String s) {
                        Log.d(TAG, "onNext: " + s);
                        btn_checkcode.setText(s + "s重发");

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete: ");
                        btn_checkcode.setEnabled(true);
                        btn_checkcode.setClickable(true);
                        btn_checkcode.setText("获取验证码");
                        checkcode_Image.performClick();
                    }
                });
    }

    /**
     * Called with true only after the server accepts an SMS request.
     */
    private void enableComfirm(boolean enableable) {
        ok_btn.setEnabled(enableable);
        ok_btn.setClickable(enableable);
    }

    /**
     * Counts exactly 4 characters of the untrimmed text and does not check that they are digits.
     */
    private boolean checkSMSCode() {
        return check_code.getText().length() == 4;
    }

    private void retrievePassword() {
        // Reached only from validateAndReset(), after all field checks pass.
        if (checkSMSCode()) {
            HttpPostTask task = new HttpPostTask();
            ArrayMap<String,String> map = new ArrayMap<>();
            map.put("phoneNumber", phone.getText().trim());
            map.put("username", account.getText().trim());
            map.put("password", password.getText().trim());
            map.put("inputCaptcha", check_code.getText().trim());
            map.put("type", "1");
            task.setTaskHandler(new RetrievePasswordHttpTaskHandler());
            task.post(getResources().getString(R.string.home_url) + "base/retrievePassword.do"
                    , map, null);
            showDialog();
        } else {
            Toast.makeText(this, "请输入正确的4位短信验证码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached only after the server accepts the account and phone. The trimmed image code must be
     * non-empty and exactly 4 characters long, and both failing branches show the same toast.
     */
    private void sendPhoneCapcha() {
        if (!StringUtils.isNullOrEmpty(pic_code.getText().trim())) {
            if (pic_code.getText().trim().length() == 4) {
                HttpPostTask mHttpTask = new HttpPostTask();
                ArrayMap<String,String> map = new ArrayMap<>();
                map.put("phoneNumber", phone.getText().trim());
                map.put("randCheckCode", pic_code.getText().trim());
                map.put("uid", uuid);
                mHttpTask.setTaskHandler(new sendPhoneCaptchaHttpTaskHandler());
                mHttpTask.post(homeUrl + "base/sendPhoneCaptcha.do", map, null);
            } else {
                showToastS("请输入图片验证码");
            }
        } else {
            showToastS("请输入图片验证码");
        }
    }

    /**
     * Parses the reply on an io thread. Status "200" goes to the success consumer. Any other
     * status becomes an error carrying the server's error_msg, which the error consumer shows as a
     * toast. An exception thrown while parsing inside the create block also reaches that consumer.
     */
    class RetrievePasswordHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            Log.d(TAG, "RetrievePasswordHttpTaskHandler taskSuccessful: " + result);
            // Dismissed before parsing, so the dialog closes whether or not the reset succeeded.
            dismissDialog();
            Single.create(new SingleOnSubscribe<RetrievePasswordResponse>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<RetrievePasswordResponse> emitter) throws Exception {
                    Gson gson = GsonProvider.get();
                    RetrievePasswordResponse response = gson.fromJson(result, RetrievePasswordResponse.class);
                    if (response.getStatus().equals(String.valueOf(200))) {
                        emitter.onSuccess(response);
                    } else {
                        emitter.onError(new JsonParseException(response.getError_msg()));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RetrievePasswordResponse>() {
                        @Override
                        public void accept(RetrievePasswordResponse retrievePasswordResponse) throws Exception {
                            // On success the server's error_msg field is what the user sees. The
                            // event then passes the trimmed account and new password to any
                            // subscriber before the screen closes.
                            Toast.makeText(FindPasswordActivity.this, retrievePasswordResponse.getError_msg(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(ResetPwdEvent.newInstance(account.getText().trim(), password.getText().trim()));
                            finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                            Toast.makeText(FindPasswordActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });


        }

        @Override
        public void taskFailed(int error, String result) {
            // A transport failure only closes the dialog and logs; the user sees no message.
            Log.d(TAG, "taskFailed: " + result);
            dismissDialog();
        }

        @Override
        public void progressUpdate(long progress, long max) {

        }

        @Override
        public void taskCancel() {

        }
    }

    /**
     * Success enables the confirm button and starts the countdown. Every failure, including a
     * non-200 status whatever its error_msg, shows the fixed wrong-image-code toast and reloads
     * the image so the user can retry.
     */
    class sendPhoneCaptchaHttpTaskHandler implements HttpPostTask.HttpTaskHandler {

        @Override
        public void taskSuccessful(String result) {
            Log.d(TAG, "sendPhoneCaptchaHttpTaskHandler taskSuccessful: " + result);

            Single.create(new SingleOnSubscribe<SendPhoneCapchaResponse>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<SendPhoneCapchaResponse> emitter) throws Exception {
                    Gson gson = GsonProvider.get();
                    SendPhoneCapchaResponse response = gson.fromJson(result, SendPhoneCapchaResponse.class);
                    // This response exposes its status as getStatus_code, while the reset response
                    // uses getStatus.
                    if (response.getStatus_code().equals("200")) {
                        emitter.onSuccess(response);
                    } else {
                        emitter.onError(new ParseResponseException(response.getError_msg()));
                    }
                }
            }).compose(RxTransformer.switchSingle())
                    .subscribe(new Consumer<SendPhoneCapchaResponse>() {
                        @Override
                        public void accept(SendPhoneCapchaResponse sendPhoneCapchaResponse) throws Exception {
                            enableComfirm(true);
                            showBtnCountDown();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(FindPasswordActivity.this, "请输入正确的图片验证码", Toast.LENGTH_SHORT).show();
                            checkcode_Image.performClick();
                        }
                    });


        }

        @Override
        public void taskFailed(int error, String result) {
            // Transport failures show a generic error and leave the image unchanged.
            Toast.makeText(FindPasswordActivity.this, "很抱歉发生错误", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "taskFailed: error: " + error + " result " + result);
        }

        @Override
        public void progressUpdate(long progress, long max) {

        }

        @Override
        public void taskCancel() {

        }
    }


    /**
     * Checks run in a fixed order and only the first failure is reported: account, password,
     * confirmation, SMS code, phone, then image code. That field gets the error and the focus, and
     * retrievePassword runs only if all pass. Values are checked untrimmed here but trimmed when
     * sent.
     */
    private void validateAndReset() {
        // The whole account must be letters, digits, underscore or characters from U+4E00 to
        // U+9FA5. For example "ab_12" passes the pattern but fails the length check at 5
        // characters.
        Pattern userPattern = Pattern.compile("^[a-zA-Z0-9_\u4E00-\u9FA5]+$");
        // find() rejects a password with a Han character anywhere, so "abc中123" fails.
        Pattern passwordPattern = Pattern.compile("\\p{IsHan}");
        baseApp = BaseApplication.getInstance();
        boolean cancel = false;
        View focusView = null;
        accountStr = account.getText();
        passwordStr = password.getText();// 密码
        confirmPasswordStr = confirmpassword.getText();// 再次密码
        duanxin_code = check_code.getText();
        mobileStr = phone.getText();
        checkcodeStr = pic_code.getText();
        Matcher userPatternMatcher = userPattern.matcher(accountStr);
        Matcher passwordPatternMatcher = passwordPattern.matcher(passwordStr);
        if (TextUtils.isEmpty(accountStr)) {
            account.setError("必填");
            focusView = account;
            cancel = true;
        } else if (!userPatternMatcher.matches()) {
            account.setError("登录名不合法");
            focusView = account;
            cancel = true;
        } else if (accountStr.length() < 6) {
            account.setError("登录名长度必须大于6位");
            focusView = account;
            cancel = true;
        } else if (accountStr.length() > 100) {
            account.setError("登录名长度不能超过100位");
            focusView = account;
            cancel = true;
        } else if (TextUtils.isEmpty(passwordStr)) {
            password.setError("必填");
            focusView = password;
            cancel = true;
        } else if (passwordPatternMatcher.find()) {
            password.setError("密码不能包含汉字");
            focusView = password;
            cancel = true;
        } else if (passwordStr.length() < 6) {
            password.setError("密码长度必须大于6位");
            focusView = password;
            cancel = true;
        } else if (passwordStr.length() > 200) {
            password.setError("密码长度不能超过200位");
            focusView = password;
            cancel = true;
        } else if (TextUtils.isEmpty(confirmPasswordStr)) {
            confirmpassword.setError("必填");
            focusView = confirmpassword;
            cancel = true;
        } else if (!passwordStr.equals(confirmPasswordStr)) {
            confirmpassword.setError("两次密码不同");
            focusView = confirmpassword;
            cancel = true;
        } else if (TextUtils.isEmpty(duanxin_code)) {
            check_code.setError("必填");
            focusView = check_code;
            cancel = true;
        } else if (TextUtils.isEmpty(mobileStr)) {
            phone.setError("必填");
            focusView = phone;
            cancel = true;
        } else if (TextUtils.isEmpty(checkcodeStr)) {
            pic_code.setError("必填");
            focusView = pic_code;
            cancel = true;
        }
        // Every failing branch sets focusView together with cancel, so focusView is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            retrievePassword();
        }
    }

    /**
     * Posts the raw inputs with no local validation. A parse exception is turned into null, and
     * Gson also returns null for an empty body, so both cases hit the generic toast. The
     * constant-first "200".equals tolerates a null status. A non-200 status shows the server's
     * error_msg, and a transport failure is only logged.
     */
    private void checkAccountAndPhone() {
        HttpPostTask mHttpTask = new HttpPostTask();
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("username", account.getText().trim());
        params.put("phoneNumber", phone.getText().trim());
        params.put("type", String.valueOf(1));
        mHttpTask.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
            @Override
            public void taskSuccessful(String result) {
                Log.d(TAG, "校验账号&&手机号: taskSuccessful: " + result);
                Gson gson = GsonProvider.get();
                InvalidateAccountPhoneResponse invalidateAccountPhoneResponse;
                try {
                    invalidateAccountPhoneResponse = gson
                            .fromJson(result, InvalidateAccountPhoneResponse.class);
                } catch (JsonParseException e) {
                    invalidateAccountPhoneResponse = null;
                }
                if (invalidateAccountPhoneResponse == null) {
                    Toast.makeText(FindPasswordActivity.this, "很抱歉发生错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("200".equals(invalidateAccountPhoneResponse.getStatus_code())) {
                    sendPhoneCapcha();
                } else {
                    Toast.makeText(getApplicationContext(),
                            invalidateAccountPhoneResponse.getError_msg()
                            ,Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void taskFailed(int error, String result) {
                Log.d(TAG, "校验账号&&手机号: taskFailed: result: " + result + "error: " + error);
            }

            @Override
            public void progressUpdate(long progress, long max) {
            }

            @Override
            public void taskCancel() {

            }
        });
        // The callback set above runs when this post completes, and its success path leads on to
        // sendPhoneCapcha.
        mHttpTask.post(homeUri + "base/checkUsernameAndPhoneNumber.do", params, null);

    }

}
