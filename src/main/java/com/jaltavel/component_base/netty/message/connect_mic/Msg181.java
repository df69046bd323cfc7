/*
 * Maps a JSON message with six string fields and one int onto Java fields, using only
 * SerializedName and accessors. It has no parsing method and no Send annotation, so
 * NettyMsgEmitter.send finds nothing to act on for this class and posts nothing.
 */
package com.jaltavel.component_base.netty.message.connect_mic;

import com.google.gson.annotations.SerializedName;

public class Msg181 {

    /**
     * The key interface is a Java keyword, so SerializedName binds it to interfaceX.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("studentId")
    private String studentId;
    @SerializedName("studentName")
    private String studentName;
    @SerializedName("teachingId")
    private String teachingId;
    /**
     * A primitive int, so if the key is missing the field stays 0, and that cannot be told apart
     * from an explicit 0 in the JSON.
     */
    @SerializedName("teachingLive")
    private int teachingLive;

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public int getTeachingLive() {
        return teachingLive;
    }

    public void setTeachingLive(int teachingLive) {
        this.teachingLive = teachingLive;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

}
