package com.jaltavel.component_base.orm.response.course_record;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SelectListResponse {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("monthList")
        private List<MonthListBean> monthList;
        @SerializedName("classList")
        private List<ClassListBean> classList;

        public List<MonthListBean> getMonthList() {
            return monthList;
        }

        public void setMonthList(List<MonthListBean> monthList) {
            this.monthList = monthList;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListBean> classList) {
            this.classList = classList;
        }

        public static class MonthListBean {
            @SerializedName("dateKey")
            private String dateKey;
            @SerializedName("dateName")
            private String dateName;

            public String getDateKey() {
                return dateKey;
            }

            public void setDateKey(String dateKey) {
                this.dateKey = dateKey;
            }

            public String getDateName() {
                return dateName;
            }

            public void setDateName(String dateName) {
                this.dateName = dateName;
            }
        }

        public static class ClassListBean {
            @SerializedName("classId")
            private String classId;
            @SerializedName("className")
            private String className;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }
        }
    }
}
