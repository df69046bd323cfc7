/*
 * Models a paged order list reply parsed from JSON with Gson. The outer object carries a status
 * code, an error message, two record counts and a list of DataBean rows, and each row holds one
 * order's lesson, price and payment fields. Each @SerializedName binds a field to its JSON key, so
 * the Java names can differ from the wire names. A caller passes the raw reply text to
 * objectFromData and then reads the rows through getData. Gson fills the fields directly by
 * reflection, so parsing never calls the setters.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单
 */
public class OrderListResponse {


    /**
     * Kept as a String, so Gson accepts either a JSON string or a number here, and a number
     * arrives as its text: 200 becomes "200".
     */
    @SerializedName("statusCode")
    private String statusCode;
    /**
     * A missing key leaves an int field at 0, so a zero count here or in recordsFiltered cannot be
     * told apart from an absent one.
     */
    @SerializedName("recordsTotal")
    private int recordsTotal;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("recordsFiltered")
    private int recordsFiltered;
    /**
     * Null when the key is absent or JSON null, and an empty list only when the reply sends [].
     * Callers should check for null before iterating.
     */
    @SerializedName("data")
    private List<DataBean> data;

    /**
     * Returns null for null or empty input. Throws Gson's JsonSyntaxException on malformed text,
     * or when a value can't be read as its field's type, such as a non-numeric string for an int
     * field.
     */
    public static OrderListResponse objectFromData(String str) {

        // A new Gson with default settings is built on each call, so JSON keys that match no field
        // are ignored.
        return new Gson().fromJson(str, OrderListResponse.class);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show in this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row. It can also be parsed on its own through its objectFromData, which follows
     * the same null and error rules as the outer parser.
     */
    public static class DataBean {


        @SerializedName("level")
        private int level;
        @SerializedName("lesson_face_path")
        private String lessonFacePath;
        @SerializedName("course_count")
        private int courseCount;
        @SerializedName("lesson_details")
        private String lessonDetails;
        @SerializedName("update_user")
        private int updateUser;
        @SerializedName("school_id")
        private int schoolId;
        @SerializedName("lesson_desc")
        private String lessonDesc;
        /**
         * Parsed as a double, so a JSON value like 19.9 is held with binary rounding, while
         * discountprice below stays as the text sent.
         */
        @SerializedName("price")
        private double price;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("trait")
        private String trait;
        @SerializedName("id")
        private int id;
        @SerializedName("lesson_period")
        private int lessonPeriod;
        @SerializedName("teacher_name")
        private String teacherName;
        @SerializedName("orderno")
        private String orderno;
        /**
         * isrefund, paystatus and paytype are plain ints with no mapping to named values in this
         * class, and an absent key reads as 0.
         */
        @SerializedName("isrefund")
        private int isrefund;
        @SerializedName("paystatus")
        private int paystatus;
        @SerializedName("paytype")
        private int paytype;
        /**
         * A String, unlike price: Gson keeps a numeric value such as 9.5 as the text "9.5", so a
         * caller must parse it before any arithmetic.
         */
        @SerializedName("discountprice")
        private String discountprice;
        @SerializedName("qrcodeurl")
        private String qrcodeurl;
        /**
         * Kept as the raw text sent, and nothing in this class parses it as a date.
         */
        @SerializedName("create_time")
        private String createTime;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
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

        public int getLessonPeriod() {
            return lessonPeriod;
        }

        public void setLessonPeriod(int lessonPeriod) {
            this.lessonPeriod = lessonPeriod;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public int getIsrefund() {
            return isrefund;
        }

        public void setIsrefund(int isrefund) {
            this.isrefund = isrefund;
        }

        public int getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(int paystatus) {
            this.paystatus = paystatus;
        }

        public int getPaytype() {
            return paytype;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }

        public String getDiscountprice() {
            return discountprice;
        }

        public void setDiscountprice(String discountprice) {
            this.discountprice = discountprice;
        }

        public String getQrcodeurl() {
            return qrcodeurl;
        }

        public void setQrcodeurl(String qrcodeurl) {
            this.qrcodeurl = qrcodeurl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Lists every field of the row in declaration order and quotes the String ones. A null
         * String prints as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "level=" + level +
                    ", lessonFacePath='" + lessonFacePath + '\'' +
                    ", courseCount=" + courseCount +
                    ", lessonDetails='" + lessonDetails + '\'' +
                    ", updateUser=" + updateUser +
                    ", schoolId=" + schoolId +
                    ", lessonDesc='" + lessonDesc + '\'' +
                    ", price=" + price +
                    ", packageName='" + packageName + '\'' +
                    ", trait='" + trait + '\'' +
                    ", id=" + id +
                    ", lessonPeriod=" + lessonPeriod +
                    ", teacherName='" + teacherName + '\'' +
                    ", orderno='" + orderno + '\'' +
                    ", isrefund=" + isrefund +
                    ", paystatus=" + paystatus +
                    ", paytype=" + paytype +
                    ", discountprice='" + discountprice + '\'' +
                    ", qrcodeurl='" + qrcodeurl + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }
}
