package com.jaltavel.component_base.orm.response.homework;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeworkCommentResponse {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("user_id")
        private int user_id;
        @SerializedName("text")
        private String text;
        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private int type;
        @SerializedName("user_img")
        private String user_img;
        @SerializedName("name")
        private String name;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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
    }
}
