/*
 * Drives a registration screen that collects login name, password, confirmation, invitation code,
 * real name, phone, image captcha and SMS code, checks them locally and posts them to the server.
 * A random uuid created in onCreate ties the requests together. It is sent as uid when the captcha
 * image is fetched on a background thread, then again with the SMS-code request made through
 * RegisterModel and with the final registration post. The fetched image reaches the main thread
 * through HttpPostHandler. A successful SMS request starts a 60-second countdown that blocks
 * another request, and a successful registration shows a toast and opens the login screen. Rx
 * subscriptions are kept in fields so onDestroy can dispose them.
 */
package com.fenlerio.biz.account_related.register.vp;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.biz.accountRelated.register.model.CheckUserNameResponse;
import com.fenlerio.biz.accountRelated.register.model.RegisterResponse;
import com.fenlerio.biz.accountRelated.register.model.ValidPicCodeResponse;
import com.fenlerio.biz.account_related.login.vp.LoginActivity;
import com.fenlerio.biz.account_related.register.model.RegisterModel;
import com.fenlerio.controls.EditTextControl;
import com.fenlerio.controls.LoadingDialogControl;
import com.fenlerio.utils.HttpPostTask;
import com.fenlerio.utils.Utils;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.util.RxTransformer;
import com.jaltavel.component_base.orm.response.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import kotlin.Unit;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 注册
 */
public class RegisterActivity extends Activity {

    private static final String TAG = "RegisterActivity";
    private EditTextControl account;
    private EditTextControl password;
    private EditTextControl confirmPassword;//确认密码
    private EditTextControl activation;//激活码
    private ImageView checkcodeImg;//验证码
    private EditTextControl name;//真实姓名
    private EditTextControl checkcode;
    private EditTextControl phone;//手机号
    private EditTextControl smscode;//手机验证码

    /**
     * Snapshots of the field texts, read by register and read again by sendRegisterRequest just
     * before posting.
     */
    private String accountStr;
    private String passwordStr;
    private String confirmPasswordStr;//确认密码
    private String activationStr;//激活码
    private String nameStr;
    private String checkcodeStr;

    private ImageView verificationImg;
    private ImageView registerBack;
    /**
     * The most recent HttpPostTask; replaced by each registration or name-check post and cleared
     * by the registration handler's taskCancel.
     */
    private HttpPostTask mAuthTask = null;

    /**
     * Shared by every captcha load; each loadCheckCodePic installs a fresh cookie store in it
     * before sending the image request.
     */
    private HttpContext context = new BasicHttpContext();

    /**
     * Read once in initView from the home_url resource and used as the base of the registration
     * and captcha-check URLs.
     */
    private String homeUri;
    private Utils utils = Utils.getInstance();

    /**
     * Loading dialog shared by the SMS and registration requests; its text is set before each
     * show.
     */
    private LoadingDialogControl dialogControl;

    private RegisterModel model;
    private RelativeLayout rlGetSmsCode;
    private TextView tvGetSmsCode;
    /**
     * Handle of the SMS-code request, kept so onDestroy can dispose it if the response has not
     * arrived yet.
     */
    private Disposable smsCodeDisposable;

    /**
     * Seconds left in the resend countdown; smsCodeInterval counts it down from 60 and sets it
     * back to 60 when it reaches zero or the timer fails.
     */
    private int smsCodeTime = 60;
    private Disposable timerDisposable;
    /**
     * Created once per activity in onCreate and reused for the captcha image, the SMS request and
     * the registration, so all three carry the same id.
     */
    private String uuid;

