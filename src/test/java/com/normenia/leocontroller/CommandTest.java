package com.normenia.leocontroller;

import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.fenlerio.stub.server.StubServer;
import com.normenia.leocontroller.send.SenderThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The controller finds the robot (the device's stand-in on 127.0.0.1) over UDP: the discovery
 * request goes out, the robot's answer comes back to RecieveThread and its handler hands the
 * robot's ip to SenderThread, so commands can be sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommandTest {

    @After
    public void close() {
        Command.close();
    }

    @Test
    public void discoveryFindsTheRobotOnLoopback() throws Exception {
        StubServer.start();
        Command.init(RuntimeEnvironment.getApplication());

        long end = System.currentTimeMillis() + 5000;
        while (!SenderThread.createInstance().hasIP() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(SenderThread.createInstance().hasIP());
        Command.doAction("wave", false);
    }
}
