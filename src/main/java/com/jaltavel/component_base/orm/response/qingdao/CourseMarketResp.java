/*
 * Maps a paged course list JSON reply onto Java objects with Gson: the recordsFiltered and
 * recordsTotal counts, a statusCode string and a list of DataBean course records. Each DataBean
 * repeats the nineteen keys and Java types of CourseDetailResp.DataBean but is a separate class,
 * so lists of one cannot be passed where the other is expected, and changes to one do not reach
 * the other. Gson builds the list from the JSON array and keeps its order. objectFromData on
 * either class parses a string with a fresh Gson instance on each call.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseMarketResp {

    /**
     * Both counts come straight from the reply and are not checked against the size of data; a
     * missing key leaves 0.
     */
    @SerializedName("recordsFiltered")
    private int recordsFiltered;
    @SerializedName("recordsTotal")
    private int recordsTotal;
    @SerializedName("statusCode")
    private String statusCode;
    /**
     * Gson fills this with DataBean objects in array order. It stays null when the reply has no
     * data key and is an empty list for an empty array.
     */
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * Creates a Gson instance on each call and parses str. A null input returns null and malformed
     * JSON throws JsonSyntaxException, so handle both before reading getData.
     */
    public static CourseMarketResp objectFromData(String str) {

        return new Gson().fromJson(str, CourseMarketResp.class);
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns the list itself rather than a copy, so edits made through it change this response.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Prints data through the list's own toString, which for the ArrayList that Gson builds shows
     * each DataBean.toString between brackets; a large page gives a long string.
     */
    @Override
    public String toString() {
        return "CourseMarketResp{" +
                "recordsFiltered=" + recordsFiltered +
                ", recordsTotal=" + recordsTotal +
                ", statusCode='" + statusCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One course entry in the list. Its keys and types match CourseDetailResp.DataBean, except
     * that buy_state is stored under the name buyState.
     */
    public static class DataBean {
        /**
         * This is the same buy_state key that the detail class reads into payState; read it here
         * with getBuyState.
         */
        @SerializedName("buy_state")
        private int buyState;
        @SerializedName("teacher_name")
        private String teacherName;
        @SerializedName("level")
        private int level;
        @SerializedName("lesson_face_path")
        private String lessonFacePath;
        @SerializedName("course_count")
        private int courseCount;
        /**
         * update_date and create_date are kept as the raw JSON strings.
         */
        @SerializedName("update_date")
        private String updateDate;
        @SerializedName("lesson_details")
        private String lessonDetails;
        @SerializedName("update_user")
        private int updateUser;
        @SerializedName("school_id")
        private int schoolId;
        @SerializedName("lesson_desc")
        private String lessonDesc;
        /**
         * Accepts whole or decimal JSON numbers, such as 12 or 12.5. A missing price stays 0.0,
         * which cannot be told apart from an explicit 0.
         */
        @SerializedName("price")
        private double price;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("trait")
        private String trait;
        /**
         * id, school_id, create_user and update_user are ints. A JSON number outside int range
         * makes Gson throw JsonSyntaxException instead of wrapping around.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("create_user")
        private int createUser;
        @SerializedName("create_date")
        private String createDate;
        @SerializedName("lesson_period")
        private int lessonPeriod;
        @SerializedName("status")
        private int status;
        /**
         * A missing buy_cnt key leaves 0, the same value as an explicit 0.
         */
        @SerializedName("buy_cnt")
        private int buyCnt;

        /**
         * Parses one standalone course object string, not an element taken from a page reply, with
         * the same null and exception behaviour as CourseMarketResp.objectFromData.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getBuyState() {
            return buyState;
        }

        public void setBuyState(int buyState) {
            this.buyState = buyState;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLessonFacePath() {
            return lessonFacePath;
        }

        public void setLessonFacePath(String lessonFacePath) {
            this.lessonFacePath = lessonFacePath;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getLessonDetails() {
            return lessonDetails;
        }

        public void setLessonDetails(String lessonDetails) {
            this.lessonDetails = lessonDetails;
        }

        public int getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(int updateUser) {
            this.updateUser = updateUser;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getLessonDesc() {
            return lessonDesc;
        }

        public void setLessonDesc(String lessonDesc) {
            this.lessonDesc = lessonDesc;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getTrait() {
            return trait;
        }

        public void setTrait(String trait) {
            this.trait = trait;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCreateUser() {
            return createUser;
        }

        public void setCreateUser(int createUser) {
            this.createUser = createUser;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getLessonPeriod() {
            return lessonPeriod;
        }

        public void setLessonPeriod(int lessonPeriod) {
            this.lessonPeriod = lessonPeriod;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getBuyCnt() {
            return buyCnt;
        }

        public void setBuyCnt(int buyCnt) {
            this.buyCnt = buyCnt;
        }

        /**
         * Same layout as the detail DataBean's toString apart from the first label, buyState
         * instead of payState; null strings print as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "buyState=" + buyState +
                    ", teacherName='" + teacherName + '\'' +
                    ", level=" + level +
                    ", lessonFacePath='" + lessonFacePath + '\'' +
                    ", courseCount=" + courseCount +
                    ", updateDate='" + updateDate + '\'' +
                    ", lessonDetails='" + lessonDetails + '\'' +
                    ", updateUser=" + updateUser +
                    ", schoolId=" + schoolId +
                    ", lessonDesc='" + lessonDesc + '\'' +
                    ", price=" + price +
                    ", packageName='" + packageName + '\'' +
                    ", trait='" + trait + '\'' +
                    ", id=" + id +
                    ", createUser=" + createUser +
                    ", createDate='" + createDate + '\'' +
                    ", lessonPeriod=" + lessonPeriod +
                    ", status=" + status +
                    ", buyCnt=" + buyCnt +
                    '}';
        }
    }
}
