/*
 * Maps a ResponseType to a new handler for each message; only discovery and robot-info replies get
 * one, and every other type yields null, which the receive loop skips.
 */
package com.normenia.leocontroller.receive;

import android.content.Context;
import android.os.Handler;

public class HandlerFactory {
	public static IHandler createHandler(Context context, Handler mHandler, ResponseType responseType) {
		switch (responseType) {
			case ServerDiscoveryResponse : {
				return new DiscoveryWifiHandler(context, mHandler);
			}
			case RobotInfo : {
				return new RobotInfoHandler(context, mHandler);
			}
			default : {
				return null;
			}
		}
	}
}
