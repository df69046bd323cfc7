package com.jaltavel.component_base.orm.response.scientificTraining;

import com.google.gson.annotations.SerializedName;

public class HighTechDeleteResponse {
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
