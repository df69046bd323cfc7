/*
 * Holds the fields of one wheel-game result frame as a plain Gson-mapped object, with a getter and
 * setter for each field. Every field carries a @SerializedName key, so Gson reads and writes the
 * JSON key given there rather than the Java field name. The class carries the @Send annotation,
 * and toString prints every one of its fields.
 */
package com.jaltavel.component_base.netty.message.wheel_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

//界轮服务器告知桌台游戏结束结果
@Send
public class Message230 {
    /**
     * isWin is an int, so Gson fills it from a JSON number. Like every primitive field here, it
     * stays 0 when its key is absent from the frame, and a reader cannot tell that apart from a 0
     * that was actually sent.
     */
    @SerializedName("isWin")
    private int isWin;
    @SerializedName("second")
    private long second;
    /**
     * The JSON key is spelled minite while the Java field is minute. Gson matches only the
     * annotation string, so changing the key here stops the value being read from frames that send
     * minite.
     */
    @SerializedName("minite")
    private long minute;
    /**
     * String fields such as text stay null when their key is missing from the frame, so callers of
     * their getters must allow for null.
     */
    @SerializedName("text")
    private String text;
    /**
     * opType is kept as a String here, while NettyMsgParser reads the same key as text and turns
     * it into an int with Integer.parseInt before routing.
     */
    @SerializedName("opType")
    private String opType;
    @SerializedName("gameName")
    private String gameName;
    @SerializedName("color")
    private int color;
    @SerializedName("userId")
    private String userId;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("event")
    private String event;
    @SerializedName("number")
    private int number;
    @SerializedName("winType")
    private int winType;//" 0-双方无碳码,平;1-双方有碳码,MVP; 2-己方有碳码,对方无碳码,己方胜; 3-己方无碳码,对方有碳码,己方负"
    @SerializedName("rivalId")
    private String rivalId;
    @SerializedName("equipment")
    private int equipment;
    @SerializedName("resultType")
    private int resultType;//"0:胜,1:负,2:平"
    @SerializedName("rivalEquipment")
    private int rivalEquipment;
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("userName")
    private String userName;
    /**
     * interface is a reserved word in Java, so the field is named interfaceX and the annotation
     * maps it back to the JSON key interface. The getter and setter keep the interfaceX name.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("matchNo")
    private String matchNo;
    @SerializedName("rivalName")
    private String rivalName;

    public int getIsWin() {
        return isWin;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public long getMinute() {
        return minute;
    }

    public void setMinute(long minute) {
        this.minute = minute;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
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

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getWinType() {
        return winType;
    }

    public void setWinType(int winType) {
        this.winType = winType;
    }

    public String getRivalId() {
        return rivalId;
    }

    public void setRivalId(String rivalId) {
        this.rivalId = rivalId;
    }

    public int getEquipment() {
        return equipment;
    }

    public void setEquipment(int equipment) {
        this.equipment = equipment;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getRivalEquipment() {
        return rivalEquipment;
    }

    public void setRivalEquipment(int rivalEquipment) {
        this.rivalEquipment = rivalEquipment;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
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

    public String getMatchNo() {
        return matchNo;
    }

    public void setMatchNo(String matchNo) {
        this.matchNo = matchNo;
    }

    public String getRivalName() {
        return rivalName;
    }

    public void setRivalName(String rivalName) {
        this.rivalName = rivalName;
    }

    @Override
    public String toString() {
        // Lists the fields in its own order, which differs from the declaration order around
        // number, event and rivalName. That order affects only this text, not the JSON that Gson
        // produces.
        return "Message230{" +
                "isWin=" + isWin +
                ", second=" + second +
                ", minute=" + minute +
                ", text='" + text + '\'' +
                ", opType='" + opType + '\'' +
                ", gameName='" + gameName + '\'' +
                ", color=" + color +
                ", userId='" + userId + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", number=" + number +
                ", event='" + event + '\'' +
                ", winType=" + winType +
                ", rivalId='" + rivalId + '\'' +
                ", rivalName='" + rivalName + '\'' +
                ", equipment=" + equipment +
                ", resultType=" + resultType +
                ", rivalEquipment=" + rivalEquipment +
                ", tableId='" + tableId + '\'' +
                ", userName='" + userName + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", matchNo='" + matchNo + '\'' +
                '}';
    }
}
