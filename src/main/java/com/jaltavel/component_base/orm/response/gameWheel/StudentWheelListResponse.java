package com.jaltavel.component_base.orm.response.gameWheel;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class StudentWheelListResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("data")
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("matchName")
        private String matchName;
        @SerializedName("beginTime")
        private String beginTime;
        @SerializedName("personNum")
        private String personNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getPersonNum() {
            return personNum;
        }

        public void setPersonNum(String personNum) {
            this.personNum = personNum;
        }
    }
}
