/*
 * Presenter that turns each request from the phone-binding screen into an RxJava call on
 * AccountBindingModel and reports the outcome through the view's succeeded or failed callbacks.
 * The constructor creates the model and registers itself with the view, so building it is enough
 * to wire both sides. For the SMS, bind and release requests, a reply whose status code is not the
 * string "200" becomes an error carrying the server's message. Every subscription goes into
 * disposables so that onDestroy can cancel all pending requests.
 */
package com.fenlerio.biz.user_center.account_binding.vp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenlerio.biz.user_center.account_binding.model.AccountBindingModel;
import com.jaltavel.component_base.orm.response.user_info.BindOrExchangePhoneResponse;
import com.jaltavel.component_base.orm.response.user_info.UpdateOrReleasePhoneResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class AccountBindingPresenter implements AccountBindingContract.IAccountBindingPresenter {

  private static final String TAG = "AccountBindingPresenter";

  private AccountBindingModel model;

  private AccountBindingContract.IAccountBindingView view;

  /**
   * Collects the subscription of every request; cleared in onDestroy.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  public AccountBindingPresenter(AccountBindingContract.IAccountBindingView view) {
    model = new AccountBindingModel();
    this.view = view;
    // Sets the view's presenter field; the activity relies on this being done right after
    // construction.
    this.view.setPresenter(this);
  }

  @Override
  public void getPicValidCode() {
    model
      .getValidCodeBitmap()
      .map(new Function<ResponseBody, InputStream>() {
        @Override
        public InputStream apply(ResponseBody responseBody) throws Exception {
          // The response body is passed on as a byte stream for BitmapFactory to decode.
          return responseBody.byteStream();
        }
      })
      .subscribeOn(Schedulers.io())
      .map(new Function<InputStream, Bitmap>() {
        @Override
        public Bitmap apply(InputStream inputStream) throws Exception {
          try {
            // Decoding runs on the io scheduler, and the finally block closes the stream whether
            // decoding succeeds or throws.
            return BitmapFactory.decodeStream(inputStream);
          } finally {
            inputStream.close();
          }
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<Bitmap>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(Bitmap bitmap) {
          view.onPicValidCodeSucceed(bitmap);
        }

        @Override
        public void onError(Throwable e) {
          // Network, decoding and stream errors all reach the view, which shows a fixed retry
          // message.
          view.onPicValidCodeFailed(e.getLocalizedMessage());
        }

        @Override
        public void onComplete() {
        }
      });
  }

  @Override
  public void getSMSCode(String phone, String picValidCode, String type) {
    model
      .getSMSCode(phone, picValidCode, type)
      .map(new Function<BindOrExchangePhoneResponse, BindOrExchangePhoneResponse>() {
        @Override
        public BindOrExchangePhoneResponse apply(BindOrExchangePhoneResponse response) throws Exception {
          // The code is compared as a string: "200" passes, while "500" throws with the server's
          // error text. A null status code throws too, and map turns either case into onError.
          if (!response.getStatusCode().equals("200")) {
            throw new IllegalArgumentException(response.getErrorMsg());
          }
          return response;
        }
      })
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Observer<BindOrExchangePhoneResponse>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(BindOrExchangePhoneResponse response) {
          // Runs on the main thread because of the observeOn above.
          view.onSMSCodeSucceed();
        }

        @Override
        public void onError(Throwable e) {
          view.onSMSCodeFailed(e.getLocalizedMessage());
        }

        @Override
        public void onComplete() {
        }
      });
  }

  @Override
  public void bindOrUpdatePhone(String phone, String smsCode) {
    model
      .bindOrUpdatePhone(phone, smsCode)
      .map(new Function<BindOrExchangePhoneResponse, BindOrExchangePhoneResponse>() {
        @Override
        public BindOrExchangePhoneResponse apply(BindOrExchangePhoneResponse response) throws Exception {
          // Same "200" check as getSMSCode; a failure reaches onBindOrUpdatePhoneFailed with the
          // server's message.
          if (!(response.getStatusCode().equals("200"))) {
            throw new IllegalStateException(response.getErrorMsg());
          } else {
            return response;
          }
        }
      })
      .subscribe(new Observer<BindOrExchangePhoneResponse>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(BindOrExchangePhoneResponse response) {
          Log.d(TAG, "onNext: " + response);
          // Called on the thread where the model's observable emits, since no observeOn is applied
          // here.
          view.onBindOrUpdatePhoneSucceed();
        }

        @Override
        public void onError(Throwable e) {
          Log.d(TAG, "onError: " + e.getLocalizedMessage());
          view.onBindOrUpdatePhoneFailed(e.getLocalizedMessage());
        }

        @Override
        public void onComplete() {
        }
      });
  }

  @Override
  public void releasePhone(String phone, String smsCode, String type) {
    model
      .releasePhone(phone, smsCode, type)
      .map(new Function<UpdateOrReleasePhoneResponse, UpdateOrReleasePhoneResponse>() {
        @Override
        public UpdateOrReleasePhoneResponse apply(UpdateOrReleasePhoneResponse response) throws Exception {
          // A status other than "200", or a null one, becomes an error delivered to
          // onReleaseFailed with the server's message.
          if (!response.getStatusCode().equals("200")) {
            throw new IllegalArgumentException(response.getErrorMsg());
          }
          return response;
        }
      })
      .subscribe(new Observer<UpdateOrReleasePhoneResponse>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(UpdateOrReleasePhoneResponse response) {
          Log.d(TAG, "onNext: " + response);
          // The view decides what success means in its current mode: it either opens the
          // new-number screen or closes.
          view.onReleaseSucceed();
        }

        @Override
        public void onError(Throwable e) {
          Log.d(TAG, "onError: " + e.getLocalizedMessage());
          view.onReleaseFailed(e.getLocalizedMessage());
        }

        @Override
        public void onComplete() {
        }
      });
  }

  /**
   * Nothing loads on start; the view triggers the first picture-code request itself.
   */
  @Override
  public void start() {

  }

  @Override
  public void onDestroy() {
    // clear disposes every pending request but leaves the set usable, unlike dispose.
    disposables.clear();
  }

}
