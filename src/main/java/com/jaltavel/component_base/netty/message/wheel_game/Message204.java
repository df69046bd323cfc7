/*
 * Holds one wheel_game message as a plain bean that Gson maps to and from JSON through the
 * @SerializedName key on each field. The getters and setters only copy values in and out, with no
 * checks or conversion. The seven int fields (matchNo, opType, from, color, number, tableId, to)
 * expect JSON numbers, and the other six are strings. toString joins all thirteen fields into one
 * line for logging.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * The class is annotated only with Receive and has no explicit constructor. Gson can therefore
 * build it through the implicit no-argument constructor and then set fields by key. Any key
 * missing from the JSON leaves its field at the default: 0 for an int, null for a String.
 */
@Receive
public class Message204 {
    /**
     * signalKey : string
     * matchNo : int
     * opType : int
     * from : int
     * event : string
     * color : int
     * userId : string
     * number : int
     * tableId : int
     * interface : string
     * to : int
     * userName : string
     * piece : string
     */

    @SerializedName("signalKey")
    private String signalKey;
    /**
     * matchNo is a primitive int, so a missing or JSON-null value leaves it at 0, which looks the
     * same as a real 0. A quoted number such as "10001" still parses, but non-numeric text makes
     * Gson throw.
     */
    @SerializedName("matchNo")
    private int matchNo;
    @SerializedName("opType")
    private int opType;
    @SerializedName("from")
    private int from;
    @SerializedName("event")
    private String event;
    @SerializedName("color")
    private int color;
    @SerializedName("userId")
    private String userId;
    @SerializedName("number")
    private int number;
    /**
     * An int tableId holds at most 2147483647. A larger id, such as the 7364779273 sample that
     * Message225 receives, makes Gson fail when parsing this message.
     */
    @SerializedName("tableId")
    private int tableId;
    /**
     * The JSON key is interface, which is a Java keyword and cannot be a field name, so only this
     * annotation ties the key to interfaceX. Renaming the field is harmless, but editing the
     * annotation changes the wire name.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("to")
    private int to;
    @SerializedName("userName")
    private String userName;
    @SerializedName("piece")
    private String piece;

    /**
     * None of the accessors below validates its input. Each setter stores exactly what it is
     * given, including null for the String fields.
     */
    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public int getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(int matchNo) {
        this.matchNo = matchNo;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    /**
     * The accessor name follows the field, not the JSON key interface.
     */
    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not. A null String prints
        // as the text null. For example, matchNo 10001 with event unset gives ", matchNo=10001,
        // ..., event='null'".
        return "Message204{" +
                "signalKey='" + signalKey + '\'' +
                ", matchNo=" + matchNo +
                ", opType=" + opType +
                ", from=" + from +
                ", event='" + event + '\'' +
                ", color=" + color +
                ", userId='" + userId + '\'' +
                ", number=" + number +
                ", tableId=" + tableId +
                ", interfaceX='" + interfaceX + '\'' +
                ", to=" + to +
                ", userName='" + userName + '\'' +
                ", piece='" + piece + '\'' +
                '}';
    }
}
