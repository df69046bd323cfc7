package com.normenia.leocontroller.receive;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A datagram from the robot, {"CommandId": "<ResponseType>", "result": "..."}: the counterpart of
 * send.Request.
 */
public class Response {

	private ResponseType responseType;

	private String result;

	public Response(JSONObject json) throws JSONException {
		responseType = ResponseType.valueOf(json.getString("CommandId"));
		result = json.getString("result");
	}

	public ResponseType getResponseType() {
		return responseType;
	}

	public String getResult() {
		return result;
	}
}
