/*
 * Describes one message shape marked both Receive and Send, so the same fourteen fields are filled
 * from JSON and written back to JSON under the keys in their SerializedName annotations. Twelve
 * fields are Strings, which stay null when a key is missing on input. color and round are ints,
 * which stay 0 instead and can't show that a key was absent. Gson works on the fields directly, so
 * the getters and setters serve only the rest of the program.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Message2 {
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("userId")
    private String userId;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("to")
    private String to;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("from")
    private String from;
    @SerializedName("promotion")
    private String promotion;
    @SerializedName("index")
    private String index;
    /**
     * interface is a Java keyword and can't name a field, so the field is interfaceX while the
     * annotation keeps the JSON key interface. Renaming the field is harmless, but the annotation
     * string must stay as it is.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("text")
    private String text;
    @SerializedName("event")
    private String event;
    /**
     * color and round are primitive and have no null state, so an unset value goes out as 0, and
     * incoming text that is not a whole number makes Gson's parse fail.
     */
    @SerializedName("color")
    private int color;
    @SerializedName("round")
    private int round;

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

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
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

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    @Override
    public String toString() {
        // Ints print bare, as in color=0, while Strings print quoted, so a null String shows as
        // to='null'.
        return "Message2{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId='" + userId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", to='" + to + '\'' +
                ", tableId='" + tableId + '\'' +
                ", from='" + from + '\'' +
                ", promotion='" + promotion + '\'' +
                ", index='" + index + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", text='" + text + '\'' +
                ", event='" + event + '\'' +
                ", color=" + color +
                ", round=" + round +
                '}';
    }
}
