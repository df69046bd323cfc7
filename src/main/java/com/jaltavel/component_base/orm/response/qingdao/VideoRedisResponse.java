/*
 * Holds one video record read from JSON, and @SerializedName binds each field to its key. The keys
 * mix snake_case, such as video_uid, with camelCase, such as className, and the annotations let
 * both styles fill camelCase Java fields. Unlike the order reply, this class has no parsing
 * helper, so a caller must parse it with Gson itself.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.annotations.SerializedName;

/**
 * 视频redis响应
 */
public class VideoRedisResponse {

    /**
     * Held as a String rather than a boolean, so whatever text the JSON sends is kept as is, and
     * any check on it must compare strings.
     */
    @SerializedName("is_video")
    private String isVideo;
    @SerializedName("video_uid")
    private String videoUid;
    /**
     * A long, so values past the int range, such as 3000000000, fit without overflow.
     */
    @SerializedName("system_time")
    private long systemTime;
    @SerializedName("name")
    private String name;
    @SerializedName("lineNumber")
    private int lineNumber;
    @SerializedName("className")
    private String className;
    @SerializedName("video_id")
    private String videoId;
    @SerializedName("methodName")
    private String methodName;

    public String getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoUid() {
        return videoUid;
    }

    public void setVideoUid(String videoUid) {
        this.videoUid = videoUid;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public String toString() {
        return "VideoRedisResponse{" +
                "isVideo='" + isVideo + '\'' +
                ", videoUid='" + videoUid + '\'' +
                ", systemTime=" + systemTime +
                ", name='" + name + '\'' +
                ", lineNumber=" + lineNumber +
                ", className='" + className + '\'' +
                ", videoId='" + videoId + '\'' +
                ", methodName='" + methodName + '\'' +
                '}';
    }
}
