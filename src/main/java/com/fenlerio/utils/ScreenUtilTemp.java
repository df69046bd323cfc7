package com.fenlerio.utils;

import android.content.res.Resources;

/**
 * Screen size and density of the device, read from the system display metrics.
 */
public class ScreenUtilTemp {

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public static int getScreenDensityDpi() {
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}
}
