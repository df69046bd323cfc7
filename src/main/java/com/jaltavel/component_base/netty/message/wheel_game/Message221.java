/*
 * A Gson-mapped wheel_game message with seven fields, annotated Receive. Only color is an int;
 * title, tableId, signalKey, opType, matchNo and teacherId are Strings. Values arrive through Gson
 * or the setters, are read through the getters, and toString prints all seven.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * opType is a String here, so a textual value such as XP_INVITE from the comment above can be
 * read. An int opType, as in Message204, would reject it.
 */
@Receive
public class Message221 {
    /**
     * title : string
     * tableId : 62515
     * color : 0
     * signalKey : string
     * opType : XP_INVITE
     * matchNo : 30371739
     * teacherId : string
     */

    @SerializedName("title")
    private String title;
    /**
     * Gson's String adapter also accepts a bare JSON number. A tableId of 62515 is stored as
     * "62515", and a matchNo of 30371739 as "30371739".
     */
    @SerializedName("tableId")
    private String tableId;
    /**
     * color is the one int field, so a missing key and a sent 0 both read back as 0.
     */
    @SerializedName("color")
    private int color;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("opType")
    private String opType;

    @SerializedName("matchNo")
    private String matchNo;

    @SerializedName("teacherId")
    private String teacherId;

    /**
     * The accessors below hold no logic. Each setter replaces the value outright, and each getter
     * returns whatever Gson or a caller stored, null included.
     */
    public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTableId() {
            return tableId;
        }

        public void setTableId(String tableId) {
            this.tableId = tableId;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getSignalKey() {
            return signalKey;
        }

        public void setSignalKey(String signalKey) {
            this.signalKey = signalKey;
        }

        public String getOpType() {
            return opType;
        }

        public void setOpType(String opType) {
            this.opType = opType;
        }

        public String getMatchNo() {
            return matchNo;
        }

        public void setMatchNo(String matchNo) {
            this.matchNo = matchNo;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        @Override
        public String toString() {
            // String fields are quoted and color is not. An absent teacherId therefore shows as
            // teacherId='null'.
            return "Message221{" +
                    "title='" + title + '\'' +
                    ", tableId='" + tableId + '\'' +
                    ", color=" + color +
                    ", signalKey='" + signalKey + '\'' +
                    ", opType='" + opType + '\'' +
                    ", matchNo='" + matchNo + '\'' +
                    ", teacherId='" + teacherId + '\'' +
                    '}';
        }
    }
