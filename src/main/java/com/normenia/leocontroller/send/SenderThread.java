package com.normenia.leocontroller.send;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.fenlerio.zysj.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the controller's requests to the robot over UDP. searchServer broadcasts a ServerDiscovery
 * request until a robot answers; the robot's answer reaches RecieveThread, whose handler hands the robot's ip to setIP.
 * From then on send queues a request and this thread delivers it to that ip.
 */
public class SenderThread extends Thread {

	private static final String TAG = "SenderThread";
	private static final int DEFAULT_PORT = 33333;
	private static SenderThread sInstance;

	private final LinkedBlockingQueue<String> mQueue = new LinkedBlockingQueue<String>();
	private volatile String mIP;
	private volatile boolean mRunning = true;
	private DatagramSocket udpSocket;

	private SenderThread() {
	}

	public static synchronized SenderThread createInstance() {
		if (sInstance == null) {
			sInstance = new SenderThread();
		}
		return sInstance;
	}

	public void searchServer(final Context context, Handler handler) {
		final String discovery = new Request(RequestType.ServerDiscovery.name(), "").toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Asks again each second until a robot answers, as an answer may come before the
				// receiving thread listens.
				for (int i = 0; i < 10 && mIP == null && mRunning; i++) {
					try {
						sendTo(InetAddress.getByName(context.getString(R.string.robot_broadcast)), discovery);
						Thread.sleep(1000);
					} catch (Exception e) {
						Log.e(TAG, "searchServer: " + e);
						return;
					}
				}
			}
		}).start();
	}

	public boolean hasIP() {
		return mIP != null;
	}

	public void setIP(String ip) {
		mIP = ip;
	}

	public void send(String msg) {
		mQueue.offer(msg);
	}

	@Override
	public void run() {
		while (mRunning) {
			try {
				String msg = mQueue.take();
				sendTo(InetAddress.getByName(mIP), msg);
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				Log.e(TAG, "send error: " + e);
			}
		}
		synchronized (this) {
			if (udpSocket != null) {
				udpSocket.close();
			}
		}
	}

	private synchronized void sendTo(InetAddress address, String msg) throws Exception {
		if (udpSocket == null) {
			udpSocket = new DatagramSocket();
			udpSocket.setBroadcast(true);
		}
		byte[] data = msg.getBytes();
		udpSocket.send(new DatagramPacket(data, data.length, address, DEFAULT_PORT));
	}

	public void close() {
		mRunning = false;
		interrupt();
		synchronized (SenderThread.class) {
			sInstance = null;
		}
	}
}
