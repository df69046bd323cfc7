/*
 * One-shot sender that broadcasts a single message over UDP. run binds port 33338, sends the
 * message's bytes on that same port to the broadcast address read from the app's string resources,
 * then closes the socket in finally. A new instance is started for each message, and its errors
 * are only logged.
 */
package com.normenia.leocontroller.send;

import android.util.Log;
import com.fenlerio.zysj.R;
import com.jaltavel.component_base.base.BaseApp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SearchServerThread extends Thread{
	
	
    public static final int MSG_SEND_START = 1;
    public static final int MSG_SEND_STOP = 2;
    public static final int MSG_SEND_ERROR = 3;
    public static final int MSG_SEND_EMPTY = 4;

	private static final int MAX_DATA_PACKET_LENGTH = 40;
	
    private DatagramSocket udpSocket;
    private DatagramPacket dataPacket;
    private byte[] mBuffer = new byte[MAX_DATA_PACKET_LENGTH];
    private String mMsg;
    private static final int DEFAULT_PORT = 33338;
	
	public SearchServerThread(String msg) {
		mMsg =msg;
	}
	
	public void run() {
		try {
            udpSocket = new DatagramSocket(null);
            // Reuse is enabled before binding, so overlapping instances, or another socket already
            // on port 33338, can share the port.
            udpSocket.setReuseAddress(true);
            udpSocket.bind(new InetSocketAddress(DEFAULT_PORT));
            dataPacket = new DatagramPacket(mBuffer, MAX_DATA_PACKET_LENGTH);
            byte[] cmdbt = mMsg.getBytes();
            // setData swaps in the message array, so the 40-byte buffer does not cap the message
            // length.
            dataPacket.setData(cmdbt);
            dataPacket.setLength(cmdbt.length);
            dataPacket.setPort(DEFAULT_PORT);
            InetAddress broadcastAddress;
            broadcastAddress = InetAddress.getByName(BaseApp.getContext().getString(R.string.robot_broadcast));
            dataPacket.setAddress(broadcastAddress);
            udpSocket.send(dataPacket);
        } catch (Exception e) {
            Log.e("SearchServerThread", e.toString());
        } finally {
        	try {
	            if (udpSocket != null) {
	                udpSocket.close();
	            }
        	} catch (Exception e) {
                Log.e("SearchServerThread", e.toString());
            }
        }
	}
}
