package com.jaltavel.component_base.orm.response.school;

import com.google.gson.annotations.SerializedName;

public class ClassroomOLVisibilityResponse {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("olStuCount")
        private String olStuCount;

        public String getOlStuCount() {
            return olStuCount;
        }

        public void setOlStuCount(String olStuCount) {
            this.olStuCount = olStuCount;
        }
    }
}
