// Plain stand-in for Tencent iLive SDK (com.tencent.ilivesdk.adapter): the channel modes.
package com.tencent.ilivesdk.adapter;

public class CommonConstants {

    public enum E_ChannelMode {
        E_ChannelIMSDK, E_ChannelIMRestAPI
    }
}
