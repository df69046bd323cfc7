/*
 * Listens for telephony broadcasts and posts a PhoneOffHookEvent on the default EventBus whenever
 * the phone-state extra reports off-hook, so subscribers can react without holding a reference to
 * this receiver.
 */
package com.fenlerio.biz.phoneStateReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jaltavel.component_base.event.phoneState.PhoneOffHookEvent;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateReceiver extends BroadcastReceiver {

    private static final String TAG = "PhoneStateReceiver";

    /**
     * These constants are the platform's action strings for the outgoing-call and phone-state
     * broadcasts.
     */
    public static final String ACTION_NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";
    public static final String ACTION_PHONE_STATE = "android.intent.action.PHONE_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: " + intent.getAction());

        // EXTRA_STATE holds one of TelephonyManager's call-state strings, and the off-hook one
        // contains "OFFHOOK".
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Log.d(TAG, "onReceive: " + state);

        // broadcasts such as NEW_OUTGOING_CALL carry no state extra
        if (state != null && state.contains("OFFHOOK")) {
            EventBus.getDefault().post(PhoneOffHookEvent.newInstance());
        }
    }
}
