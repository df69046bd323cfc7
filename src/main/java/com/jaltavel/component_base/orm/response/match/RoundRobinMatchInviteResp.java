package com.jaltavel.component_base.orm.response.match;

import com.google.gson.annotations.SerializedName;

public class RoundRobinMatchInviteResp {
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
        @SerializedName("rivalId")
        private String rivalId;
        @SerializedName("code")
        private String code;

        public String getRivalId() {
            return rivalId;
        }

        public void setRivalId(String rivalId) {
            this.rivalId = rivalId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
