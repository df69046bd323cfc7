package com.jaltavel.component_base.orm.response.homework;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeworkStarChessManualListResponse {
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
        @SerializedName("name")
        private String name;
        @SerializedName("content")
        private String content;
        @SerializedName("pgn_id")
        private int pgn_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPgn_id() {
            return pgn_id;
        }

        public void setPgn_id(int pgn_id) {
            this.pgn_id = pgn_id;
        }
    }
}
