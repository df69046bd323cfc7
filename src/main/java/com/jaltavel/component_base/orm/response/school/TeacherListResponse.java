package com.jaltavel.component_base.orm.response.school;

import com.google.gson.annotations.SerializedName;

public class TeacherListResponse {
    @SerializedName("user_img")
    private String user_img;
    @SerializedName("coach_name")
    private String coach_name;

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }
}
