package com.jaltavel.component_base.orm.response.account;

import com.google.gson.annotations.SerializedName;

public class InvalidateAccountPhoneResponse {
    @SerializedName("status_code")
    private String status_code;
    @SerializedName("error_msg")
    private String error_msg;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
