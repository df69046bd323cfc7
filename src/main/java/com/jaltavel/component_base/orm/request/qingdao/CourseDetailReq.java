package com.jaltavel.component_base.orm.request.qingdao;

import com.google.gson.annotations.SerializedName;

public class CourseDetailReq {
    @SerializedName("packageId")
    private int packageId;
    @SerializedName("userId")
    private int userId;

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
