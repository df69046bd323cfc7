/*
 * Holds a game message with twelve fields, marked with both the Receive and Send annotations.
 * Inbound text is parsed through objectFromData with Gson, and an outbound instance is filled
 * through its setters. In both directions each @SerializedName fixes the JSON key, and only
 * interfaceX has a key that differs from its field name. toString prints every field in
 * declaration order.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;
import com.jaltavel.component_base.netty.annotations.Send;

@Receive
@Send
public class Msg2 {

    /**
     * interface is reserved in Java, so this field is named interfaceX and the annotation keeps
     * "interface" as its JSON key.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("uuid")
    private String uuid;
    /**
     * Parsed as an int, so a missing key gives 0, and a non-numeric value makes fromJson throw.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("tableId")
    private String tableId;
    /**
     * index, from, to and promotion are all ints defaulting to 0, so a message that leaves any of
     * them out reads the same as one that sends 0 for it.
     */
    @SerializedName("index")
    private int index;
    @SerializedName("fen")
    private String fen;
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;
    @SerializedName("promotion")
    private int promotion;
    @SerializedName("text")
    private String text;

    /**
     * Creates a new Gson for every call. Keys absent from str leave Strings null and ints 0,
     * malformed JSON throws JsonSyntaxException, and a null or empty str returns null.
     */
    public static Msg2 objectFromData(String str) {

        return new Gson().fromJson(str, Msg2.class);
    }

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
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

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // The five int fields (userId, index, from, to, promotion) are printed without quotes.
        // Every String field is quoted, so a null one shows as 'null'.
        return "Msg2{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", userId=" + userId +
                ", tableId='" + tableId + '\'' +
                ", index=" + index +
                ", fen='" + fen + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", promotion=" + promotion +
                ", text='" + text + '\'' +
                '}';
    }
}
