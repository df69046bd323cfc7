package com.fenlerio.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.fenlerio.utils.Utils;

/**
 * Keeps itself running. It starts itself again from onDestroy and also checks once a minute
 * through the time-tick broadcast.
 */
public class CoreService extends Service {
    private Utils util;

    @Override
    public void onStart(Intent intent, int startId) {
        //动态注册BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, so
        // it is registered here rather than in the manifest.
        TimetickReceiver receiver = new TimetickReceiver();
        registerReceiver(receiver, intentFilter);

        StartNotificationService();
    }

    // 开启消息接收服务
    private void StartNotificationService() {
        if (util == null)
            util = Utils.getInstance();
        util.ServiceIsRun(this, "com.fenlerio.service.NotificationService");
    }

    @Override
    public void onDestroy() { //当服务被结束时重新启动该服务
        // Starting itself while being destroyed brings the service back whenever it is stopped.
        Intent localIntent = new Intent();
        localIntent.setClass(this, CoreService.class); //销毁时重新启动Service
        this.startService(localIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

    }

    public class TimetickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //当接收到时间改变广播后，判断指定已经启动的服务是否还存在
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                boolean isServiceRunning = false;
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Integer.MAX_VALUE lists every running service. The match is on the fully
                // qualified class name, so renaming or moving this class means updating the
                // string.
                for (ActivityManager.RunningServiceInfo ser : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if ("com.fenlerio.service.CoreService".equals(ser.service.getClassName()))
                        isServiceRunning = true;
                }

                if (!isServiceRunning) {
                    Intent i = new Intent(context, CoreService.class);
                    context.startService(i);
                }
            }
        }

    }

}
