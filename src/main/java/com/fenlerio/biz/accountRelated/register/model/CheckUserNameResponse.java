package com.fenlerio.biz.accountRelated.register.model;

import com.google.gson.annotations.SerializedName;

public class CheckUserNameResponse {
    @SerializedName("status_code")
    private String status_code;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }
}
