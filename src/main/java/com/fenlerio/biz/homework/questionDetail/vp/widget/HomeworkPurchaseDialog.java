/*
 * A confirm/cancel purchase dialog that shows a title and a held-coin amount. Callers configure it
 * through chained setters before it is shown. onCreate then inflates the layout and binds the
 * views, and initViews copies the stored text into them and routes both buttons to the Listener.
 * Because the text is applied only during onCreate, setter calls made after the dialog was first
 * created do not change what is displayed.
 */
package com.fenlerio.biz.homework.questionDetail.vp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HomeworkPurchaseDialog extends AlertDialog {
  private Context mContext;
  @Bind(R.id.tv_dhw_confirm)
  TextView mTvConfirm;
  @Bind(R.id.tv_dhw_cancel)
  TextView mTvCancel;
  @Bind(R.id.tv_dhw_title)
  TextView mTvTitle;
  @Bind(R.id.tv_dhwp_hold_coin)
  TextView mTvHoldCoins;
  @Bind(R.id.tv_dhwp_consume_coin)
  TextView mTvConsumeCoins;
  private Listener listener;
  private String title;
  private String holdCoins;

  /**
   * Both callbacks receive the dialog itself, because clicks never dismiss it here, so the caller
   * decides when to close it.
   */
  public interface Listener {
    void onClickConfirm(HomeworkPurchaseDialog dialog);
    void onClickCancel(HomeworkPurchaseDialog dialog);
  }

  public HomeworkPurchaseDialog(@NonNull Context context) {
    super(context);
  }

  public HomeworkPurchaseDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  public HomeworkPurchaseDialog(@NonNull Context context, boolean cancelable,
                                @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_hw_purchase);
    // The transparent window background lets only the layout's own background and shape show.
    getWindow().setBackgroundDrawableResource(R.color.transparent);
    // Binding must follow setContentView, because the views are looked up in the content just set.
    ButterKnife.bind(this);
    // Touches outside the dialog are ignored, so it closes only through the caller's handling of
    // the buttons, or through other cancel paths.
    setCanceledOnTouchOutside(false);

    initViews();
  }

  /**
   * setListener must be called before either button is tapped, since both click handlers call the
   * listener directly.
   */
  private void initViews(){
    mTvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClickConfirm(HomeworkPurchaseDialog.this);
      }
    });
    mTvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClickCancel(HomeworkPurchaseDialog.this);
      }
    });

    // A null or empty title leaves the text that the layout itself defines.
    if (!TextUtils.isEmpty(title)) {
      mTvTitle.setText(title);
    }
    if (!TextUtils.isEmpty(holdCoins)) {
      mTvHoldCoins.setText(holdCoins);
    }
  }

  /**
   * Overloads AlertDialog's setTitle(CharSequence) for String arguments. It only stores the text,
   * without calling super, and returns this so calls can be chained.
   */
  public HomeworkPurchaseDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public HomeworkPurchaseDialog setListener(Listener listener) {
    this.listener = listener;
    return this;
  }

  public HomeworkPurchaseDialog setHoldCoins(String holdCoins) {
    this.holdCoins = holdCoins;
    return this;
  }
}
