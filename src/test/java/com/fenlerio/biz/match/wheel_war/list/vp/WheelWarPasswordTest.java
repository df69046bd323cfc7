package com.fenlerio.biz.match.wheel_war.list.vp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlerio.stub.server.StubServer;
import com.fenlerio.zyjy.Flows;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * G8: entering a simultaneous-game room with a password: a too short one is refused before
 * sending, a wrong one by the server, and the pupil is told why.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelWarPasswordTest {

    @Test
    public void aWrongRoomPasswordIsRefused() throws Exception {
        StubServer.start();
        Flows.loginPupil();
        WheelWarListAct activity = Robolectric.buildActivity(WheelWarListAct.class).setup().get();
        Field f = WheelWarListAct.class.getDeclaredField("presenter");
        f.setAccessible(true);
        WheelWarListPresenter presenter = (WheelWarListPresenter) f.get(activity);

        assertFalse(presenter.validateInput("123").vaild);
        presenter.enterMatch("601", "123456");
        // the screen tells it with utilcode's ToastUtils: a toast with its own view
        assertTrue(Flows.settleUntil(5000, () -> ShadowToast.getLatestToast() != null
                && Flows.shows(ShadowToast.getLatestToast().getView(), "进入比赛失败: 密码错误")));
    }
}
