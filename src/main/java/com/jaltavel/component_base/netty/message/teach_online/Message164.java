/*
 * Holds a registration handshake message and carries both the @Receive and @Send markers. Gson
 * uses the same @SerializedName keys in both directions, so a change to any key alters both the
 * JSON this class reads and the JSON it writes. All nine fields are Strings; the class stores them
 * without checks and offers only accessors and toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 *     注册
 */
@Receive
@Send
public class Message164 {

    /**
     * opType : 0
     * signalKey : 1578
     * event : respondSignal
     * userId : 10116
     * uuid : 84342127-2e9a-4725-87c4-551f6471b97b
     * teachingId : 3675
     * interface : /zysj_chat_mate_102/xiangqi/userRegisterRespond
     * result : 0
     */

    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("event")
    private String event;
    @SerializedName("userId")
    private String userId;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("userName")
    private String userName;
    /**
     * interface is a reserved word in Java, so the field takes another name while the annotation
     * keeps the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    /**
     * Text: a JSON 0 is read as "0", and a value set here is written back as a quoted string.
     */
    @SerializedName("result")
    private String result;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        // Prints fields in a different order from their declarations, with event last, and unset
        // ones as 'null'.
        return "Message164{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", userName='" + userName + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", result='" + result + '\'' +
                ", event='" + event + '\'' +
                '}';
    }
}
