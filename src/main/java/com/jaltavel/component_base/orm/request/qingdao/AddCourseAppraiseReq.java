package com.jaltavel.component_base.orm.request.qingdao;

import com.google.gson.annotations.SerializedName;

public class AddCourseAppraiseReq {
    @SerializedName("appraiseDetail")
    private String appraiseDetail;
    @SerializedName("packageId")
    private int packageId;
    @SerializedName("userId")
    private int userId;

    public String getAppraiseDetail() {
        return appraiseDetail;
    }

    public void setAppraiseDetail(String appraiseDetail) {
        this.appraiseDetail = appraiseDetail;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
