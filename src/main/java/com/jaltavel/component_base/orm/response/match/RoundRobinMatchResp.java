package com.jaltavel.component_base.orm.response.match;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RoundRobinMatchResp {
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
        @SerializedName("datas")
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public static class DatasBean {
            @SerializedName("password")
            private int password;
            @SerializedName("matchId")
            private String matchId;
            @SerializedName("matchName")
            private String matchName;
            @SerializedName("teacherName")
            private String teacherName;
            @SerializedName("minute")
            private String minute;
            @SerializedName("second")
            private String second;
            @SerializedName("total")
            private String total;
            @SerializedName("matchStatus")
            private int matchStatus;
            @SerializedName("matchType")
            private int matchType;
            @SerializedName("breakType")
            private int breakType;
            @SerializedName("beginTime")
            private String beginTime;
            @SerializedName("endTime")
            private String endTime;

            public int getPassword() {
                return password;
            }

            public void setPassword(int password) {
                this.password = password;
            }

            public String getMatchId() {
                return matchId;
            }

            public void setMatchId(String matchId) {
                this.matchId = matchId;
            }

            public String getMatchName() {
                return matchName;
            }

            public void setMatchName(String matchName) {
                this.matchName = matchName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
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

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public int getMatchStatus() {
                return matchStatus;
            }

            public void setMatchStatus(int matchStatus) {
                this.matchStatus = matchStatus;
            }

            public int getMatchType() {
                return matchType;
            }

            public void setMatchType(int matchType) {
                this.matchType = matchType;
            }

            public int getBreakType() {
                return breakType;
            }

            public void setBreakType(int breakType) {
                this.breakType = breakType;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
