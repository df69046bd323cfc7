package com.fenlerio.synodor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlerio.biz.account_related.login.model.LoginModel;
import com.fenlerio.biz.homework.HomeworkLogin;
import com.fenlerio.synodor.manager.LoginManager;
import com.fenlerio.synodor.tcp.SendWork;
import com.fenlerio.zyjy.BaseApplication;
import com.fenlerio.zyjy.Flows;
import com.fenlerio.zysj.R;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G6: the ladder over the old TCP link: pupil3 asks for a match in the match hall, a rival (a plain
 * socket speaking the binary protocol) does too, and the game opens for pupil3.
 */
@RunWith(RobolectricTestRunner.class)
public class LadderMatchTest {

    @After
    public void stop() {
        SendWork.getInstance(BaseApplication.getContext()).stopService();
    }

    @Test
    public void twoLadderPlayersAreMatchedAndTheGameOpens() throws Exception {
        HomeworkLogin.as("pupil3", "pupil123");
        new LoginModel().loginSynoDor("103", "uuid-103");
        LoginManager login = LoginManager.getInstance(BaseApplication.getContext());
        assertTrue(Flows.settleUntil(10000, () -> login.getUID() == 103));

        SynodorActivity hall = Robolectric.buildActivity(SynodorActivity.class).setup().get();
        hall.findViewById(R.id.btnMatch0).performClick();
        Flows.settleUntil(500, () -> false);

        try (Socket rival = new Socket("127.0.0.1", 8801)) {
            rival.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(rival.getInputStream());
            OutputStream out = rival.getOutputStream();
            byte[] key = new byte[4];
            in.readFully(new byte[4]);
            in.readFully(key);
            out.write(new byte[4]);
            out.write(frame(key, 1, "ZY102".getBytes(StandardCharsets.ISO_8859_1)));
            out.write(frame(key, 15, new byte[0]));
            out.flush();

            assertEquals(GamePlayerActivity.class.getName(), Flows.nextStarted(10000).getComponent().getClassName());
        }
    }

    /** A frame of the old link: 24-bit little-endian length, type, data, all XOR'd with the key. */
    private static byte[] frame(byte[] key, int type, byte[] data) {
        byte[] f = new byte[data.length + 4];
        f[0] = (byte) data.length;
        f[1] = (byte) (data.length >>> 8);
        f[2] = (byte) (data.length >>> 16);
        f[3] = (byte) type;
        System.arraycopy(data, 0, f, 4, data.length);
        for (int i = 0; i < f.length; i++) {
            f[i] ^= key[i & 3];
        }
        return f;
    }
}
