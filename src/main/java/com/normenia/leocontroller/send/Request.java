/*
 * Command message carrying a CommandId and a result string. It is built either from those two
 * values for sending, or from received JSON, which is kept for getObj.
 */
package com.normenia.leocontroller.send;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private String commandId;

	private RequestType requestType;
	
	private String result;
	
	private JSONObject json;
	
	public Request(String commandId, String result) {
		this.commandId = commandId;
		this.result = result;
		// An id that names no RequestType constant throws IllegalArgumentException here.
		requestType = RequestType.valueOf(commandId);
	}
	
	public Request(JSONObject json) throws JSONException {
		this.json = json;
		commandId = json.getString("CommandId");
		requestType = RequestType.valueOf(commandId);
		result = json.getString("result");
	}

	public JSONObject getObj() {
		return json;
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

	/**
	 * Serializes to {"CommandId":...,"result":...}, the form sent over UDP; returns null if
	 * building the JSON fails.
	 */
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("CommandId", commandId);
			json.put("result", result);
			return json.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
