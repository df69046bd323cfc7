package com.fenlerio.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of an Html text and redraws the TextView as each one arrives.
 */
public class URLImageParser implements Html.ImageGetter {

	private final TextView textView;
	private final Context context;

	public URLImageParser(TextView textView, Context context) {
		this.textView = textView;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		final UrlDrawable holder = new UrlDrawable();
		Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
			@Override
			public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
				// Wide images are scaled down to the text's width.
				int width = resource.getIntrinsicWidth();
				int height = resource.getIntrinsicHeight();
				int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
				if (max > 0 && width > max) {
					height = height * max / width;
					width = max;
				}
				resource.setBounds(0, 0, width, height);
				holder.setBounds(0, 0, width, height);
				holder.drawable = resource;
				textView.setText(textView.getText());
			}

			@Override
			public void onLoadCleared(@Nullable Drawable placeholder) {
			}
		});
		return holder;
	}

	private static class UrlDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
