package com.jaltavel.component_base.orm.response.game;

import com.google.gson.annotations.SerializedName;

public class SchoolClassGamePlayerInfoResponse {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("faceImg")
        private String faceImg;
        @SerializedName("realName")
        private String realName;
        @SerializedName("curScore")
        private String curScore;
        @SerializedName("userId")
        private int userId;

        public String getFaceImg() {
            return faceImg;
        }

        public void setFaceImg(String faceImg) {
            this.faceImg = faceImg;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getCurScore() {
            return curScore;
        }

        public void setCurScore(String curScore) {
            this.curScore = curScore;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
