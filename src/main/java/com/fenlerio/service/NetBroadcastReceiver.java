package com.fenlerio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenlerio.utils.Utils;

public class NetBroadcastReceiver extends BroadcastReceiver {
    public static final int NETWORK_MOBILE = 0; //手机网络
    /**
     * Holds the last network state seen. It stays -1 (NETWORK_NONE) until the first broadcast
     * arrives.
     */
    public static int NETWORK_MODILE = -1;
    public static final int NETWORK_NONE = -1;  //无网络
    public static final int NETWORK_WIFI = 1; //wifi
    private Utils util;
    /**网络广播监听**/
    public NetEvevt evevt;

    public NetBroadcastReceiver(){
        if (util==null)
            util = Utils.getInstance();
        // The listener is taken from NettyService once, at construction. Setting
        // NettyService.evevt later does not reach this receiver.
        evevt=NettyService.evevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity changes update the state and notify the listener.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            NETWORK_MODILE = util.getNetWrokState(context);
            if (evevt!=null){
                evevt.onNetChange(NETWORK_MODILE);
            }
        }
    }

    public interface NetEvevt{
        public void onNetChange(int netModile);
    }
}
