package com.fenlerio.zyjy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenlerio.biz.entrance.vp.EntranceActivity;
import com.fenlerio.utils.Utils;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A shared game that the share service reports as not done says so; WeChat's message shows its
 * text, and its request opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void cancelledShareAndWeChatCallbacks() throws Exception {
        Utils.showShare(RuntimeEnvironment.getApplication(), Wechat.NAME, true, "Anna VS Ben", "231", "1. d4 d5", "");
        Flows.settleUntil(1000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("失败", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject body = new WXAppExtendObject();
        body.extInfo = "chipId=231";
        message.mediaObject = body;
        entry.onShowMessageFromWXReq(message);
        assertEquals("chipId=231", ShadowToast.getTextOfLatestToast());

        entry.onGetMessageFromWXReq(message);
        Intent next = Flows.nextStarted(1000);
        assertEquals(EntranceActivity.class.getName(), next.getComponent().getClassName());
    }
}
