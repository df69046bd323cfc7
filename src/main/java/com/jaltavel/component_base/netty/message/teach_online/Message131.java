/*
 * Holds one in-lesson message as plain fields that Gson fills from, or writes to, the JSON keys
 * named in each @SerializedName, so the keys and not the Java field names define the wire format.
 * Nothing here checks or converts values: each getter returns the stored field, each setter
 * overwrites it, and toString only formats them for logs. Codes such as opType and color are kept
 * as text, while round, to and from are held as int, so a key missing from the JSON reads back as
 * 0.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

import java.util.List;

/**
 *     授课中的学生收到老师的消息
 *     to ：0 老师学生均可见
 *     to ：1 学生可见
 *     to ：3学生可见
 *     to ：2 老师可见
 *
 *     opType:0-走子、1-悔棋、2-语音 、3-文字、4-棋谱 、5-纯像素绘图、6-清除绘图
 *     color： 双红treamData["color"]==0 ，双蓝color==1 ，黑color==2 ,红color==3
 * 		opType   to   操作
 * 		0            3   走子
 * 		1            0   悔棋
 * 		2            -    语音
 * 		3            -    文字/语言
 * 		4            -    棋谱
 * 		5            -    绘图
 * 		6            -    清除绘图
 */
@Receive
public class Message131 {

    /**
     * teachingId : 6666
     * text : 文字内容
     * event : move
     * color : false
     * interface : /zysj_chat_mate_102/xiangqi/movePiece   悔棋 /zysj_chat_mate_102/xiangqi/regretPiece
     * fen : c4CNc/4a4/b3b/pBpC1bB2/4p2pP/6p2/KR4P2/B8/9/3AcA3
     * round : 1
     * to : 3
     * uuid : bc4482ef-21be-4ebe-ada9-df070cacdf76
     * opType : 3  0-走子、1-悔棋、2-语音 、3-文字、4-棋谱
     * from : 2
     * userId : 10128
     * curFen : b2Nb/3A5/3kca3/p2P2Pcp/5P3/4c1B1P/2p3n2/3n5/4C4/4K4
     * graphs : ["3,#ff0000,5,2$2_1,8,2$2_2,0,2$2_1,3,0$2"]
     */

    @SerializedName("teachingId")
    private String teachingId;
    @SerializedName("text")
    private String text;
    @SerializedName("event")
    private String event;
    /**
     * Kept as a String although the sample shows a boolean: Gson turns a JSON false into the text
     * "false" and a JSON 0 into "0", so checks must compare strings, for example
     * "0".equals(color).
     */
    @SerializedName("color")
    private String color;
    /**
     * interface is a reserved word in Java, so the field takes another name while the annotation
     * keeps the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("fen")
    private String fen;
    /**
     * A missing or null round leaves the int at 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("round")
    private int round;
    /**
     * Gson accepts both 3 and "3" here; a value that is not a whole number, or is not numeric,
     * makes the parse throw, and a missing key leaves 0.
     */
    @SerializedName("to")
    private int to;
    @SerializedName("uuid")
    private String uuid;
    /**
     * A JSON number 3 is stored as the text "3", so dispatch on opType has to compare strings
     * rather than ints.
     */
    @SerializedName("opType")
    private String opType;
    @SerializedName("from")
    private int from;
    @SerializedName("userId")
    private String userId;
    @SerializedName("curFen")
    private String curFen;
    /**
     * Gson builds the list from a JSON array, one string per element in array order, and leaves
     * each element unparsed; an absent key gives null and an empty array gives an empty list.
     */
    @SerializedName("graphs")
    private List<String> graphs;

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurFen() {
        return curFen;
    }

    public void setCurFen(String curFen) {
        this.curFen = curFen;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes elements
     * changes this message.
     */
    public List<String> getGraphs() {
        return graphs;
    }

    /**
     * Keeps the passed reference, so later changes to that list show through getGraphs.
     */
    public void setGraphs(List<String> graphs) {
        this.graphs = graphs;
    }

    @Override
    public String toString() {
        // Unset String fields print as the word null inside quotes, for example text='null', and
        // graphs prints through List.toString as [a, b].
        return "Message131{" +
                "teachingId='" + teachingId + '\'' +
                ", text='" + text + '\'' +
                ", event='" + event + '\'' +
                ", color=" + color +
                ", interfaceX='" + interfaceX + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", fen='" + fen + '\'' +
                ", round=" + round +
                ", to=" + to +
                ", uuid='" + uuid + '\'' +
                ", opType='" + opType + '\'' +
                ", from=" + from +
                ", userId='" + userId + '\'' +
                ", curFen='" + curFen + '\'' +
                ", graphs=" + graphs +
                '}';
    }
}
