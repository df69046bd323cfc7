package com.jaltavel.component_base.orm.response.user_info;

import com.google.gson.annotations.SerializedName;

public class UpdatePwdResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("userNameNew")
    private String userNameNew;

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

    public String getUserNameNew() {
        return userNameNew;
    }

    public void setUserNameNew(String userNameNew) {
        this.userNameNew = userNameNew;
    }
}
