/*
 * Binds the comment screen's four widgets into the activity's fields by view id and clears them
 * again. bind looks each view up as required, so a missing id fails with the given field
 * description, and then casts it to the field's type. unbind nulls the same four fields so the
 * views are not held after teardown.
 */
package com.fenlerio.biz.homework.comment.vp;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chatui.widget.StateButton;
import com.fenlerio.zysj.R;

public class HomeworkCommentActivity$$ViewBinder<T extends HomeworkCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single temporary reused for each lookup before the cast.
    View view;
    // findRequiredView throws if the id is absent from source; the description names the target
    // field in that error.
    view = finder.findRequiredView(source, R.id.iv_ahwc_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_ahwc_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.rv_ahwc, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_ahwc, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.emotion_send, "field 'mSbSend'");
    target.mSbSend = finder.castView(view, R.id.emotion_send, "field 'mSbSend'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the four fields that bind set.
    target.mIvBack = null;
    target.mRecyclerView = null;
    target.mEditText = null;
    target.mSbSend = null;
  }
}
