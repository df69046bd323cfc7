/*
 * Handles server-discovery replies: the result is parsed as RobotInfo, and its first IP becomes
 * the SenderThread's target, so later non-local commands reach that robot.
 */
package com.normenia.leocontroller.receive;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.normenia.leocontroller.send.SenderThread;

public class DiscoveryWifiHandler implements IHandler {
	private Context mContext;

	public DiscoveryWifiHandler(Context context, Handler mHandler) {
		mContext = context;
	}

	@Override
	public void handle(Response response) {
		String result = response.getResult();
		 RobotInfo robotInfo = RobotInfo.readRobotInfo(mContext, result);
		 SenderThread.createInstance().setIP(robotInfo.ip);
		Log.d("wss", "set robot ip=" + robotInfo.ip);
	}

}
