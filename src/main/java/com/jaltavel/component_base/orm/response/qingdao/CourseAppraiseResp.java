package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CourseAppraiseResp {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("data")
    private List<DataBean> data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("headImg")
        private String headImg;
        @SerializedName("userName")
        private String userName;
        @SerializedName("createDate")
        private String createDate;
        @SerializedName("appraiseDetail")
        private String appraiseDetail;

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getAppraiseDetail() {
            return appraiseDetail;
        }

        public void setAppraiseDetail(String appraiseDetail) {
            this.appraiseDetail = appraiseDetail;
        }
    }
}
