/*
 * Two blocking network helpers: a single UDP request and reply, and a text fetch over HTTP GET.
 */
package com.fenlerio.synodor.tcp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * 网络工具
 */
public class NetUtil {

	/**
	 * 报文方式通信
	 * @param ip 地址
	 * @param port 端口
	 * @param s 发送数据
	 * @param r 响应数据
	 */
	public static byte[] udp(String ip, int port, byte[] s, byte[] r) throws IOException {
		InetAddress host = InetAddress.getByName(ip);// 访问域名服务器，得到域名对应的ip
		DatagramSocket socket = new DatagramSocket();// 创建客户端socket
		try {
			// receive throws SocketTimeoutException after 3 s without a reply, and the finally
			// block still closes the socket.
			socket.setSoTimeout(3000);
			DatagramPacket pack = new DatagramPacket(s, s.length, host, port);
			socket.send(pack);// 发送
			pack = new DatagramPacket(r, r.length);
			socket.receive(pack);// 接收
		} finally {
			socket.close();
		}
		// r is filled in place and returned as it is; the reply length is not kept, so bytes past
		// a short reply keep their old values.
		return r;
	}

	/**
	 * 通信传输
	 * @param spec URL地址
	 */
	public static String openHtml(String spec){
		// Any failure, such as a bad URL or a connect timeout, is printed and returns null instead
		// of throwing.
		try {
			URL url = new URL(spec);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");

			InputStreamReader in =new InputStreamReader(connection.getInputStream());
			//使用缓冲读取
			BufferedReader br = new BufferedReader(in);
			StringBuffer sb = new  StringBuffer();
			String  line;
			//逐行读取
			while((line = br.readLine())!=null){
				// Every line gets a '\n', so non-empty text always ends with one, whatever line
				// endings the server sends.
				sb.append(line).append('\n');
			}
			br.close();
			in.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
