/*
 * Callback that a channel uses to deliver received messages and connection changes, and to get a
 * Context.
 */
package com.fenlerio.synodor.tcp;

import android.content.Context;

/**
 * 连接机制
 */
public interface ImpsConnection {

	void receiveMsg(byte type, byte[] data);

	void connectedNotify(boolean isConnected);

	Context getContext();

}
