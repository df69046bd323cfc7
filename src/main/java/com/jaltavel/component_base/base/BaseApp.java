package com.jaltavel.component_base.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

/**
 * Application base of the component: keeps the application context for code of this component.
 * The app's com.fenlerio.zyjy.BaseApplication extends it.
 */
public class BaseApp extends MultiDexApplication {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
