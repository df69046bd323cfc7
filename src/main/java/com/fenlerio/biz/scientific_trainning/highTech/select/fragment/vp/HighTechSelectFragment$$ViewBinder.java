/*
 * Looks up the six views that HighTechSelectFragment uses, by resource id, in the given source and
 * assigns them to its fields. On unbind it clears the same fields, so bind has to run before any
 * code reads them.
 */
package com.fenlerio.biz.scientific_trainning.highTech.select.fragment.vp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

public class HighTechSelectFragment$$ViewBinder<T extends HighTechSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout that lacks one of these ids fails here, and the quoted
    // field description appears in the error. castView then checks that the found view has the
    // field's type.
    target.mBtnStart = finder.castView(finder.<Button>findRequiredView(source, R.id.btn_fhts_start, "field 'mBtnStart'"), R.id.btn_fhts_start, "field 'mBtnStart'");
    target.mTvTotal = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_fhts_total_count, "field 'mTvTotal'"), R.id.tv_fhts_total_count, "field 'mTvTotal'");
    target.mTvCorrectRate = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_fhts_correct_rate, "field 'mTvCorrectRate'"), R.id.tv_fhts_correct_rate, "field 'mTvCorrectRate'");
    target.mTvDoneCount = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_fhts_done_count, "field 'mTvDoneCount'"), R.id.tv_fhts_done_count, "field 'mTvDoneCount'");
    target.mTvTime = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_fhts_time, "field 'mTvTime'"), R.id.tv_fhts_time, "field 'mTvTime'");
    target.mRecyclerView = finder.castView(finder.<RecyclerView>findRequiredView(source, R.id.rv_fhts, "field 'mRecyclerView'"), R.id.rv_fhts, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field means the fragment holds no references to views of a destroyed layout,
    // and any later access to them fails fast.
    target.mBtnStart = null;
    target.mTvTotal = null;
    target.mTvCorrectRate = null;
    target.mTvDoneCount = null;
    target.mTvTime = null;
    target.mRecyclerView = null;
  }
}
