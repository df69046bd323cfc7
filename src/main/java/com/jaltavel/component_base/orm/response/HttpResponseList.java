package com.jaltavel.component_base.orm.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of a reply whose payload is a list under "data", with the same keys as HttpResponse.
 */
public class HttpResponseList<T> {
    @SerializedName(value = "statusCode", alternate = {"status_code"})
    private String statusCode;
    @SerializedName(value = "errorMsg", alternate = {"error_msg"})
    private String errorMsg;
    @SerializedName("data")
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
