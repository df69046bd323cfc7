package com.fenlerio.synodor.tcp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.zyjy.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's old TCP login (as the login screen starts it) finds the server by its UDP lookup,
 * takes the XOR key of the first frame and logs the pupil in (pupil3: other tests log pupil1 in);
 * an unknown user gets the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class OldTcpLoginTest {

    @After
    public void stop() {
        SendWork.getInstance(BaseApplication.getContext()).stopService();
    }

    @Test
    public void lookupThenKeyedLoginGivesTheUid() throws Exception {
        StubServer.start();
        new LoginModel().loginSynoDor("103", "uuid-103");

        LoginManager login = LoginManager.getInstance(BaseApplication.getContext());
        for (long end = System.currentTimeMillis() + 10_000; login.getUID() != 103 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(103, login.getUID());
    }

    @Test
    public void anUnknownUserIsToldWhy() throws Exception {
        StubServer.start();
        final List<Intent> failures = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failures.add(intent);
            }
        }, new IntentFilter("LOGIN_FAILURE"));
        new LoginModel().loginSynoDor("999", "uuid-999");

        for (long end = System.currentTimeMillis() + 10_000; failures.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, failures.get(0).getIntExtra("err", 0));
        assertEquals("unknown user", failures.get(0).getStringExtra("msg"));
    }
}
