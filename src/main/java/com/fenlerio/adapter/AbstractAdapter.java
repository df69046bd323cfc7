package com.fenlerio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping pager adapter over a content list: it reports a very large count and page i shows
 * item i modulo the list's size, built by createView.
 */
public abstract class AbstractAdapter<T> extends PagerAdapter {

    protected final Context context;
    private List<T> content = new ArrayList<>();

    public AbstractAdapter(Context context) {
        this.context = context;
    }

    public void setContent(List<T> content) {
        this.content = content;
        notifyDataSetChanged();
    }

    public int getTruthCount() {
        return content.size();
    }

    protected abstract View createView(int position, T item, ViewGroup container);

    @Override
    public int getCount() {
        return content.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int index = position % content.size();
        View view = createView(index, content.get(index), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
