package com.fenlerio.biz.auto_update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenlerio.biz.auto_update.activity.AutoUpdateActivity;
import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.event.autoUpdate.CancelEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The newer version that the update check found is offered; "later" lets the service stop; "now"
 * downloads it and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateActivityTest {

    public static class Cancels {
        int count;

        @Subscribe
        public void onCancel(CancelEvent event) {
            count++;
        }
    }

    private static ActivityController<AutoUpdateActivity> offer() {
        return offer("http://127.0.0.1:8080/res/app.apk");
    }

    private static ActivityController<AutoUpdateActivity> offer(String downloadUrl) {
        AutoUpdateActivity.actionStart(RuntimeEnvironment.getApplication(),
                "{\"result\":{\"version\":{\"version\":\"2.0\"},\"downloadUrl\":\"" + downloadUrl + "\"}}");
        return Robolectric.buildActivity(AutoUpdateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    @Test
    public void laterClosesTheOfferAndStopsTheService() {
        ActivityController<AutoUpdateActivity> controller = offer();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0", ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());

        Cancels cancels = new Cancels();
        EventBus.getDefault().register(cancels);
        try {
            dialog.findViewById(R.id.buttonAnon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, cancels.count);
            assertTrue(controller.get().isFinishing());
        } finally {
            EventBus.getDefault().unregister(cancels);
        }
    }

    @Test
    public void nowDownloadsAndInstalls() throws Exception {
        StubServer.start();
        offer();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonNow).performClick();
        Intent[] install = new Intent[1];
        assertTrue(Flows.settleUntil(10000,
                () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** A server that sends the package without a declared length (chunked): all of it is saved. */
    @Test
    public void nowSavesAPackageOfUndeclaredLength() throws Exception {
        byte[] apk = "PK update 2.0".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            offer("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonNow).performClick();
            assertTrue(Flows.settleUntil(10000,
                    () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null));
            assertArrayEquals(apk, Files.readAllBytes(
                    new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk").toPath()));
        } finally {
            server.stop(0);
        }
    }
}
