/*
 * Holds a wheel_game message annotated both Receive and Send, with thirteen Gson-mapped fields.
 * color, from, to and number are ints, and the rest, including tableId, matchNo and opType, are
 * Strings. Gson fills or reads the fields through their @SerializedName keys, the accessors pass
 * values through unchanged, and toString lists every field.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * Absent keys leave the four int fields at 0 and the Strings at null. When Gson writes the object,
 * the ints are sent even if never set.
 */
@Receive
@Send
public class Message225 {
    /**
     * tableId : 7364779273
     * signalKey : string
     * event : OP_MOVE
     * matchNo : 30574298
     * color : 1
     * from : 6596
     * to : 0
     * number : 0
     * interface : QIPAN
     * userName : string
     * opType : 4
     * piece : r
     * userId : string
     */

    @SerializedName("tableId")
    private String tableId;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("event")
    private String event;
    /**
     * tableId and matchNo are Strings. The sample tableId 7364779273 is larger than
     * Integer.MAX_VALUE (2147483647), so it fits only as text, and Gson turns the bare number into
     * "7364779273".
     */
    @SerializedName("matchNo")
    private String matchNo;
    @SerializedName("color")
    private int color;
    /**
     * from and to are primitive ints. A to of 0, as in the sample above, cannot be told apart from
     * a missing to key.
     */
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;
    @SerializedName("number")
    private int number;
    /**
     * The JSON key interface is a Java keyword, so only this annotation links it to interfaceX.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("userName")
    private String userName;
    /**
     * opType is a String here, so a bare 4 in the JSON is stored as "4". Written back out by Gson,
     * it becomes the quoted "4".
     */
    @SerializedName("opType")
    private String opType;
    @SerializedName("piece")
    private String piece;
    @SerializedName("userId")
    private String userId;

    /**
     * The accessors below do no conversion between these String ids and numbers. Callers must
     * parse tableId, matchNo or opType themselves.
     */
    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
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

    public String getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(String matchNo) {
        this.matchNo = matchNo;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // tableId, matchNo and opType are printed without quotes, unlike the other Strings.
        // tableId "7364779273" and opType "4" show as tableId=7364779273 and opType=4, just as an
        // int would.
        return "Message225{" +
                "tableId=" + tableId +
                ", signalKey='" + signalKey + '\'' +
                ", event='" + event + '\'' +
                ", matchNo=" + matchNo +
                ", color=" + color +
                ", from=" + from +
                ", to=" + to +
                ", number=" + number +
                ", interfaceX='" + interfaceX + '\'' +
                ", userName='" + userName + '\'' +
                ", opType=" + opType +
                ", piece='" + piece + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
