/*
 * Holds the parsed form of a JSON list reply: a status, error text, two count fields and a list of
 * rows, each with ids, names, int counters and text fields. Gson fills every field by the key
 * given in its @SerializedName, so Java field names can change freely but the annotation strings
 * must match the JSON keys exactly. Callers turn raw text into an object with objectFromData and
 * then read the rows through getData. The setters and toString work only on the object in memory
 * and never touch the JSON.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseOutlineListResponse {
    /**
     * The status is held as a String, so a JSON number such as 200 arrives as the text "200" and
     * must be compared as a string, not an int.
     */
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    /**
     * Both counts are Strings here, unlike the int counts in the package list reply; a JSON value
     * such as 35 is read as "35", and an absent key leaves null rather than 0.
     */
    @SerializedName("recordsFiltered")
    private String recordsFiltered;
    @SerializedName("recordsTotal")
    private String recordsTotal;
    /**
     * An absent key leaves this list null, so callers need a null check before iterating; an empty
     * JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<DataBean> data;


    /**
     * Builds a fresh Gson with default settings on each call: JSON keys not declared here are
     * ignored, null or empty text returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static CourseOutlineListResponse objectFromData(String str) {

        return new Gson().fromJson(str, CourseOutlineListResponse.class);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(String recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public String getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(String recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    /**
     * Returns the list held by this object itself, so adding or removing rows through it changes
     * this response and what toString prints.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null one prints as 'null'; the data list
        // prints each row through DataBean.toString, so the text grows with the number of rows.
        return "CourseOutlineListResponse{" +
                "statusCode='" + statusCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", recordsFiltered='" + recordsFiltered + '\'' +
                ", recordsTotal='" + recordsTotal + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One row of data; it is a static nested class so Gson can build it without an outer instance,
     * and each int field stays 0 when its key is missing.
     */
    public static class DataBean {
        @SerializedName("pac_id")
        private int pacId;
        @SerializedName("pac_index")
        private int pacIndex;
        @SerializedName("video_type")
        private int videoType;
        @SerializedName("rv_id")
        private int rvId;
        @SerializedName("course_name")
        private String courseName;
        @SerializedName("chip_count")
        private int chipCount;
        @SerializedName("coach_name")
        private String coachName;
        @SerializedName("create_date")
        private String createDate;
        /**
         * Declared int, so a JSON value with a fraction such as 12.5, or a non-numeric string,
         * fails the whole parse with JsonSyntaxException rather than just this field.
         */
        @SerializedName("video_time")
        private int videoTime;
        @SerializedName("publish_status")
        private int publishStatus;
        @SerializedName("youku_video_id")
        private String youkuVideoId;
        @SerializedName("must_do_cnt")
        private int mustDoCnt;
        @SerializedName("choose_do_cnt")
        private int chooseDoCnt;
        /**
         * The annotation keeps the key exactly as already_mast_cnt; renaming the Java field is
         * harmless, but changing this string stops the value from being read and leaves it 0.
         */
        @SerializedName("already_mast_cnt")
        private int alreadyMastCnt;
        @SerializedName("already_choose_cnt")
        private int alreadyChooseCnt;
        @SerializedName("course_id")
        private int courseId;

        /**
         * Parses a single row on its own, for text holding one row object rather than the full
         * reply, with the same null and exception behaviour as the outer objectFromData.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getPacId() {
            return pacId;
        }

        public void setPacId(int pacId) {
            this.pacId = pacId;
        }

        public int getPacIndex() {
            return pacIndex;
        }

        public void setPacIndex(int pacIndex) {
            this.pacIndex = pacIndex;
        }

        public int getVideoType() {
            return videoType;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public int getRvId() {
            return rvId;
        }

        public void setRvId(int rvId) {
            this.rvId = rvId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public int getChipCount() {
            return chipCount;
        }

        public void setChipCount(int chipCount) {
            this.chipCount = chipCount;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(int videoTime) {
            this.videoTime = videoTime;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public String getYoukuVideoId() {
            return youkuVideoId;
        }

        public void setYoukuVideoId(String youkuVideoId) {
            this.youkuVideoId = youkuVideoId;
        }

        public int getMustDoCnt() {
            return mustDoCnt;
        }

        public void setMustDoCnt(int mustDoCnt) {
            this.mustDoCnt = mustDoCnt;
        }

        public int getChooseDoCnt() {
            return chooseDoCnt;
        }

        public void setChooseDoCnt(int chooseDoCnt) {
            this.chooseDoCnt = chooseDoCnt;
        }

        public int getAlreadyMastCnt() {
            return alreadyMastCnt;
        }

        public void setAlreadyMastCnt(int alreadyMastCnt) {
            this.alreadyMastCnt = alreadyMastCnt;
        }

        public int getAlreadyChooseCnt() {
            return alreadyChooseCnt;
        }

        public void setAlreadyChooseCnt(int alreadyChooseCnt) {
            this.alreadyChooseCnt = alreadyChooseCnt;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        @Override
        public String toString() {
            // Prints every field in declaration order, numbers bare and strings quoted; for
            // example a row with pacId 4 and no course_name key shows pacId=4 and
            // courseName='null'.
            return "DataBean{" +
                    "pacId=" + pacId +
                    ", pacIndex=" + pacIndex +
                    ", videoType=" + videoType +
                    ", rvId=" + rvId +
                    ", courseName='" + courseName + '\'' +
                    ", chipCount=" + chipCount +
                    ", coachName='" + coachName + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", videoTime=" + videoTime +
                    ", publishStatus=" + publishStatus +
                    ", youkuVideoId='" + youkuVideoId + '\'' +
                    ", mustDoCnt=" + mustDoCnt +
                    ", chooseDoCnt=" + chooseDoCnt +
                    ", alreadyMastCnt=" + alreadyMastCnt +
                    ", alreadyChooseCnt=" + alreadyChooseCnt +
                    ", courseId=" + courseId +
                    '}';
        }
    }
}
