package com.fenlerio.utils;

import android.content.Context;
import android.content.res.Resources;

public class NavBarUtil {

	/**
	 * True when the system shows a navigation bar (the framework's config_showNavigationBar).
	 */
	public static boolean hasNavBar(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		return id != 0 && res.getBoolean(id);
	}
}
