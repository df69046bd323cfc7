// Stand-in for Tencent Bugly's crash reporter: the served one uploads to its own servers, which no run here may reach.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reports stay on this machine (app " + appId + ")");
    }
}
