/*
 * Static entry point for controlling the robot: init starts the sender thread and a RecieveThread
 * that share one Handler, and each do* method wraps a RequestType name and a string into a Request
 * that sendCmd dispatches. With local set, the JSON goes out as a UDP broadcast on a fresh
 * SearchServerThread. Otherwise it goes through the SenderThread, which only has a target once a
 * received discovery or robot-info reply has set its IP. init must run before close and before any
 * non-local send, since both use state it sets.
 */
package com.normenia.leocontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.normenia.leocontroller.receive.RecieveThread;
import com.normenia.leocontroller.send.Request;
import com.normenia.leocontroller.send.RequestType;
import com.normenia.leocontroller.send.SearchServerThread;
import com.normenia.leocontroller.send.SenderThread;

public class Command {
	private static final String TAG = "Command";
	private static Context mContext;
	private static RecieveThread mReceive;
	/**
	 * Shared by both threads; the callback returns false, so messages fall through to the
	 * Handler's own handleMessage.
	 */
	private static Handler mHandler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}});
	
	public static void init(Context context) {
		mContext = context;
		SenderThread.createInstance().searchServer(context, mHandler);

		SenderThread.createInstance().start();
		
		mReceive = new RecieveThread(context,mHandler);
		mReceive.start();
	}
	
	public static void close() {
		SenderThread.createInstance().close();
		mReceive.close();
	}
	
	public static void doAction(String action, boolean local) {
		Log.d(TAG, "do action " + action);
		sendCmd(RequestType.SDKAction.name(), action, local);
	}
	
	public static void doSpeak(String speak, boolean local) {
		Log.d(TAG, "do speak " + speak);
		sendCmd(RequestType.SDKSpeak.name(), speak, local);
	}
	
	public static void doReset(boolean local) {
		sendCmd(RequestType.SDK.name(), "reset", local);
	}
	
	public static void doResetAndMute(boolean local) {
		sendCmd(RequestType.SDK.name(), "mute", local);
	}
	
	public static void doStartSpeak(boolean local) {
		sendCmd(RequestType.SDK.name(), "speak", local);
	}
	
	public static void doSleep(boolean local) {
		sendCmd(RequestType.SDK.name(), "sleep", local);
	}
	
	/**
	 * commandId must be the name of a RequestType constant, because Request parses it with
	 * valueOf.
	 */
	private static void sendCmd(String commandId, String result, boolean local) {
		Request robotRequest = new Request(commandId, result);
		if (local) {
			try {
				new SearchServerThread(robotRequest.toString()).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SenderThread senderThread = SenderThread.createInstance();
			if (senderThread.hasIP()) {
				senderThread.send(robotRequest.toString());
			} else {
				Toast.makeText(mContext, "请先用控制端连接机器人", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
