/*
 * Holds a parsed JSON list reply whose rows carry price, level, status, buy and image-path fields
 * along with ids and text. Gson maps each field by its @SerializedName key, so the annotation
 * strings, not the Java names, must match the server keys. The usual flow is objectFromData on the
 * raw reply, a look at getStatusCode, then reading rows from getData; the nested DataBean can also
 * be parsed on its own. No method here validates or converts values after parsing.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoursePackageListResponse {
    /**
     * Unlike the outline reply, the two counts are ints here: an absent key gives 0, a JSON string
     * such as "12" is still accepted and read as 12, and "12a" fails the parse.
     */
    @SerializedName("recordsFiltered")
    private int recordsFiltered;
    @SerializedName("recordsTotal")
    private int recordsTotal;
    /**
     * The status is the one top-level String; there is no errorMsg field, so an errorMsg key in
     * the JSON, if sent, is ignored.
     */
    @SerializedName("statusCode")
    private String statusCode;
    /**
     * Stays null when the key is absent; getData hands back this same list rather than a copy.
     */
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * A new default Gson per call: null or empty text returns null, unknown keys are skipped and
     * bad JSON throws JsonSyntaxException, so callers must handle both a null result and the
     * exception.
     */
    public static CoursePackageListResponse objectFromData(String str) {

        return new Gson().fromJson(str, CoursePackageListResponse.class);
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the counts bare and the status quoted; the data list expands through each row's
        // own toString.
        return "CoursePackageListResponse{" +
                "recordsFiltered=" + recordsFiltered +
                ", recordsTotal=" + recordsTotal +
                ", statusCode='" + statusCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One row; static so Gson can build it with no outer instance, and the field order here need
     * not match the JSON since Gson matches by key.
     */
    public static class DataBean {
        @SerializedName("teacher_name")
        private String teacherName;
        @SerializedName("level")
        private int level;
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
         * A double, so a JSON price like 19.9 is kept as the nearest binary value; showing sums
         * may need rounding, since for example 0.1 + 0.2 prints as 0.30000000000000004.
         */
        @SerializedName("price")
        private double price;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("trait")
        private String trait;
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
         * Kept as the raw text from the JSON; nothing here joins it to a base path or checks its
         * form.
         */
        @SerializedName("lesson_face_path")
        private String lessonFacePath;
        @SerializedName("course_count")
        private int courseCount;
        @SerializedName("buy_date")
        private String buyDate;
        /**
         * The buy fields mix types: buy_date and buy_cnt are Strings while buy_state is an int, so
         * a numeric buy_cnt of 3 arrives as "3" and must be parsed before any arithmetic.
         */
        @SerializedName("buy_cnt")
        private String buyCnt;
        /**
         * A missing key leaves 0, so 0 cannot tell an absent value apart from one the server sent
         * as 0.
         */
        @SerializedName("buy_state")
        private int buyState;

        /**
         * Parses one row object by itself, with the same null and exception behaviour as the outer
         * parser.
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

        public String getBuyDate() {
            return buyDate;
        }

        public void setBuyDate(String buyDate) {
            this.buyDate = buyDate;
        }

        public String getBuyCnt() {
            return buyCnt;
        }

        public void setBuyCnt(String buyCnt) {
            this.buyCnt = buyCnt;
        }

        @Override
        public String toString() {
            // The output starts with buyState rather than following declaration order, and price
            // prints in Double's default form, e.g. 20.0 for a JSON value of 20.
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
                    ", buyDate='" + buyDate + '\'' +
                    ", buyCnt='" + buyCnt + '\'' +
                    '}';
        }

    }
}
