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
			JSONObject obj = new JSONObject(result);
			String ipStr = obj.getString("ip");
			String uuidStr = "",nameStr = "",verStr = "",codeStr = "";
			boolean isTalkingOn = false;
			int volume = 4,elect = -1;
			
			try {
				if (obj.has("uuid")) uuidStr = obj.getString("uuid");
				if (obj.has("ssid")) nameStr = obj.getString("ssid");
				if (obj.has("talking")) isTalkingOn = obj.getBoolean("talking");
				if (obj.has("volume")) volume = obj.getInt("volume");
				if (obj.has("elect")) elect = obj.getInt("elect");
				if (obj.has("version")) verStr = obj.getString("version");
				if (obj.has("code")) codeStr = obj.getString("code");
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
