// Plain stand-in for ShareSDK (cn.sharesdk.framework): the platforms by name (QQ, Wechat, SinaWeibo).
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform[] getPlatformList() {
        return new Platform[]{new QQ(), new Wechat(), new SinaWeibo()};
    }

    public static Platform getPlatform(String name) {
        for (Platform p : getPlatformList()) {
            if (p.getName().equals(name)) return p;
        }
        return null;
    }
}
