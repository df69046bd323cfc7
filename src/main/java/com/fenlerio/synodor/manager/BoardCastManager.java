/*
 * Keeps one process-wide LocalBroadcastManager behind a lazily created singleton and wraps its
 * register, unregister and send calls, so in-app receivers subscribe with a single action string.
 * It also holds a connection flag that any holder of the instance can read or set.
 */
package com.fenlerio.synodor.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BoardCastManager
{
    private static BoardCastManager instance;
    private LocalBroadcastManager broadcastManager;
    private boolean isConnect;

    public static BoardCastManager getInstance(Context context)
    {
        // Only the first caller's Context builds the instance; contexts passed on later calls are
        // ignored.
        if (instance == null)
        {
            instance = new BoardCastManager(context);
        }
        return instance;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    private BoardCastManager(Context context)
    {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }
    
    public void registerLocalReceiver(BroadcastReceiver receiver, String action)
    {
        IntentFilter filter = new IntentFilter(action);
        broadcastManager.registerReceiver(receiver, filter);
    }
    
    public void unregisterLocalReceiver(BroadcastReceiver receiver)
    {
        broadcastManager.unregisterReceiver(receiver);
    }
    
    public void sendLocalBroadcast(Intent intent)
    {
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Wraps the action in a bare Intent with no extras before sending.
     */
    public void sendLocalBroadcast(String action)
    {
        sendLocalBroadcast(new Intent(action));
    }
}
