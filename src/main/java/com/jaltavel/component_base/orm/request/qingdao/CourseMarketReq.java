package com.jaltavel.component_base.orm.request.qingdao;

import com.google.gson.annotations.SerializedName;

public class CourseMarketReq {
    @SerializedName("level")
    private Integer level;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("teacherName")
    private String teacherName;
    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;
    @SerializedName("userId")
    private int userId;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
