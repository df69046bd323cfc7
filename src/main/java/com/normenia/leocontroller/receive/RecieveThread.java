/*
 * Background UDP listener on port 33334: each non-empty datagram is decoded as a JSON object,
 * wrapped in a Response and passed to the IHandler that HandlerFactory picks for its ResponseType,
 * which is how the sender learns the robot's IP. run binds the socket, loops until close clears
 * the flag, and closes the socket on exit. close also closes the socket from the calling thread,
 * which unblocks a pending receive.
 */
package com.normenia.leocontroller.receive;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

import org.json.JSONObject;

public class RecieveThread extends Thread{
	
	private static final String TAG = "RecieveThread";
	private Context mContext;
	private Handler mHandler;
	private volatile boolean mBroadcastListen = false;
    private volatile DatagramSocket udpSocket;
    private byte[] data = new byte[4096];
    private DatagramPacket udpPacket = new DatagramPacket(data, data.length);

    private static final int DEFAULT_PORT = 33334;
	public RecieveThread(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}
	
	public void run() {
		mBroadcastListen = true;
        Log.d(TAG, "----UdpListener started----------");
        
        try {
            if (udpSocket == null) {
                udpSocket = new DatagramSocket(null);
                // Reuse must be enabled before binding to take effect, so this socket can share
                // port 33334 with other sockets bound to it.
                udpSocket.setReuseAddress(true);
                udpSocket.bind(new InetSocketAddress(DEFAULT_PORT));
            }
        } catch (SocketException e1) {
        	Log.e("ROBOT_CONTROL", "new receive socket:" + e1.toString());
        	if (udpSocket != null) {
        		udpSocket.close();
        		udpSocket = null;
        	}
        }

        while (mBroadcastListen) {
            try {
                if (udpSocket != null) {
                    udpSocket.receive(udpPacket);

                    if (udpPacket.getLength() != 0) {
                        // Only the received length is decoded, and a datagram longer than the
                        // 4096-byte buffer loses its excess bytes.
                        String packetMsg = new String(data, 0,udpPacket.getLength());
                        Log.d(TAG, "接收到的数据" + packetMsg);
                        JSONObject json = new JSONObject(packetMsg);
                        process(mContext, mHandler, json);
                    }
                } else {
                    Log.e(TAG, "udpSocket is null");
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, " receive error:" + e.toString());
                e.printStackTrace();
            }
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
	}
	
	private void process(Context context, Handler mHandler,JSONObject json) {
        try {
        	Response r = new Response(json);
        	IHandler h = HandlerFactory.createHandler(context, mHandler, r.getResponseType());
        	// Types without a handler get null and are ignored.
        	if (h != null)
        		h.handle(r);
       } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
	}
	

	public void close() {
		mBroadcastListen = false;
		DatagramSocket s = udpSocket;
		if (s != null) {
			s.close();
		}
	}
}
