/*
 * Wires the comment row holder's four views: bind looks up each id in the source as a required
 * view and casts it to the matching holder field's type, and unbind sets the same four fields back
 * to null so the holder no longer references the row's views.
 */
package com.fenlerio.biz.homework.comment.vp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RvCommentAdapter$RvCommentVH$$ViewBinder<T extends RvCommentAdapter.RvCommentVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only the label used in the lookup's failure message when a layout
    // lacks this id.
    view = finder.findRequiredView(source, R.id.civ_ihwc_avatar, "field 'mCivAvatar'");
    target.mCivAvatar = finder.<CircleImageView>castView(view, R.id.civ_ihwc_avatar, "field 'mCivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_ihwc_nickname, "field 'mTvNickname'");
    target.mTvNickname = finder.<TextView>castView(view, R.id.tv_ihwc_nickname, "field 'mTvNickname'");
    view = finder.findRequiredView(source, R.id.tv_ihwc_text, "field 'mTvText'");
    target.mTvText = finder.<TextView>castView(view, R.id.tv_ihwc_text, "field 'mTvText'");
    view = finder.findRequiredView(source, R.id.tv_ihwc_all, "field 'mTvAll'");
    target.mTvAll = finder.<TextView>castView(view, R.id.tv_ihwc_all, "field 'mTvAll'");
  }

  @Override
  public void unbind(T target) {
    target.mCivAvatar = null;
    target.mTvNickname = null;
    target.mTvText = null;
    target.mTvAll = null;
  }
}
