package com.fenlerio.utils;

import android.content.res.Resources;

public class Utility {

	/** dp to pixels at the device's density, rounded. */
	public static int dip2px(float dpValue) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
