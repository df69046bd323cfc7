/*
 * Maps eleven int values from JSON through Gson's @SerializedName, which binds snake_case keys
 * such as total_time to camelCase fields such as totalTime. Each field has a plain getter and
 * setter, toString lists all eleven, and no value is derived or checked.
 */
package com.jaltavel.component_base.orm.response.scientificTraining;

import com.google.gson.annotations.SerializedName;

public class HighTechChapterResponse {

    /**
     * The annotation value, not the field name, is the JSON key. Renaming a field leaves parsing
     * unchanged, but editing the string changes which key Gson reads and writes.
     */
    @SerializedName("id")
    private int id;
    /**
     * A missing key leaves the int at 0. A JSON number with a fractional part, or one beyond int
     * range, makes Gson fail rather than truncate it.
     */
    @SerializedName("total_time")
    private int totalTime;
    @SerializedName("rate")
    private int rate;
    @SerializedName("table_code")
    private int tableCode;
    @SerializedName("role_id")
    private int roleId;
    @SerializedName("status")
    private int status;
    @SerializedName("topic_code")
    private int topicCode;
    @SerializedName("finish_number")
    private int finishNumber;
    @SerializedName("type")
    private int type;
    @SerializedName("chapter_code")
    private int chapterCode;
    @SerializedName("serial_number")
    private int serialNumber;

    public int getId() {
        return id;
    }

    /**
     * Setters store the argument as given, so any int, including a negative one, is accepted.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getTableCode() {
        return tableCode;
    }

    public void setTableCode(int tableCode) {
        this.tableCode = tableCode;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTopicCode() {
        return topicCode;
    }

    public void setTopicCode(int topicCode) {
        this.topicCode = topicCode;
    }

    public int getFinishNumber() {
        return finishNumber;
    }

    public void setFinishNumber(int finishNumber) {
        this.finishNumber = finishNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChapterCode() {
        return chapterCode;
    }

    public void setChapterCode(int chapterCode) {
        this.chapterCode = chapterCode;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // Prints every field as name=value using the camelCase names, not the JSON keys, e.g.
        // totalTime=90 for a total_time of 90.
        return "HighTechChapterResponse{" +
                "id=" + id +
                ", totalTime=" + totalTime +
                ", rate=" + rate +
                ", tableCode=" + tableCode +
                ", roleId=" + roleId +
                ", status=" + status +
                ", topicCode=" + topicCode +
                ", finishNumber=" + finishNumber +
                ", type=" + type +
                ", chapterCode=" + chapterCode +
                ", serialNumber=" + serialNumber +
                '}';
    }
}
