/*
 * Screen that binds, re-verifies or unbinds a phone number, chosen by the BindType passed in its
 * launch Intent. Clicks arrive as RxBinding streams built in initClicks. Those streams check the
 * input and call the presenter, which reports back through the IAccountBindingView callbacks on
 * this class. The SMS button starts a 60-second countdown whose subscriptions live in
 * compositeDisposable, so initClicks clears that set and rebuilds the streams after an error or
 * completion. The presenter must exist before initViews wires clicks, and views must be found
 * before initData reads them and fetches the first picture code.
 */
package com.fenlerio.biz.user_center.account_binding.vp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding3.view.RxView;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class AccountBindingActivity extends BaseActivity implements AccountBindingContract.IAccountBindingView {

  /**
   * Intent extra key holding the Serializable BindType; it is read in initData and again each time
   * an SMS code is requested.
   */
  private static final String KEY_BIND_TYPE = "key_bind_type";

  private static final String TAG = "AccountBindingActivity";

  private AccountBindingContract.IAccountBindingPresenter presenter;

  private TextView mTvTitle;
  private ImageView mIvBack;
  private EditText mEtPhone;
  private EditText mEtPicVCode;
  private EditText mEtSmsCode;
  private TextView mTvGetSmsCode;
  private ImageView mIvPicVCode;
  private Button mBtnConfirm;

  /**
   * Holds the countdown subscriptions so they can be cancelled together; cleared at the start of
   * each initClicks and in onDestroy.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * Mode read from the Intent in initData; it sets the title and button label and picks which
   * presenter call the confirm button makes.
   */
  private BindType mBindType;

  /**
   * Opens this screen for the given mode; the enum travels as a Serializable extra under
   * KEY_BIND_TYPE.
   */
  public static void actionStart(@Nonnull Context context, @Nonnull BindType bindType) {
    Intent intent = new Intent(context, AccountBindingActivity.class);
    intent.putExtra(KEY_BIND_TYPE, bindType);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The constructor calls setPresenter on this view, which fills the presenter field before
    // initViews wires the clicks that use it.
    new AccountBindingPresenter(this);
    initViews();
    // Must follow initViews: it writes to mTvTitle and mBtnConfirm and clicks mIvPicVCode, which
    // needs the click streams already in place.
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a running countdown and, through the presenter, any pending network request, so
    // their callbacks stop.
    compositeDisposable.clear();
    presenter.onDestroy();
    mBindType = null;
  }

  /**
   * 初始化各个视图
   */
  @Override
  protected void initViews() {
    mTvTitle = findViewById(R.id.tv_aab_title);
    mIvBack = findViewById(R.id.iv_aab_back);
    mEtPhone = findViewById(R.id.et_aab_phone);
    mEtPicVCode = findViewById(R.id.et_aab_bmpvcode);
    mEtSmsCode = findViewById(R.id.et_aab_vcode);
    mTvGetSmsCode = findViewById(R.id.tv_aab_vcode_get);
    mIvPicVCode = findViewById(R.id.iv_aab_bmpvcode);
    mBtnConfirm = findViewById(R.id.btn_aab_comfirm);

    initClicks();
  }

  /**
   * 初始化按钮的点击事件
   */
  @SuppressLint("CheckResult")
  private void initClicks() {
    Log.d(TAG, "initClicks: exec");
    // Stops any running countdown before the label is reset and the streams are rebuilt.
    compositeDisposable.clear();
    //获取验证码
    mTvGetSmsCode.setText("获取验证码");
    // Returns the SMS button to its idle, clickable state after a countdown or a failure.
    mTvGetSmsCode.setClickable(true);

    //返回
    RxView.clicks(mIvBack)
      .throttleFirst(500, TimeUnit.MILLISECONDS)
      .subscribe(new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
          finish();
        }
      });
    //图片验证码
    RxView
      .clicks(mIvPicVCode)
      .throttleFirst(500, TimeUnit.MILLISECONDS)
      .subscribe(new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
          presenter.getPicValidCode();
        }
      });
    //获取短信验证码并倒计时
    RxView.clicks(mTvGetSmsCode)
      .filter(new Predicate<Unit>() {
        @Override
        public boolean test(Unit unit) throws Exception {
          Log.d(TAG, "test: clicked getInstance sms code");
          String phone = mEtPhone.getText().toString();
          // Throwing instead of returning false sends the message to onError, which shows it and
          // rebuilds the streams, because an errored stream takes no more clicks. An 11-character
          // phone and a 4-character picture code pass; a 10-digit number fails.
          if (phone.length() != 11) {
            throw new IllegalStateException("请正确填写手机号");
          }
          String picVCode = mEtPicVCode.getText().toString();
          if (picVCode.length() != 4) {
            throw new IllegalStateException("图片验证码不正确");
          }
          return true;
        }
      })
      .map(new Function<Unit, Unit>() {
        @Override
        public Unit apply(Unit unit) throws Exception {
          // Read again from the Intent, not from mBindType; BIND_NEW_PHONE maps to type 1 and both
          // other modes map to type 2.
          BindType bindType =
            (BindType) getIntent().getSerializableExtra(KEY_BIND_TYPE);
          Log.d(TAG, "accept: " + bindType);
          // Blocks further taps while the request and countdown run.
          mTvGetSmsCode.setClickable(false);
          presenter.getSMSCode(
            mEtPhone.getText().toString(),
            mEtPicVCode.getText().toString(),
            String.valueOf(bindType == BindType.BIND_NEW_PHONE ? 1 : 2) //1是绑定,2是更变
          );
          return unit;
        }
      })
      .flatMap(new Function<Unit, ObservableSource<Long>>() {
        @Override
        public ObservableSource<Long> apply(Unit unit) throws Exception {
          // Each validated click starts a one-second ticker; the take(60) below caps the whole
          // stream at 60 ticks in total, after which it completes.
          return Observable.interval(1000, TimeUnit.MILLISECONDS);
        }
      })
      .take(60)
      .doOnDispose(new Action() {
        @Override
        public void run() throws Exception {
          Log.d(TAG, "run: do OnDispose");
        }
      })
      .doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
          Log.d(TAG, "accept: doOnSubscribe: " + disposable + "");
          // Adding the upstream disposable lets initClicks and onDestroy stop the ticker.
          compositeDisposable.add(disposable);
        }
      })
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<Long>() {
        @Override
        public void onSubscribe(Disposable d) {
          compositeDisposable.add(d);
        }

        @Override
        public void onNext(Long aLong) {
          // Ticks run from 0 to 59, so the label counts down from (59s) at tick 0 to (0s) at tick
          // 59.
          mTvGetSmsCode.setText("(" + (60 - aLong - 1) + "s)");
          mTvGetSmsCode.setClickable(false);
        }

        @Override
        public void onError(Throwable e) {
          Log.d(TAG, "onError: " + e.getLocalizedMessage());
          Toast.makeText(AccountBindingActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
          // The error ended this click stream, so the streams are rebuilt to take the next tap.
          initClicks();
        }

        @Override
        public void onComplete() {
          Log.d(TAG, "cd onComplete: exec.");
          initClicks();
          // After initClicks restores the button, the title click throws inside its map, and its
          // error handler calls initClicks once more.
          mTvTitle.callOnClick();
        }
      });

    //更新图片验证码
    RxView.clicks(mIvPicVCode)
      .throttleFirst(500, TimeUnit.MILLISECONDS)
      .subscribe(new Observer<Unit>() {
        @Override
        public void onSubscribe(Disposable d) {
          compositeDisposable.add(d);
        }

        @Override
        public void onNext(Unit unit) {
          // Asks for a new picture code; the bitmap comes back through onPicValidCodeSucceed.
          presenter.getPicValidCode();
        }

        @Override
        public void onError(Throwable e) {
          Toast.makeText(AccountBindingActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
          initClicks();
        }

        @Override
        public void onComplete() {
        }
      });

    //确认
    RxView.clicks(mBtnConfirm)
      .throttleFirst(500, TimeUnit.MILLISECONDS)
      .map(new Function<Unit, Unit>() {
        @Override
        public Unit apply(Unit unit) throws Exception {
          //验证手机号
          if (mEtPhone.getText().toString().isEmpty() ||
            mEtPhone.getText().toString().length() != 11) {
            // Each check looks at length only: the phone needs 11 characters and both codes need
            // 4. A failure ends the stream in onError, which shows the message and calls
            // initClicks.
            throw new IllegalStateException("请正确填写手机号码");
          }
          //验证图片验证码
          if (mEtPicVCode.getText().toString().isEmpty() || mEtPicVCode.getText().toString().length()
            != 4) {
            throw new IllegalStateException("请正确填写图片验证码");
          }
          //验证手机验证码
          if (mEtSmsCode.getText().toString().isEmpty() || mEtSmsCode.getText().toString().length()
            != 4) {
            throw new IllegalStateException("请正确填写短信验证码");
          }
          return unit;
        }
      })
      .map(new Function<Unit, BindType>() {
        @Override
        public BindType apply(Unit unit) throws Exception {
          // Hides the keyboard before the request; the mode returned here picks the presenter call
          // in onNext.
          hideInput();
          return mBindType;
        }
      })
      .subscribe(new Observer<BindType>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(BindType bindType) {
          // releasePhone gets type 1 for update and type 2 for unbinding. UPDATE_BIND_PHONE only
          // verifies the old number, and onReleaseSucceed then reopens this screen in
          // BIND_NEW_PHONE mode.
          switch (bindType) {
            case BIND_NEW_PHONE://绑定
              presenter
                .bindOrUpdatePhone(
                  mEtPhone.getText().toString(),
                  mEtSmsCode.getText().toString()
                );
              break;
            case UPDATE_BIND_PHONE://更新绑定
              presenter
                .releasePhone(
                  mEtPhone.getText().toString(),
                  mEtSmsCode.getText().toString(),
                  String.valueOf(1)
                );
              break;
            case RELEASE_BIND_PHONE://解除绑定
              presenter
                .releasePhone(
                  mEtPhone.getText().toString(),
                  mEtSmsCode.getText().toString(),
                  String.valueOf(2)
                );
              break;
            default:
              break;
          }
        }

        @Override
        public void onError(Throwable e) {
          Log.d(TAG, "onError: " + e.getLocalizedMessage());
          Toast.makeText(AccountBindingActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
          initClicks();
        }

        @Override
        public void onComplete() {

        }
      });

    //点击标题时抛出异常, 借错误回调重新初始化点击事件
    RxView.clicks(mTvTitle)
      .map(new Function<Unit, Boolean>() {
        @Override
        public Boolean apply(Unit unit) throws Exception {
          throw new IllegalArgumentException("test");
        }
      })
      .subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) throws Exception {
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          initClicks();
        }
      });

  }

  @Override
  protected void initData() {
    // Requires the extra that actionStart sets; without it mBindType is null and the next line
    // throws a NullPointerException.
    mBindType = (BindType) getIntent().getSerializableExtra(KEY_BIND_TYPE);
    mTvTitle.setText(mBindType.getTitle());
    mBtnConfirm.setText(mBindType.getBtnText());
    // Simulates a tap on the picture-code image so the first code loads when the screen opens.
    mIvPicVCode.performClick();
  }

  @Override
  public void setPresenter(AccountBindingContract.IAccountBindingPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onPicValidCodeSucceed(Bitmap bitmap) {
    mIvPicVCode.setImageBitmap(bitmap);
  }

  @Override
  public void onPicValidCodeFailed(String message) {
    // The presenter's message is not shown; a fixed retry prompt is used instead.
    Toast.makeText(this, "获取图片验证码失败,请重试", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSMSCodeSucceed() {
    // Logging only; the countdown started by the click stream keeps running.
    Log.d(TAG, "onSMSCodeSucceed: 获取短信验证码成功!");
  }

  @Override
  public void onSMSCodeFailed(String message) {
    Log.d(TAG, "onSMSCodeFailed: 获取短信验证码失败: " + message);
    Toast.makeText(this, "获取短信验证码失败: " + message, Toast.LENGTH_SHORT).show();
    mTvGetSmsCode.setText("获取验证码");
    mTvGetSmsCode.setClickable(true);
    // initClicks clears compositeDisposable, which stops the countdown started for this failed
    // request.
    initClicks();
  }

  @Override
  public void onBindOrUpdatePhoneSucceed() {
    // The toast appears at subscription, and the screen closes one second later when the single
    // timer tick arrives.
    Observable.timer(1000, TimeUnit.MILLISECONDS)
      .take(1)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
          Toast.makeText(AccountBindingActivity.this, "绑定成功!", Toast.LENGTH_SHORT).show();
        }
      })
      .subscribe(new Observer<Long>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Long tick) {
          finish();
        }

        @Override
        public void onError(Throwable e) {
          Toast.makeText(AccountBindingActivity.this, "绑定失败: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT)
            .show();
        }

        @Override
        public void onComplete() {
        }
      });
  }

  @Override
  public void onBindOrUpdatePhoneFailed(String message) {
    Toast.makeText(this, "绑定失败: " + message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onReleaseSucceed() {
    // In update mode the old number has just been verified, so the binding screen for a new number
    // opens. The timer below still runs, showing its toast and calling finish after one second.
    if (mBindType == BindType.UPDATE_BIND_PHONE) {
      actionStart(this, BindType.BIND_NEW_PHONE);
      finish();
    }
    Observable.timer(1000, TimeUnit.MILLISECONDS)
      .take(1)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe(new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) throws Exception {
          Toast.makeText(AccountBindingActivity.this, "解除绑定成功!", Toast.LENGTH_SHORT).show();
          hideInput();
        }
      })
      .subscribe(new Observer<Long>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Long tick) {
          finish();
        }

        @Override
        public void onError(Throwable e) {
          Toast.makeText(AccountBindingActivity.this, "解除绑定失败: " + e.getLocalizedMessage(), Toast.LENGTH_SHORT)
            .show();
        }

        @Override
        public void onComplete() {
        }
      });
  }

  @Override
  public void onReleaseFailed(String message) {
    Toast.makeText(this, "解除绑定失败: " + message, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_account_binding;
  }

  //BIND绑定新手机, UPDATE修改已绑定的手机
  public enum BindType {

    /**
     * Each constant carries the title text, the confirm-button label and a description read
     * through getDesc; initData applies the first two.
     */
    BIND_NEW_PHONE("手机绑定", "绑定", "绑定新手机号"),
    UPDATE_BIND_PHONE("验证原手机号", "下一步", "修改绑定手机号"),
    RELEASE_BIND_PHONE("解除绑定", "解除绑定", "解除绑定手机号");

    private String title;
    private String btnText;
    private String desc;

    BindType(String title, String btnText, String desc) {
      this.title = title;
      this.btnText = btnText;
      this.desc = desc;
    }

    public String getDesc() {
      return desc;
    }


    public String getTitle() {
      return title;
    }

    public String getBtnText() {
      return btnText;
    }
  }

}
