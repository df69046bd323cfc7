package com.jaltavel.component_base.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Service state checks.
 */
public final class ServiceUtil {

    private ServiceUtil() {
    }

    /**
     * True when a service of this class is among the running services.
     */
    public static boolean isServiceWork(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
