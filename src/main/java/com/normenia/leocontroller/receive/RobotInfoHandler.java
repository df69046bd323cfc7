/*
 * Handles RobotInfo responses by parsing the result and pointing the sender thread at the robot's
 * first IP; any failure is logged rather than thrown.
 */
package com.normenia.leocontroller.receive;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.normenia.leocontroller.send.SenderThread;

public class RobotInfoHandler implements IHandler {
	private Context mContext;

	public RobotInfoHandler(Context context, Handler mHandler) {
		mContext = context;
	}

	@Override
	public void handle(Response response) {
		try {
			String result = response.getResult();
			// Action start/stop notices arrive under this same response type but hold no robot
			// info, so they are skipped.
			if (result.contains("actionstop/") || result.contains("actionstart/")) {
				return;
			}
			RobotInfo robotInfo = RobotInfo.readRobotInfo(mContext, result);
			SenderThread.createInstance().setIP(robotInfo.ip);
			Log.d("wss", "set robot ip=" + robotInfo.ip);
		} catch (Exception e) {
			Log.e("wss", "RobotInfoHandler error", e);
		}
	}

}
