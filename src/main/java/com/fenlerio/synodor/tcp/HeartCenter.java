/*
 * Keeps the TCP link alive with two timers on one Handler. Message 0 sends a heartbeat after
 * Com.HEART_TIME, and message 1 fires after Com.HEART_CHECK_TIME. sendHeart clears both and arms
 * them again, so each call pushes both deadlines back. Message 1 re-arms both timers itself.
 */
package com.fenlerio.synodor.tcp;

import android.os.Handler;
import android.os.Message;

import com.fenlerio.synodor.app.Com;
import com.fenlerio.synodor.app.ID;

/**
 * Tcp基于心跳连接
 */
public class HeartCenter {

	private static HeartCenter instance;
	private TcpCirChannel tcpCirChannel;

	/**
	 * Later calls keep the first channel and ignore their argument.
	 */
	public static HeartCenter getInstance(TcpCirChannel tcpCirChannel) {
		if (null == instance) {
			instance = new HeartCenter(tcpCirChannel);
		} else if (!instance.handler.hasMessages(1)) {
			// The timers were closed earlier, so they are started again on reuse.
			instance.sendHeart();
		}
		return instance;
	}

	private HeartCenter(TcpCirChannel tcpCirChannel) {
		this.tcpCirChannel = tcpCirChannel;
		this.sendHeart();
	}

	public void sendHeart() {
		// Clearing first keeps at most one of each message pending.
		closeHeart();
		handler.sendEmptyMessageDelayed(0, Com.HEART_TIME);
		handler.sendEmptyMessageDelayed(1, Com.HEART_CHECK_TIME);
	}

	public void closeHeart() {
		// 删除指定Runnable对象，并将所有的Message对象的target置null，随后这些Message对象会被垃圾回收
		handler.removeCallbacksAndMessages(null);
	}

	// 发送与接收通信
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case 0:
                    // 心跳包
                    tcpCirChannel.sendMessage(ID.HEART, null);
                    // The heartbeat is sent once per sendHeart call; only a later sendHeart arms
                    // it again.
                    break;
                case 1:
                    // 重置连接
                    if (tcpCirChannel.isConnected()) {
                        // This case is reached only when no sendHeart ran for the whole check
                        // period, so a link that still reports connected is broken and
                        // reconnected.
                        tcpCirChannel.breakAndConnect();
                    }
                    sendHeart();
                    break;
			}
		}

	};

}
