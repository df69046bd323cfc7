/*
 * Reads Android connectivity state: one method reports whether any network is connected, and the
 * other maps which of Wi-Fi and mobile data is up to a server address string. Both address
 * constants hold the same value, so the chosen branch changes the log line but not the returned
 * text, except when nothing is connected.
 */
package com.fenlerio.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CommonFunc {

	public static final String WIFI_IP="127.0.0.1:8080";
	public static final String MOBILE_IP="127.0.0.1:8080";

    /**
     * 判断网络是否可用
     */

    public boolean isNetworkAvailable(Activity activity)
    {
        // 获得networkInfo，对其判断，获得连接状态 这里的context指的是Activity
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  ConnectivityManager类是连接管理器
        ConnectivityManager connectivity = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as no network, so the result is false.
        if (connectivity == null)
        {
            return false;
        }
        else
        {
            // 获取网络连接信息
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length>0)
            {
                // 判断当前网络是否已经连接
                for (int i = 0; i < info.length; i++)
                { System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());//获取网络连接的信息

                    // Returns true at the first entry in CONNECTED state; each entry checked
                    // before it is printed to standard output.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        //如果他们的连接状态等于连接状态
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * 获取当前网络状态，并返回响应的服务器ip
     */
    public String getNetworkState(Context context){

        ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifi=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Mobile only gives MOBILE_IP, while Wi-Fi only or both give WIFI_IP, so Wi-Fi wins when
        // both are up; when neither is connected the last branch is taken.
        if(mobile!=null&&mobile.isConnected()&&(wifi==null||wifi.isConnected()==false)){

            Log.i("网络连接","当前为移动网络连接");

            return MOBILE_IP;

        }else if(wifi!=null&&wifi.isConnected()&&(mobile==null||mobile.isConnected()==false)){

            Log.i("网络连接","当前为WIFI连接");

            return WIFI_IP;

        }else if(wifi!=null&&wifi.isConnected()&&mobile!=null&&mobile.isConnected()){

            Log.i("网络连接","WIFI和移动网络均连接");

            return WIFI_IP;

        }else{

            return "";

        }

    }
	 
}
