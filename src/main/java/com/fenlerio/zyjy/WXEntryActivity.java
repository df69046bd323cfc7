/*
 * Receives WeChat callbacks through ShareSDK's WechatHandlerActivity. A request from WeChat opens
 * this app's launch activity. A shown message carrying a WXAppExtendObject displays its extInfo in
 * a short toast, and other message types are ignored.
 */
package com.fenlerio.zyjy;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    //微信发来请求时启动本应用
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage req) {
        if (req != null){
            // This is the launcher intent for the app's own package, so WeChat brings up the
            // normal start screen.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)){

            // The cast is safe only because of the instanceof check above.
            WXAppExtendObject appExtend = (WXAppExtendObject)msg.mediaObject;
            Toast.makeText(this, appExtend.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
