package com.fenlerio.biz.oss;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * OssService, started as the host starts a service, fetches the OSS access info from the
 * server and uploads a file to the bucket that it names.
 */
@RunWith(RobolectricTestRunner.class)
public class OssServiceTest {

    @Test
    public void startedServiceUploadsAFileAndReportsItsAddress() throws Exception {
        StubServer.start();
        Robolectric.buildService(OssService.class, new Intent()).create().startCommand(0, 1);
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "board".getBytes(StandardCharsets.UTF_8));
        String[] result = new String[1];
        OssService.UploadListener listener = new OssService.UploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onUploadSucceed(String fullUrl) {
                result[0] = fullUrl;
            }

            @Override
            public void onUploadFailed(String matter) {
                result[0] = "failed: " + matter;
            }
        };
        // the client exists once the access info has arrived; until then an upload fails
        long end = System.currentTimeMillis() + 10_000;
        do {
            result[0] = null;
            OssService.uploadFile(file, listener);
            Flows.settleUntil(5000, () -> result[0] != null);
        } while (result[0] != null && result[0].startsWith("failed") && System.currentTimeMillis() < end);

        assertEquals("http://127.0.0.1:8080/oss/chess-school/" + file.getName(), result[0]);
    }
}
