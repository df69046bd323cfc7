/*
 * Holds two app-wide constants, a fragment key and a debug switch.
 */
package com.fenlerio.utils;

public class GlobalUrlUtils {
	/*
	 * UI界面刷新成都变量设置
	 */
	//设置第二个Fragment的Key
	public static final String FRAGMENT_SECOND = "FRAGMENT_SECOND";
	
	public static final Boolean DEBUGABLE = false;

}
