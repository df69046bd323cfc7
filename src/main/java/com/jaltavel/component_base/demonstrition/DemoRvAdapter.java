/*
 * Binds news stories to rows of item_news: each row loads the story's first image into its
 * ImageView with Glide and shows the story's title.
 */
package com.jaltavel.component_base.demonstrition;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavel.component_base.R;
import com.jaltavel.component_base.orm.entity.LatestNewsEntity;

public class DemoRvAdapter extends BaseQuickAdapter<LatestNewsEntity.StoriesBean, BaseViewHolder> {
    private static final String TAG = "DemoRvAdapter";

    /**
     * The default constructor fixes the row layout to item_news.
     */
    public DemoRvAdapter() {
        this(R.layout.item_news);
    }

    public DemoRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LatestNewsEntity.StoriesBean item) {
        // Uses get(0), so each story must carry a non-empty image list, or binding that row
        // throws.
        Glide.with(mContext)
                .load(item.getImages().get(0))
                .into((ImageView) helper.getView(R.id.iv_item_news));
        ((TextView) helper.getView(R.id.tv_item_title)).setText(item.getTitle());
    }
}
