/*
 * Wraps an inflated layout holding an auto-complete text field and an image into one reusable
 * input control. The constructor inflates edit_text_control into this layout, hides the image and
 * looks up both children, and every other method forwards to those two views, so those lookups
 * must succeed before any other call. setType and setExterior choose masking, input type and hint,
 * and getText returns the entry with spaces removed.
 */
package com.fenlerio.controls;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerio.zysj.R;

public class EditTextControl extends LinearLayout {
	AutoCompleteTextView atv;
	ImageView img;
	TextView tv;

	public EditTextControl(Context context) {
		this(context, null);
	}

	public EditTextControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.edit_text_control, this,
				true);
		img = (ImageView) findViewById(R.id.img);

		// The image starts hidden, and setImg changes only its picture, not its visibility.
		img.setVisibility(View.GONE);
		
		
		atv = (AutoCompleteTextView) findViewById(R.id.EditText);

	}

	public String getText() {
		// Removes each plain space, so "138 0000 1111" becomes "13800001111"; tabs and other
		// whitespace stay.
		return atv.getText().toString().replace(" ", "");
	}

	public void setAdapter(ArrayAdapter<String> adapter) {
		atv.setAdapter(adapter);
	}

	/**
	 * 设置控件样式--显示密码或者不显示
	 * 
	 * @param method
	 */
	public void setControlStyle(TransformationMethod method) {
		atv.setTransformationMethod(method);
	}

	/**
	 * 设置控件外观
	 * 
	 * @param title_txt
	 *            标题内容
	 * @param hint_txt
	 *            提示内容
	 * @param isPwd
	 *            是否是密码显示
	 */
	public void setExterior(String title_txt, String hint_txt, boolean isPro,
			boolean isPwd) {

		// Masking is only switched on here, never off, so a false isPwd keeps any masking set
		// earlier.
		if (isPwd == true) {
			atv.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// The title is written only when tv is non-null; the constructor leaves it unset.
		if (tv != null) {
			tv.setText(title_txt);
		}
		atv.setHint(hint_txt);

	}

	public void setOnTextChangedListener(TextWatcher mTextWatcher) {
		// Adds rather than replaces, so each call leaves all earlier watchers active too.
		atv.addTextChangedListener(mTextWatcher);
	}

	public void setText(String txt) {
		atv.setText(txt);
	}

	// 设置图片
	public void setImg(int resid) {
		img.setImageResource(resid);

	}

	// 设置错误提示消息
	public void setError(CharSequence error) {
		atv.setError(error);
	}

	public void setType(String type) {
		// type must be non-null because equals is called on it; any other string changes nothing.
		if (type.equals("password")) {// 密码类型
			atv.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		} else if (type.equals("normal")) {
			img.setVisibility(View.GONE);
		} else if (type.equals("phone")) {
			// Every "phone" call adds this inner watcher once more.
			atv.addTextChangedListener(mTextWatcher);
			atv.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (type.equals("number")) {
			atv.setInputType(InputType.TYPE_CLASS_NUMBER);
			img.setVisibility(View.GONE);
		}
	}

	public void setHint(String hint_txt) {
		atv.setHint(hint_txt);
	}

	public AutoCompleteTextView getAtv() {
		return atv;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the text as it was before each change; the other two callbacks do nothing.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public void addTextChangedListener(TextWatcher textwatcher) {
		atv.addTextChangedListener(textwatcher);
	}
}
