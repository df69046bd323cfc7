/*
 * Plain holder for a classroom's level, user, teaching and class ids, names and start time, with a
 * getter and setter for each field and a toString that prints all of them.
 */
package com.jaltavel.component_base.orm.response.school;

/**
 * 视频直播房间信息
 */
public class PrimaryClassroomInfoResponse {
    /**
     * level
     * user_id
     * user_name
     * teaching_name
     * class_id
     * begin_time  //上课时间
     */
    private int level;
    private int user_id;
    private String user_name;
    private String teaching_name;
    private int class_id;
    /**
     * The start time stays as the raw String given, and nothing here parses or checks its format.
     */
    private String begin_time;
    /**
     * An unset id reads as 0, which cannot be told apart from a real id of 0.
     */
    private int teaching_id;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTeaching_name() {
        return teaching_name;
    }

    public void setTeaching_name(String teaching_name) {
        this.teaching_name = teaching_name;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public int getTeaching_id() {
        return teaching_id;
    }

    public void setTeaching_id(int teaching_id) {
        this.teaching_id = teaching_id;
    }

    @Override
    public String toString() {
        return "PrimaryClassroomInfoResponse{" +
                "level=" + level +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", teaching_name='" + teaching_name + '\'' +
                ", class_id=" + class_id +
                ", begin_time='" + begin_time + '\'' +
                ", teaching_id=" + teaching_id +
                '}';
    }
}
