package com.jaltavel.component_base.orm.response.game;

import com.google.gson.annotations.SerializedName;

public class SchoolRankingUserInfoResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("data")
    private DataBean data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("ranking")
        private int ranking;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }
}