    /**
     * Receives the result of the registration post made in sendRegisterRequest; success and
     * failure both dismiss the loading dialog, a cancel only drops mAuthTask.
     */
    @SuppressWarnings("InnerClassMayBeStatic")
    private class RegisterHttpTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(final String result) {
            dialogControl.dismiss();
            Log.d(TAG, "RegisterHttpTaskHandler taskSuccessful: " + result);
            // Parsing and the status check run inside Single.create on the io scheduler, so a
            // malformed body or a missing status code throws there and reaches the error consumer
            // instead of crashing; results come back on the main thread, where toasts and
            // navigation are allowed.
            Single.create(new SingleOnSubscribe<RegisterResponse>() {
                @Override
                public void subscribe(@NonNull SingleEmitter<RegisterResponse> emitter) throws Exception {
                    RegisterResponse response = GsonProvider.get().fromJson(result, RegisterResponse.class);
                    // Only the exact string "200" counts as success; any other code becomes an
                    // error carrying the server's message, which the error consumer shows as a
                    // toast.
                    if (response.getStatus_code().equals("200")) {
                        emitter.onSuccess(response);
                    } else {
                        emitter.onError(new IllegalArgumentException(response.getError_msg()));
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RegisterResponse>() {
                        @Override
                        public void accept(RegisterResponse registerResponse) throws Exception {
                            Toast.makeText(RegisterActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
                            navigate2Login();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "accept: " + throwable.getLocalizedMessage());
                            Toast.makeText(RegisterActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        @Override
        public void taskFailed(int code, String result) {
            // A failed post closes the dialog and is only logged; the form keeps its contents, so
            // the user can send again.
            dialogControl.dismiss();
            Log.d(TAG, "taskFailed: " + result);
        }

        @Override
        public void taskCancel() {
            mAuthTask = null;
        }

        @Override
        public void progressUpdate(long current, long total) {

        }
    }

    /**
     * Handles the login-name check posted by sendCheckUserNameRequest: a non-200 status puts an
     * error on the account field, focuses it and clears flagEnableRegister, while 200 sets the
     * flag.
     */
    @SuppressWarnings("InnerClassMayBeStatic")
    private class CheckUserNameTaskHandler implements HttpPostTask.HttpTaskHandler {
        @Override
        public void taskSuccessful(String result) {
            Log.d(TAG, "taskSuccessful: " + result);
            CheckUserNameResponse response = GsonProvider.get().fromJson(result, CheckUserNameResponse.class);
            if (!response.getStatus_code().equals("200")) {
                account.setError("该手机号已经被注册");
                account.requestFocus();
                flagEnableRegister = false;
            } else {
                flagEnableRegister = true;
            }
        }

        @Override
        public void taskFailed(int code, String result) {
            Log.d(TAG, "taskFailed: " + result);
        }

        @Override
        public void taskCancel() {

        }

        @Override
        public void progressUpdate(long current, long total) {

        }
    }

    private BaseApplication application;

    /**
     * Opens this screen from any Context, for example RegisterActivity.actionStart(this) from
     * another activity.
     */
    public static void actionStart(@Nonnull Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws; the
        // status bar colour is set only on API 21 and up because setStatusBarColor does not exist
        // earlier.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.chess_A43623));
        }
        setContentView(R.layout.activity_register);

        // Views must exist before loadCheckCodePic, because its result is written into
        // checkcodeImg; uuid is assigned before the load too, since it is concatenated into the
        // image URL and an unset field would be sent as the text null.
        initView();        //初始化控件

        model = new RegisterModel();
        uuid = UUID.randomUUID().toString();
        loadCheckCodePic();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the SMS response and the countdown from touching views after the
        // activity is gone; nulling the fields makes a repeated dispose a no-op.
        super.onDestroy();
        if (smsCodeDisposable != null) {
            smsCodeDisposable.dispose();
            smsCodeDisposable = null;
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {

        application = BaseApplication.getInstance();
        homeUri = getResources().getString(R.string.home_url);

        dialogControl = new LoadingDialogControl(this);
        checkcodeImg = (ImageView) findViewById(R.id.checkcodeImage);
        rlGetSmsCode = (RelativeLayout) findViewById(R.id.rlGetSmsCode);
        tvGetSmsCode = (TextView) findViewById(R.id.tvGetSmsCode);

        account = (EditTextControl) findViewById(R.id.registerAccount);
        password = (EditTextControl) findViewById(R.id.registerPassword);
        confirmPassword = (EditTextControl) findViewById(R.id.registerConfirmPassword);
        activation = (EditTextControl) findViewById(R.id.registerActivation);
        name = (EditTextControl) findViewById(R.id.registerName);
        phone = (EditTextControl) findViewById(R.id.registerPhone);
        checkcode = (EditTextControl) findViewById(R.id.checkcodeEdit);
        smscode = (EditTextControl) findViewById(R.id.smsCodeEdit);

        //初始化控件
        account.setHint("登录名 (必填)");
        password.setType("password");
        password.setType("normal");
        password.setHint("登录密码 (必填)");
        confirmPassword.setType("password");
        confirmPassword.setType("normal");
        confirmPassword.setHint("确认密码 (必填)");
        activation.setType("normal");
        activation.setHint("棋校邀请码 (必填)");
        name.setType("normal");
        name.setHint("真实姓名");
        phone.setType("normal");
        phone.setHint("手机号 (必填)");
        checkcode.setType("number");
        checkcode.setHint("验证码 ");
        smscode.setType("normal");
        smscode.setHint("手机验证码");
        verificationImg = (ImageView) findViewById(R.id.imageViewRegisterSend);
        registerBack = (ImageView) findViewById(R.id.registerBack);
        // All four views share one listener that dispatches by view id; rlGetSmsCode has no case
        // there, and its taps are handled by the RxView subscription below.
        checkcodeImg.setOnClickListener(onClickListener);
        rlGetSmsCode.setOnClickListener(onClickListener);
        registerBack.setOnClickListener(onClickListener);
        verificationImg.setOnClickListener(onClickListener);

        //RxView 会替换上面设置的点击监听，并限制点击频率
        RxView.clicks(rlGetSmsCode)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    // throttleFirst passes the first tap and drops any others within the next
                    // second; for example, taps at 0, 400 and 1200 ms call getSmsCode at 0 and
                    // 1200 ms only.
                    @Override
                    public void accept(Unit unit) throws Exception {
                        getSmsCode();
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the click stream are ignored; providing this empty consumer
                    // keeps RxJava from reporting them as unhandled.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 加载验证码的图片
     */
    private void loadCheckCodePic() {
        // The request runs on its own thread because Android forbids network I/O on the main
        // thread; the image reaches the UI through HttpPostHandler.
        new Thread() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    // Fetching again with the same uid gives a new picture without changing the id
                    // that the SMS and registration requests send.
                    String url = getResources().getString(R.string.home_url) + "base/createCheckCode.do?uid=" + uuid;
                    HttpGet get = new HttpGet(url);
                    //设置存储Cookie
                    BasicCookieStore store = new BasicCookieStore();
                    // Each load puts a new, empty cookie store into the shared context, so any
                    // cookies kept there come from the latest image response only.
                    context.setAttribute("http.cookie-store", store);
                    //访问Action
                    HttpEntity entity = httpClient.execute(get, context).getEntity();
                    //显示验证码图片
                    Message message = HttpPostHandler.obtainMessage();
                    // BufferedHttpEntity reads the whole body into memory, so the stream stays
                    // readable after the finally block shuts the connection manager down.
                    message.obj = new BufferedHttpEntity(entity).getContent();
                    HttpPostHandler.sendMessage(message);

                } catch (Exception e) {
                    // Any failure is only printed, and whatever image was shown before stays on
                    // screen.
                    e.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }.start();

    }

    /**
     * Dispatches taps by view id: the back icon finishes the screen, the captcha image fetches a
     * new picture, and the send icon runs register.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.registerBack:
                    Exit();
                    break;
                case R.id.checkcodeImage:
                    loadCheckCodePic();
                    break;
                case R.id.imageViewRegisterSend:
                    register();
                    break;
            }
        }

    };

    /**
     * Created as a field while the activity is constructed on the main thread, so the no-argument
     * Handler binds to the main looper and handleMessage may touch views.
     */
    Handler HttpPostHandler = new Handler(){
        @Override
        public void handleMessage(final Message message) {

            try {
                // decodeStream returns null for data it cannot decode, which clears the image
                // instead of throwing.
                Bitmap bitmap = BitmapFactory.decodeStream((InputStream) message.obj);
                checkcodeImg.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Checks the phone first, then the image captcha, and marks only the first empty one; both
     * values are trimmed before the check and before sending.
     */
    private void getSmsCode() {
        String phoneStr = phone.getText().trim();
        String checkCodeStr = checkcode.getText().trim();
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(phoneStr)) {
            phone.setError("必填");
            focusView = phone;
            cancel = true;
        } else if (TextUtils.isEmpty(checkCodeStr)) {
            checkcode.setError("必填");
            focusView = checkcode;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            dialogControl.setContext("请求中，请稍候...");
            dialogControl.show();
            // The subscription handle is stored in smsCodeDisposable as soon as the request
            // starts, so onDestroy can cancel it.
            model.getSMSCode(phoneStr, checkCodeStr, uuid)
                    .subscribe(new Observer<HttpResponse>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            smsCodeDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull HttpResponse response) {
                            dialogControl.dismiss();
                            // Status "200" disables the button and starts the countdown; "503"
                            // fetches a fresh captcha image before the server's message is shown,
                            // and any other code only shows the message.
                            if (response.getStatusCode().equals("200")) {
                                rlGetSmsCode.setClickable(false);
                                smsCodeInterval();
                            } else {
                                if (response.getStatusCode().equals("503")) {
                                    loadCheckCodePic();
                                }
                                ToastUtils.showLong(response.getErrorMsg());
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A transport error only closes the dialog, so the button stays
                            // enabled for another try.
                            dialogControl.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Shows 60s at once, then each one-second tick lowers smsCodeTime by one and shows it: 59s
     * after one second, 1s after 59. At the 60th tick the count reaches 0, is reset to 60, and the
     * button gets back its label and clickability before the timer disposes itself.
     */
    private void smsCodeInterval() {
        tvGetSmsCode.setText(smsCodeTime + "s");
        timerDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .compose(RxTransformer.switchSchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        smsCodeTime--;
                        tvGetSmsCode.setText(smsCodeTime + "s");
                        if (smsCodeTime <= 0) {
                            smsCodeTime = 60;
                            rlGetSmsCode.setClickable(true);
                            tvGetSmsCode.setText("获取验证码");
                            // timerDisposable is already assigned at this point, because the first
                            // tick comes a second after subscribe has returned.
                            timerDisposable.dispose();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the countdown is reset the same way as at zero, so the button
                        // becomes usable again.
                        smsCodeTime = 60;
                        rlGetSmsCode.setClickable(true);
                        tvGetSmsCode.setText("获取验证码");
                    }
                });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which gets the error text
     * and the focus; the registration is posted only when every check passes.
     */
    private void register() {

        // Login names may contain only ASCII letters, digits, underscore and CJK ideographs from
        // U+4E00 to U+9FA5, with 6 to 100 characters. Passwords are rejected if find() spots a Han
        // character anywhere, and need 6 to 200 characters. For example, "ab_12" fails on length
        // 5, while "ab_123" passes.
        Pattern patternName = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]+$");
        Pattern patternPassword = Pattern.compile("\\p{IsHan}");
        application = BaseApplication.getInstance();
        // Account, password, confirmation and name are used untrimmed, so a space around the
        // account fails the name pattern and spaces count toward password length; phone and SMS
        // code are trimmed.
        accountStr = account.getText();
        passwordStr = password.getText();
        confirmPasswordStr = confirmPassword.getText();
        activationStr = activation.getText();
        nameStr = name.getText();
        checkcodeStr = checkcode.getText();
        String phoneStr = phone.getText().trim();
        String smsCodeStr = smscode.getText().trim();
        Matcher matcherName = patternName.matcher(accountStr);
        Matcher matcherPassword = patternPassword.matcher(passwordStr);
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(accountStr)) {
            account.setError("必填");
            focusView = account;
            cancel = true;
        } else if (!matcherName.matches()) {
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
        } else if (matcherPassword.find()) {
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
            confirmPassword.setError("必填");
            focusView = confirmPassword;
            cancel = true;
        } else if (!passwordStr.equals(confirmPasswordStr)) {
            confirmPassword.setError("两次密码不同");
            focusView = confirmPassword;
            cancel = true;
        } else if (TextUtils.isEmpty(activationStr)) {
            activation.setError("必填");
            focusView = activation;
            cancel = true;
        } else if (TextUtils.isEmpty(nameStr)) {
            name.setError("必填");
            focusView = name;
            cancel = true;
        } else if (TextUtils.isEmpty(phoneStr)) {
            phone.setError("必填");
            focusView = phone;
            cancel = true;
        } else if (TextUtils.isEmpty(checkcodeStr)) {
            checkcode.setError("必填");
            focusView = checkcode;
            cancel = true;
        } else if (TextUtils.isEmpty(smsCodeStr)) {
            smscode.setError("必填");
            focusView = smscode;
            cancel = true;
        }
        // focusView is set on every path that sets cancel, so requestFocus is never called on null
        // here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            //发送注册请求
            sendRegisterRequest();
        }
    }

    //发送注册之前验证图片验证码
    private void validatePicCode() {
        // Posts the uuid as uid together with the trimmed image captcha; a "200" reply goes on to
        // sendRegisterRequest, any other reply shows the server's message, and a failed post is
        // only logged.
        HttpPostTask task = new HttpPostTask();
        Map<String, String> param = new ArrayMap<>();
        param.put("uid", uuid);
        param.put("randCheckCode", checkcode.getText().trim());
        Log.d(TAG, "validatePicCode: " + param);
        task.setTaskHandler(new HttpPostTask.HttpTaskHandler() {
            @Override
            public void progressUpdate(long current, long total) {

            }

            @Override
            public void taskSuccessful(String result) {
                Log.d(TAG, "taskSuccessful: " + result);
                ValidPicCodeResponse response = GsonProvider.get().fromJson(result, ValidPicCodeResponse.class);
                if (response.getStatus_code().equals("200")) {
                    sendRegisterRequest();
                } else {
                    Toast.makeText(getApplicationContext(), response.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void taskFailed(int code, String result) {
                Log.d(TAG, "taskFailed: " + code);
            }

            @Override
            public void taskCancel() {

            }
        });
        task.post(homeUri + "base/validateCheckCode.do", param, null);
    }

    //发送注册请求
    private void sendRegisterRequest() {
        // The fields are read again here, so the posted values are what is on screen at send time;
        // phone, image captcha and SMS code are trimmed, the rest are not.
        accountStr = account.getText();
        passwordStr = password.getText();
        confirmPasswordStr = confirmPassword.getText();
        activationStr = activation.getText();
        nameStr = name.getText();
        checkcodeStr = checkcode.getText();
        mAuthTask = new HttpPostTask();

        Map<String, String> map = new ArrayMap<>();
        map.put("username", accountStr);
        map.put("realName", nameStr);
        map.put("password", passwordStr);
        map.put("invitation", activationStr);
        map.put("randCheckCode", checkcode.getText().trim());
        map.put("inputCaptcha", smscode.getText().trim());
        map.put("phoneNumber", phone.getText().trim());
        map.put("uuid", uuid);
        map.put("type", String.valueOf(1));
        // Only the key names are logged, so values such as the password stay out of the log.
        Log.d(TAG, "sendRegisterRequest: " + map.keySet());
        mAuthTask.setTaskHandler(new RegisterHttpTaskHandler());
        mAuthTask.post(homeUri + "base/invitationAndPhoneNumber.do", map, null);
        // The dialog is shown after post is called; RegisterHttpTaskHandler dismisses it on
        // success or failure.
        dialogControl.setContext("注册中，请稍候...");
        dialogControl.show();
        //10秒后仍未返回则提示请求失败
        new Handler().postDelayed(new Runnable(){
            // If the dialog is still up after 10000 ms, no result has arrived; the text changes
            // and tapping outside may close it, while a late result still dismisses it through the
            // handler.
            public void run() {
                if (dialogControl.isShowing()) {
                    dialogControl.setContext("请求失败，请稍候再试");
                    dialogControl.setOnTouchOutside(true);
                }
            }

        }, 10000);
    }

    /**
     * Set by CheckUserNameTaskHandler, true after a 200 name check and false otherwise; it starts
     * as false.
     */
    private boolean flagEnableRegister;

    //发送检测用户名请求
    private void sendCheckUserNameRequest() {
        // Posts the untrimmed login name plus the parameters that utils.SupplementParams adds to
        // the map; the reply goes to CheckUserNameTaskHandler.
        accountStr = account.getText();
        mAuthTask = new HttpPostTask();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("username", accountStr);
        utils.SupplementParams(this, map, application);
        Log.d(TAG, "sendCheckUserNameRequest: map: " + map.toString());
        mAuthTask.setTaskHandler(new CheckUserNameTaskHandler());
        mAuthTask.post(getResources().getString(R.string.home_url) + "/base/checkUsername.do", map, null);
    }

    private void Exit() {
        finish();
    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed and handled like the back icon, finishing this screen without any
        // prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * finish() removes this screen from the back stack, so Back from the login screen does not
     * return to the registration form.
     */
    private void navigate2Login() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
