package com.fenlerio.biz.gameLive.gameLiveTotalList.vp;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenlerio.zysj.R;

/**
 * Used by ButterKnife.bind in the activity. findRequiredView makes binding fail if either id is
 * missing from the layout.
 */
public class GameLiveTotalListActivity$$ViewBinder<T extends com.fenlerio.biz.gameLive.gameLiveTotalList.vp.GameLiveTotalListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * 为 Activity 绑定视图
   * @param finder ButterKnife 内部类
   * @param target Activity
   * @param source 查找视图的来源对象
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    //iv_gltl_back 对应 field：mIvBack，类型：ImageView
    target.mIvBack = finder.castView(
            //使用 findRequiredView 方法得到对应视图
            (View) finder.findRequiredView(source, R.id.iv_gltl_back, "field 'mIvBack'"),
            R.id.iv_gltl_back,
            "field 'mIvBack'"
    );
    //rv_gltl 对应 field：mRecyclerView，类型：RecyclerView
    target.mRecyclerView = finder.castView(
            //使用 findRequiredView 方法得到对应视图
            (View) finder.findRequiredView(source, R.id.rv_gltl, "field 'mRecyclerView'"),
            R.id.rv_gltl,
            "field 'mRecyclerView'"
    );
  }

  /**
   * After this, both view fields read null, so nothing may touch them once unbound.
   */
  @Override public void unbind(T target) {
    //解绑时将对应的返回键置空
    target.mIvBack = null;
    //解绑时将对应的 mRecyclerView 置空
    target.mRecyclerView = null;
  }
}
