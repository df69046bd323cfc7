/*
 * Wraps a history reply: the top-level fields identify the lesson and signal, and msgList carries
 * the past chat entries, each bound by Gson into a MsgListBean. Gson fills the outer object and
 * the list in one pass from the JSON, so callers read getMsgList and walk its beans in the order
 * the array gave. No field is validated or defaulted beyond Java's null and 0.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

import java.util.List;

/**
 *  文字、表情、新着、点评历史
 */
@Receive
public class Message136Receive {

    /**
     * event : history
     * opType : 5  5-历史消息
     * teachingId : 5233
     * signalKey : 1974823653389053810
     */

    @SerializedName("event")
    private String event;
    @SerializedName("opType")
    private String opType;
    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * One MsgListBean per JSON array element, in array order; an empty array gives an empty list
     * but an absent msgList leaves null, so check for null before looping.
     */
    @SerializedName("msgList")
    private List<MsgListBean> msgList;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object's history.
     */
    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgListBean> msgList) {
        this.msgList = msgList;
    }

    @Override
    public String toString() {
        // msgList prints through List.toString, which calls MsgListBean.toString for each entry,
        // so a long history makes a long line.
        return "Message136Receive{" +
                "event='" + event + '\'' +
                ", opType='" + opType + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", msgList=" + msgList +
                '}';
    }

    /**
     * Declared static so each entry can be created without an enclosing Message136Receive object,
     * which lets Gson build the list elements on their own.
     */
    public static class MsgListBean {
        /**
         * opType : 2   2文字    3新着
         * event : userMsg
         * interface : /zysj_chat_mate_102/xiangqi/userBarrage
         * text : 1
         * type : 1
         * userId : 10126
         * teachingId : 5233
         * uuid :
         */

        @SerializedName("opType")
        private String opType;
        @SerializedName("signalKey")
        private String signalKey;
        @SerializedName("event")
        private String event;
        /**
         * interface is a reserved word in Java, so the field takes another name while the
         * annotation keeps the JSON key "interface".
         */
        @SerializedName("interface")
        private String interfaceX;
        @SerializedName("text")
        private String text;
        /**
         * Unlike opType this is an int: a missing key leaves 0, and a non-numeric value makes
         * Gson's parse fail for the whole history message.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("userId")
        private String userId;
        @SerializedName("teachingId")
        private String teachingId;
        @SerializedName("userName")
        private String userName;
        @SerializedName("uuid")
        private String uuid;

        /**
         * Returns the code as text; a JSON 2 arrives as "2", so entry kinds are matched by String
         * equality.
         */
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

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getInterfaceX() {
            return interfaceX;
        }

        public void setInterfaceX(String interfaceX) {
            this.interfaceX = interfaceX;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        @Override
        public String toString() {
            // Unset fields print as 'null', so an entry without userName shows userName='null'.
            return "MsgListBean{" +
                    "opType='" + opType + '\'' +
                    ", signalKey='" + signalKey + '\'' +
                    ", event='" + event + '\'' +
                    ", interfaceX='" + interfaceX + '\'' +
                    ", text='" + text + '\'' +
                    ", type=" + type +
                    ", userId='" + userId + '\'' +
                    ", teachingId='" + teachingId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", uuid='" + uuid + '\'' +
                    '}';
        }
    }
}
