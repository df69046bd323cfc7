package com.jaltavel.component_base.orm.response.homework;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class HomeworkDetailResponse {
    @SerializedName("status_code")
    private String status_code;
    @SerializedName("error_msg")
    private String error_msg;
    @SerializedName("types")
    private List<Integer> types;
    @SerializedName("complete")
    private List<Integer> complete;
    @SerializedName("name")
    private String name;
    @SerializedName("end_time")
    private String end_time;
    @SerializedName("finish")
    private String finish;
    @SerializedName("total")
    private String total;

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

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public List<Integer> getComplete() {
        return complete;
    }

    public void setComplete(List<Integer> complete) {
        this.complete = complete;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
