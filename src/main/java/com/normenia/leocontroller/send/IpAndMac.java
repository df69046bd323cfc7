/*
 * Utility lookups for the device's own network identity. The address getters all lead to
 * getLocalAddress, which walks every network interface and uses checkIp to keep non-loopback
 * addresses of the requested families. The string variants join the host addresses with commas, or
 * fall back to "IP is unknown.". getMask reads the Wi-Fi DHCP netmask and formats it with
 * formatString and intToByteArray, and getLocalMacAddress asks the Wi-Fi connection info.
 */
package com.normenia.leocontroller.send;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class IpAndMac {

	private static final String IP_IS_NONE = "IP is unknown.";
	private static final String MAC_IS_NONE = "MAC is unknown.";

	/**
	 * Families used by the parameterless getters; both are true, so those getters return IPv4 and
	 * IPv6 addresses together.
	 */
	private static boolean USED_IPv4 = true;
	private static boolean USED_IPv6 = true;

	/* return default IP addresses joined by commas (ex. "192.168.0.1,fe80:0:0:0:e07c:ce3f:aa3d:fcbf"). if not exists is ip address return "IP is unknown." . */
	public static String getLocalIpAddressString() {
		return getLocalAddressString(USED_IPv4, USED_IPv6);
	}

	/* return IPv4 addresses joined by commas (ex. "192.168.0.1"). if not exists is ipv4 address return "IP is unknown." . */
	public static String getLocalIpv4AddressString() {
		return getLocalAddressString(true, false);
	}

	/* return IPv6 addresses joined by commas (ex. "fe80:0:0:0:e07c:ce3f:aa3d:fcbf"). if not exists is ipv6 address return "IP is unknown." . */
	public static String getLocalIpv6AddressString() {
		return getLocalAddressString(false, true);
	}


	/* return default IP address List. */
	public static ArrayList<InetAddress> getLocalAddress() {
		return getLocalAddress(USED_IPv4, USED_IPv6);
	}

	/* return IPv4 address List. */
	public static ArrayList<InetAddress> getLocalIpv4Address() {
		return getLocalAddress(true, false);
	}

	/* return IPv6 address List. */
	public static ArrayList<InetAddress> getLocalIpv6Address() {
		return getLocalAddress(false, true);
	}

	private static ArrayList<InetAddress> getLocalAddress(boolean usedIpv4, boolean usedIpv6) {
		ArrayList<InetAddress> addressList = new ArrayList<InetAddress>();
		// A SocketException while enumerating is swallowed, so the method returns whatever was
		// collected so far, possibly an empty list.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = checkIp(enumIpAddr.nextElement(), usedIpv4, usedIpv6);
					if (null != inetAddress) {
						addressList.add(inetAddress);
					}
				}
			}
		} catch (SocketException e) {
		}
		return addressList;
	}

	public static String getMask(Context context) {
		// The DHCP info holds the netmask as a packed int, which is decoded below.
		DhcpInfo info = ((WifiManager) (context.getSystemService(Context.WIFI_SERVICE))).getDhcpInfo();//获取wifi服务
		return formatString(info.netmask);
	}

	public static String formatString(int value) {
		String strValue = "";
		byte[] ary = intToByteArray(value);
		for (int i = ary.length - 1; i >= 0; i--) {
			// Masking with 0xFF prints bytes above 127 as 128..255 instead of negative values.
			strValue += (ary[i] & 0xFF);
			if (i > 0) {
				strValue += ".";
			}
		}
		return strValue;
	}

	public static byte[] intToByteArray(int a) {
		byte[] ret = new byte[4];
		for (int i = 0; i < ret.length; ++i) {
			// Big-endian split: index 0 gets bits 31..24, and index 3 gets bits 7..0.
			ret[i] = (byte) ((a >>> ((ret.length - 1 - i) * 8)) & 0xFF);
		}
		return ret;
	}

	private static InetAddress checkIp(InetAddress inetAddress, boolean usedIpv4, boolean usedIpv6) {
		// Loopback addresses are dropped in every mode.
		if (!inetAddress.isLoopbackAddress()) {
			if (usedIpv4 && inetAddress instanceof Inet4Address) {
				return inetAddress;
			}
			if (usedIpv6 && inetAddress instanceof Inet6Address) {
				return inetAddress;
			}
		}
		return null;
	}


	private static String getLocalAddressString(boolean usedIpv4, boolean usedIpv6) {
		ArrayList<InetAddress> addressList = getLocalAddress(usedIpv4, usedIpv6);
		// An empty list, including one left by an enumeration failure, gives the unknown-IP text.
		if (addressList.isEmpty()) {
			return IP_IS_NONE;
		}
		StringBuffer addressString = new StringBuffer();
		for (InetAddress inetAddress : addressList) {
			addressString.append(inetAddress.getHostAddress());
			addressString.append(",");
		}
		// Every address was followed by a comma, so the trailing one is trimmed below.
		String ipStrings = addressString.toString();
		if (ipStrings.isEmpty()) {
			ipStrings = IP_IS_NONE;
		} else if (',' == ipStrings.charAt(ipStrings.length() - 1)) {
			ipStrings = ipStrings.substring(0, ipStrings.length() - 1);
		}
		return ipStrings;
	}


	/* string of MAC Address. */
	public static String getLocalMacAddress(Context context) {
		// Stays "MAC is unknown." when there is no Wi-Fi manager or no connection info.
		String retStr = MAC_IS_NONE;
		WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = (wifimanager == null) ? null : wifimanager.getConnectionInfo();
		if (null != wifiinfo) {
			retStr = wifiinfo.getMacAddress();
		}
		return retStr;
	}

}
