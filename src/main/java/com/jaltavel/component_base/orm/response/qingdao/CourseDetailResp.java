/*
 * Maps a course detail JSON reply onto Java objects with Gson. The top level holds a statusCode
 * string and one DataBean, and DataBean holds nineteen course fields: names, paths, descriptions,
 * counts, dates, ids and a price. Each @SerializedName ties a field to its JSON key, so a Java
 * field can be renamed without effect, but editing an annotation string changes which key is read.
 * objectFromData on either class parses with a fresh Gson instance on every call. Keys missing
 * from the JSON leave their fields at Java defaults of 0, 0.0 or null.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CourseDetailResp {

    /**
     * A String code, so compare it with equals rather than ==.
     */
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("data")
    private DataBean data;

    /**
     * Parses str with a new Gson instance. A null str returns null and malformed JSON throws
     * JsonSyntaxException, so callers must handle both before calling getData.
     */
    public static CourseDetailResp objectFromData(String str) {

        return new Gson().fromJson(str, CourseDetailResp.class);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Returns null when the reply had no data key or its value was JSON null.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CourseDetailResp{" +
                "statusCode='" + statusCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One course record. It declares no constructor, so Gson creates it through the implicit
     * no-arg constructor and then sets each annotated field by reflection.
     */
    public static class DataBean {
        /**
         * The JSON key buy_state lands in payState here, while CourseMarketResp.DataBean stores
         * the same key in buyState, so use getPayState on this class.
         */
        @SerializedName("buy_state")
        private int payState;
        @SerializedName("teacher_name")
        private String teacherName;
        @SerializedName("level")
        private int level;
        @SerializedName("lesson_face_path")
        private String lessonFacePath;
        @SerializedName("course_count")
        private int courseCount;
        /**
         * update_date and create_date stay as raw strings; nothing here parses them.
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
         * A double, so a decimal amount such as 9.9 is held with binary rounding error; format it
         * for display instead of testing it for exact equality.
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
         * A missing buy_cnt key reads as 0, which cannot be told apart from an explicit 0 in the
         * reply.
         */
        @SerializedName("buy_cnt")
        private int buyCnt;



        /**
         * Parses one course object string on its own, without the statusCode wrapper, with the
         * same null and exception behaviour as the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getPayState() {
            return payState;
        }

        public void setPayState(int payState) {
            this.payState = payState;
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
         * Lists all nineteen fields in declaration order; a null string prints inside quotes, e.g.
         * teacherName='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "payState=" + payState +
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
