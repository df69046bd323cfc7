package com.jaltavel.component_base.orm.response.game;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ClassGameTableResponse {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("coa_name")
        private String coa_name;
        @SerializedName("room_name")
        private String room_name;
        @SerializedName("class_name")
        private String class_name;
        @SerializedName("minutes")
        private String minutes;
        @SerializedName("seconds")
        private String seconds;
        @SerializedName("rm_name")
        private String rm_name;
        @SerializedName("create_time")
        private String create_time;
        @SerializedName("name")
        private String name;
        @SerializedName("person")
        private String person;
        @SerializedName("id")
        private String id;
        @SerializedName("room_id")
        private String room_id;

        public String getCoa_name() {
            return coa_name;
        }

        public void setCoa_name(String coa_name) {
            this.coa_name = coa_name;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getMinutes() {
            return minutes;
        }

        public void setMinutes(String minutes) {
            this.minutes = minutes;
        }

        public String getSeconds() {
            return seconds;
        }

        public void setSeconds(String seconds) {
            this.seconds = seconds;
        }

        public String getRm_name() {
            return rm_name;
        }

        public void setRm_name(String rm_name) {
            this.rm_name = rm_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }
    }
}
