/*
 * Holds robot status parsed from a JSON result string by readRobotInfo, which returns null when
 * the text is not JSON or lacks "ip".
 */
package com.normenia.leocontroller.receive;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotInfo {
	public String ip;
	public String name;
	public String code;
	
	public boolean isRecogniseOn;
	public int volume;
	public int battery;
	public String version;
	
	public boolean inAction;
	public String uuid;
	
	public static RobotInfo readRobotInfo(Context context, String result) {
		try {
			JSONObject json = new JSONObject(result);
			String ipStr = json.getString("ip");
			String uuidStr = "",nameStr = "",verStr = "",codeStr = "";
			boolean isTalkingOn = false;
			int volume = 4,elect = -1;
			
			// Absent optional keys keep their defaults; a key of the wrong type aborts this block,
			// so that key and all later ones keep their defaults too.
			try {
				if (json.has("uuid")) uuidStr = json.getString("uuid");
				if (json.has("ssid")) nameStr = json.getString("ssid");
				if (json.has("talking")) isTalkingOn = json.getBoolean("talking");
				if (json.has("volume")) volume = json.getInt("volume");
				if (json.has("elect")) elect = json.getInt("elect");
				if (json.has("version")) verStr = json.getString("version");
				if (json.has("code")) codeStr = json.getString("code");
			} catch (JSONException e) {
				Log.d("wss", "read json error", e);
			}

			String[] ips = ipStr.split("\\,");
			
			RobotInfo ri = new RobotInfo();
			ri.ip = ips[0];
			ri.name = nameStr;
			ri.uuid = uuidStr;
			ri.isRecogniseOn = isTalkingOn;
			ri.volume = volume;
			// An absent elect (-1) reports a full battery of 100.
			ri.battery = elect == -1 ? 100 : elect;
			ri.version = verStr;
			ri.code = codeStr;
			return ri;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
