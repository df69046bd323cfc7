package com.jaltavel.component_base.orm.response.homework;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeworkListResponse {
    @SerializedName("status_code")
    private String status_code;
    @SerializedName("error_msg")
    private String error_msg;
    @SerializedName("data")
    private List<DataBean> data;
    @SerializedName("recordsTotal")
    private int recordsTotal;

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

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public static class DataBean {
        @SerializedName("id")
        private int id;
        @SerializedName("stu_id")
        private int stu_id;
        @SerializedName("name")
        private String name;
        @SerializedName("my_finish")
        private int my_finish;
        @SerializedName("my_total")
        private int my_total;
        @SerializedName("end_time")
        private String end_time;
        @SerializedName("finish")
        private String finish;
        @SerializedName("total")
        private String total;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStu_id() {
            return stu_id;
        }

        public void setStu_id(int stu_id) {
            this.stu_id = stu_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMy_finish() {
            return my_finish;
        }

        public void setMy_finish(int my_finish) {
            this.my_finish = my_finish;
        }

        public int getMy_total() {
            return my_total;
        }

        public void setMy_total(int my_total) {
            this.my_total = my_total;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
