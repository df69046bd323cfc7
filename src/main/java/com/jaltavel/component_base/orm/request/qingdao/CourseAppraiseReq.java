package com.jaltavel.component_base.orm.request.qingdao;

import com.google.gson.annotations.SerializedName;

public class CourseAppraiseReq {
    @SerializedName("packageId")
    private int packageId;
    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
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
}
