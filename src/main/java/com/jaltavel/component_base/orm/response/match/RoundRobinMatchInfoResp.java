package com.jaltavel.component_base.orm.response.match;

import com.google.gson.annotations.SerializedName;

public class RoundRobinMatchInfoResp {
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
        @SerializedName("matchType")
        private int matchType;
        @SerializedName("codeType")
        private int codeType;
        @SerializedName("breakType")
        private int breakType;
        @SerializedName("total")
        private String total;
        @SerializedName("minute")
        private String minute;
        @SerializedName("second")
        private String second;
        @SerializedName("beginTime")
        private String beginTime;

        public int getMatchType() {
            return matchType;
        }

        public void setMatchType(int matchType) {
            this.matchType = matchType;
        }

        public int getCodeType() {
            return codeType;
        }

        public void setCodeType(int codeType) {
            this.codeType = codeType;
        }

        public int getBreakType() {
            return breakType;
        }

        public void setBreakType(int breakType) {
            this.breakType = breakType;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getMinute() {
            return minute;
        }

        public void setMinute(String minute) {
            this.minute = minute;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }
    }
}
