/*
 * Sets up process-wide services when the app starts: multidex, the Retrofit and OkHttp client for
 * server_url, the LitePal database, Bugly crash reporting, MobSDK, screen metrics and
 * AndroidAutoSize units. onCreate runs these in a fixed order and publishes the application
 * through the static getters getContext and getInstance, which other classes use in place of a
 * passed Context. It also keeps a list of registered activities, so exit can finish them all
 * before ending the process.
 */
package com.fenlerio.zyjy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseApp;
import com.jaltavel.component_base.http.HttpManager;
import com.jaltavel.component_base.http.config.OkhttpConfig;
import com.jaltavel.component_base.http.engine.HttpEngine;
import com.jaltavel.component_base.http.gson.GsonProvider;
import com.jaltavel.component_base.http.interceptor.LogInterceptor;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

import org.litepal.LitePal;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class BaseApplication extends BaseApp {
    private static final String TAG = "BaseApplication";

    private static BaseApplication instance;
    private static Context appContext;

    private List<Activity> activityList = new LinkedList<Activity>();
    private SharedPreferences sharedPreferences;

    final int REQUEST_CODE = 0x1010;
    final int FLAG = 0x1020;

    public static float screenDensity;
    public static int screenWidth;
    public static int screenHeight;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // before any setup code touches them.
        MultiDex.install(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is set first because initHttpManager reads the server_url resource through
        // getContext.
        appContext = this;
        Utils.init(this);
        initHttpManager();
        initLitepal();
        init3rd();
        initScreenSize();
        initAutoSizeConfig();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate: exec");
    }

    private void initLitepal() {
        LitePal.initialize(this);
    }

    private void initHttpManager() {
        // Builds the OkHttp client with the shared log interceptor, no extra headers and connect,
        // read and write timeouts of 10000 each. HttpManager then gets a Retrofit engine that uses
        // Gson for JSON bodies, scalars for plain strings and RxJava2 call adapters.
        OkhttpConfig okhttpConfig = new OkhttpConfig.Builder()
                .IsDebug(false)
                .setHeader(null)
                .setInterceptorList(Arrays.asList(LogInterceptor.getInstance().getInterceptor()))
                .setConnectTimeout(10000)
                .setReadTimeout(10000)
                .setWriteTimeout(10000)
                .build();
        String baseUrl = getContext().getResources().getString(R.string.server_url);
        HttpEngine.Builder builder = new HttpEngine.Builder(baseUrl, okhttpConfig.getClient())
                .setConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                .setScalarsConverFactory(ScalarsConverterFactory.create())
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create());
        HttpManager.init(builder.build());
    }

    private void init3rd() {
        try {
            initBugly();
            //短信验证
            MobSDK.init(this);
            // instance is assigned only after Bugly and MobSDK initialise without throwing; an
            // exception skips this line, and getInstance then returns null.
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initJPush() {

    }

    private void initBaiduMap() {

    }

    private void initBugly() {
        //参数3：是否开启debug模式
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }

    private void initScreenSize() {
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The pixel size and density of the display are read once at startup into static fields.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    private void initAutoSizeConfig() {
        // AndroidAutoSize is set to adapt in millimetre subunits only, with dp and sp adaptation
        // turned off and setCustomFragment enabled.
        AutoSizeConfig.getInstance().setCustomFragment(true).getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM);

    }

    /**
     * 返回本实例
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 返回Context
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * 添加单个实例
     */
    public void addActivity(Activity object) {
        // Activities are stored in registration order; nothing here stops the same activity from
        // being added twice, and removeActivity drops one matching entry.
        activityList.add(object);
    }

    /**
     * 移除单个实例
     */
    public void removeActivity(Activity object) {
        activityList.remove(object);
    }

    /**
     * 整体退出程序
     */
    public void exit() {

        // Each registered activity is finished, and then System.exit(0) ends the whole process.
        for (Activity activity : activityList) {
            activity.finish();
        }
        System.exit(0);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    @Override
    @SuppressLint("MissingSuperCall")
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 注销
     */
    @Deprecated
    public void Cancellation() {
    }
}
