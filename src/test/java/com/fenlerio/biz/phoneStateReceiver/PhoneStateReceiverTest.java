package com.fenlerio.biz.phoneStateReceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jaltavel.component_base.event.phoneState.PhoneOffHookEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The receiver registered on the context, as the classroom registers it, turns an off-hook phone
 * state into a PhoneOffHookEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneStateReceiverTest {

    public static class Counter {
        int offHooks;

        @Subscribe
        public void onOffHook(PhoneOffHookEvent event) {
            offHooks++;
        }
    }

    @Test
    public void onlyAnOffHookStatePostsTheEvent() {
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PhoneStateReceiver.ACTION_PHONE_STATE);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        PhoneStateReceiver receiver = new PhoneStateReceiver();
        context.registerReceiver(receiver, filter);
        Counter counter = new Counter();
        EventBus.getDefault().register(counter);
        try {
            context.sendBroadcast(new Intent(PhoneStateReceiver.ACTION_PHONE_STATE)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
            context.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
            context.sendBroadcast(new Intent(PhoneStateReceiver.ACTION_PHONE_STATE)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, counter.offHooks);
        } finally {
            EventBus.getDefault().unregister(counter);
            context.unregisterReceiver(receiver);
        }
    }
}
