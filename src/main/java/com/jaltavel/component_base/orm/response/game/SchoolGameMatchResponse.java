package com.jaltavel.component_base.orm.response.game;

import com.google.gson.annotations.SerializedName;

public class SchoolGameMatchResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorCode")
    private String errorCode;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
