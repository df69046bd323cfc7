package com.normenia.leocontroller.send;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private String commandId;

	private RequestType requestType;
	
	private String result;
	
	private JSONObject obj;
	
	public Request(String commandId, String result) {
		this.commandId = commandId;
		this.result = result;
		requestType = RequestType.valueOf(commandId);
	}
	
	public Request(JSONObject obj) throws JSONException {
		this.obj = obj;
		commandId = obj.getString("CommandId");
		requestType = RequestType.valueOf(commandId);
		result = obj.getString("result");
	}

	public JSONObject getObj() {
		return obj;
	}

	public String getCommandId() {
		return commandId;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public String getResult() {
		return result;
	}

	public String toString() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("CommandId", commandId);
			obj.put("result", result);
			return obj.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
