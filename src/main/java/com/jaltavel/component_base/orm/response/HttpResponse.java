package com.jaltavel.component_base.orm.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of a reply whose payload sits under "data". The status and message keys are read in
 * either spelling that the server uses.
 */
public class HttpResponse<T> {
    @SerializedName(value = "statusCode", alternate = {"status_code"})
    private String statusCode;
    @SerializedName(value = "errorMsg", alternate = {"error_msg"})
    private String errorMsg;
    @SerializedName("data")
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
