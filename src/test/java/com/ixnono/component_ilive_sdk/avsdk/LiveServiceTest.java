package com.ixnono.component_ilive_sdk.avsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnono.component_ilive_sdk.avsdk.bo.EnterRoomBO;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A pupil enters the class's voice room as audience and takes the mic: LiveService passes the
 * room's answer (through the TRTC stand-in) to its observers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveServiceTest {

    @Test
    public void enterTheRoomThenOpenTheMic() {
        ILiveService live = LiveService.getInstance().init(RuntimeEnvironment.getApplication());
        final boolean[] entered = {false};
        live.regEnterRoomObserver(new EnterRoomObserver() {
            @Override
            public void onEnterRoomSucceed() {
                entered[0] = true;
            }

            @Override
            public void onEnterRoomFailed(String msg, int errorCode) {
            }
        });

        EnterRoomBO room = new EnterRoomBO();
        room.setRole(EnterRoomBO.Role.AUDIENCE);
        room.setRoomId(11);
        room.setSdkAppId(1400000000);
        room.setUserId("101");
        room.setUserSig("sig");
        live.enterRoom(room);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entered[0]);
        assertEquals(TRTCCloudDef.TRTCRoleAudience, live.getCurrentRole());

        live.switchToAnchorAndOpenMic(null);
        assertEquals(TRTCCloudDef.TRTCRoleAnchor, live.getCurrentRole());
    }
}
