package com.jaltavel.component_base.orm.response.live;

import com.google.gson.annotations.SerializedName;

public class LiveInfoResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("data")
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("userId")
        private String userId;
        @SerializedName("sdkAppId")
        private int sdkAppId;
        @SerializedName("userSig")
        private String userSig;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getSdkAppId() {
            return sdkAppId;
        }

        public void setSdkAppId(int sdkAppId) {
            this.sdkAppId = sdkAppId;
        }

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }
    }
}
