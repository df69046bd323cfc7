package com.fenlerio.biz.accountRelated.findPassword.model;

import com.google.gson.annotations.SerializedName;

public class RetrievePasswordResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("error_msg")
    private String error_msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
