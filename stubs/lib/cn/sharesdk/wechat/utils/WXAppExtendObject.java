// Plain stand-in for ShareSDK's WeChat utils (cn.sharesdk.wechat.utils): an app-extend message body.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
