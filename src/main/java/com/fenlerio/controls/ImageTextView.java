/*
 * Stacks an image above a text label in a centered vertical LinearLayout and turns the image into
 * a pressable button. The image's touch listener tints the drawable while a finger is down,
 * restores it on release or cancel, and on release calls the listener set through setOnImageClick.
 * The clickState flag only gates the tinting, never that callback. Child measurement is overridden
 * so both children take their own wanted size instead of the parent's limits.
 */
package com.fenlerio.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextView extends LinearLayout {
	/**
	 * Row-major 4x5 color matrix equal to the identity, so a drawable filtered with it shows its
	 * own colors.
	 */
	private final float[]    BUTTON_RELEASED = { 1,0, 0, 0, 0,
												 0, 1, 0, 0, 0,
												 0, 0, 1, 0, 0,
												 0, 0, 0, 1, 0};
	/**
	 * Each color channel becomes -0.3 times itself plus 40, clamped to 0..255, so red 100 gives 10
	 * and red 0 gives 40; alpha is multiplied by 10 and clamps at 255.
	 */
	private final float[]    BUTTON_PRESSED = { -0.3f,    0,    0,    0,   40,
			                                       0, -0.3f,    0,    0,   40,
			                                       0,    0, -0.3f,    0,   40,
			                                       0,    0,    0,   10,    0};
	public TextView mTextView;
	public ImageView mImageView;
	public Boolean clickState = true;
	
	@SuppressLint("NewApi")
	public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		
		// The same attrs and style reach both children, so attributes from the layout XML apply to
		// the text and the image alike.
		mTextView = new TextView(context,attrs,defStyleAttr);
		mImageView = new ImageView(context,attrs,defStyleAttr);
		mTextView.setClickable(false);
		mTextView.setFocusable(false);
		mImageView.setFocusable(false);
		
		
		mImageView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// tint the image while pressed, restore it and notify the listener on release
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if(clickState)
					{
						// Needs a drawable already set through SetDrawable or SetResource; the
						// filter goes onto that drawable object itself.
						mImageView.getDrawable().setColorFilter(new ColorMatrixColorFilter(BUTTON_PRESSED));
						mImageView.setImageDrawable(mImageView.getDrawable());
					}
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					if(clickState)
					{
						mImageView.getDrawable().setColorFilter(new ColorMatrixColorFilter(BUTTON_RELEASED));
						mImageView.setImageDrawable(mImageView.getDrawable());
					}
					// Runs on each ACTION_UP even when clickState is false.
					if(ImageTextViewClick!=null)
						ImageTextViewClick.onClickImage(ImageTextView.this);
				}
				else if(event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					if(clickState)
					{
						mImageView.getDrawable().setColorFilter(new ColorMatrixColorFilter(BUTTON_RELEASED));
						mImageView.setImageDrawable(mImageView.getDrawable());
					}
				}
				// Consuming ACTION_DOWN is what makes the later UP and CANCEL events of the
				// gesture reach this listener.
				return true;
			}
		});

		
		
		// Adding the image first puts it above the text; the text's top padding of 20 px is the
		// gap between them.
		this.addView(mImageView);
		this.addView(mTextView);
		mTextView.setPadding(0, 20, 0, 0);
	}
	
	public interface ImageTextViewClickListener{
		public void onClickImage(View v);
	}
	private ImageTextViewClickListener ImageTextViewClick;
	public void setOnImageClick(ImageTextViewClickListener l)
	{
		ImageTextViewClick = l;
	}
	/**
	 * Both shorter constructors end in the three-argument one, which does all child setup.
	 */
	public ImageTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ImageTextView(Context context) {
		this(context, null);
	}
	
	public void SetDrawable(Drawable drawable)
	{
		mImageView.setImageDrawable(drawable);
	}
	public void SetResource(int sorceID)
	{
		mImageView.setImageResource(sorceID);
	}
	
	public void SetText(String text)
	{
		mTextView.setText(text);
	}
	
	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec) {
		// children are measured without parent constraints
		int measureSpecWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int measureSpecHeight = MeasureSpec.makeMeasureSpec(0,	MeasureSpec.UNSPECIFIED);
		child.measure(measureSpecWidth, measureSpecHeight);
	}
	
	@Override
	protected void measureChildWithMargins(View child,
			int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

		// With UNSPECIFIED mode the margin sum is only a hint, so the child still measures to the
		// size it wants.
		final int widthSpec = MeasureSpec.makeMeasureSpec(	lp.leftMargin + lp.rightMargin,
				MeasureSpec.UNSPECIFIED);
		final int heightSpec = MeasureSpec.makeMeasureSpec(	lp.topMargin + lp.bottomMargin,
				MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}
	
	/**
	 * Replaces the whole text padding, including the top gap of 20 set in the constructor.
	 */
	public void SetPadding(int left, int top, int right, int bottom)
	{
		mTextView.setPadding(left, top, right, bottom);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Never intercepts, so touches always go down to the children and the image listener
			// sees them.
			return false;
	}
	
}
