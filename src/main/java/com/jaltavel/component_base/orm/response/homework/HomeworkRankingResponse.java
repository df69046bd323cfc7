package com.jaltavel.component_base.orm.response.homework;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeworkRankingResponse {
    @SerializedName("status_code")
    private String status_code;
    @SerializedName("error_msg")
    private String error_msg;
    @SerializedName("data")
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("no")
        private int no;
        @SerializedName("user_img")
        private String user_img;
        @SerializedName("name")
        private String name;
        @SerializedName("rate")
        private double rate;

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
