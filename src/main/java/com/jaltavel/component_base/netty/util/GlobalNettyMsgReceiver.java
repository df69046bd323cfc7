/*
 * Declares only a private log tag constant and no methods.
 */
package com.jaltavel.component_base.netty.util;

public class GlobalNettyMsgReceiver {
    private static final String TAG = "GlobalNettyMsgReceiver";
}
