/*
 * Holds a received teaching message as a flat set of fields that Gson fills from JSON, covering
 * the session ids and texts, the current chip with its index and count, and a position with from
 * and to values. objectFromData is the parsing entry point in this class: it hands a raw JSON
 * string to a new Gson instance and returns the filled object. Every field is bound to its JSON
 * key by @SerializedName. The rest of the class only reads, writes and prints fields.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

import java.util.List;

@Receive
public class Message101 {
    /**
     * interface is a reserved word in Java, so the field is named interfaceX and the annotation
     * maps the JSON key interface onto it; without the annotation Gson would look for a key named
     * interfaceX and leave the field null.
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Numeric ids are ints, so they read 0 when the key is missing, and a JSON number with a
     * fraction or beyond the int range makes Gson fail the whole parse.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("teachingId")
    private int teachingId;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("teachingAsk")
    private String teachingAsk;
    @SerializedName("teachingInteract")
    private String teachingInteract;
    @SerializedName("teachingAnalyze")
    private String teachingAnalyze;
    @SerializedName("teachingSign")
    private String teachingSign;
    @SerializedName("teachingBegin")
    private String teachingBegin;
    /**
     * Reads false when the key is absent, the same as an explicit false.
     */
    @SerializedName("teacherJoin")
    private boolean teacherJoin;
    @SerializedName("chipId")
    private int chipId;
    @SerializedName("chipName")
    private String chipName;
    @SerializedName("pgnUrl")
    private String pgnUrl;
    @SerializedName("chipTag")
    private String chipTag;
    @SerializedName("chipIndex")
    private int chipIndex;
    @SerializedName("chipCount")
    private int chipCount;
    @SerializedName("fen")
    private String fen;
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;
    /**
     * Null when the key is absent; otherwise Gson fills it with the JSON array's strings in their
     * original order.
     */
    @SerializedName("graphs")
    private List<String> graphs;

    /**
     * Builds a fresh Gson on each call and parses str. Null or empty input yields null, and
     * malformed JSON makes Gson throw JsonSyntaxException instead of returning a partial object.
     */
    public static Message101 objectFromData(String str) {

        return new Gson().fromJson(str, Message101.class);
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTeachingAsk() {
        return teachingAsk;
    }

    public void setTeachingAsk(String teachingAsk) {
        this.teachingAsk = teachingAsk;
    }

    public String getTeachingInteract() {
        return teachingInteract;
    }

    public void setTeachingInteract(String teachingInteract) {
        this.teachingInteract = teachingInteract;
    }

    public String getTeachingAnalyze() {
        return teachingAnalyze;
    }

    public void setTeachingAnalyze(String teachingAnalyze) {
        this.teachingAnalyze = teachingAnalyze;
    }

    public String getTeachingSign() {
        return teachingSign;
    }

    public void setTeachingSign(String teachingSign) {
        this.teachingSign = teachingSign;
    }

    public String getTeachingBegin() {
        return teachingBegin;
    }

    public void setTeachingBegin(String teachingBegin) {
        this.teachingBegin = teachingBegin;
    }

    public boolean isTeacherJoin() {
        return teacherJoin;
    }

    public void setTeacherJoin(boolean teacherJoin) {
        this.teacherJoin = teacherJoin;
    }

    public int getChipId() {
        return chipId;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public String getChipName() {
        return chipName;
    }

    public void setChipName(String chipName) {
        this.chipName = chipName;
    }

    public String getPgnUrl() {
        return pgnUrl;
    }

    public void setPgnUrl(String pgnUrl) {
        this.pgnUrl = pgnUrl;
    }

    public String getChipTag() {
        return chipTag;
    }

    public void setChipTag(String chipTag) {
        this.chipTag = chipTag;
    }

    public int getChipIndex() {
        return chipIndex;
    }

    public void setChipIndex(int chipIndex) {
        this.chipIndex = chipIndex;
    }

    public int getChipCount() {
        return chipCount;
    }

    public void setChipCount(int chipCount) {
        this.chipCount = chipCount;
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

    public List<String> getGraphs() {
        return graphs;
    }

    public void setGraphs(List<String> graphs) {
        this.graphs = graphs;
    }

    /**
     * Prints every field, with graphs rendered through List.toString, so a large list makes the
     * text long.
     */
    @Override
    public String toString() {
        return "Message101{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", userId=" + userId +
                ", teachingId=" + teachingId +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", teachingAsk='" + teachingAsk + '\'' +
                ", teachingInteract='" + teachingInteract + '\'' +
                ", teachingAnalyze='" + teachingAnalyze + '\'' +
                ", teachingSign='" + teachingSign + '\'' +
                ", teachingBegin='" + teachingBegin + '\'' +
                ", teacherJoin=" + teacherJoin +
                ", chipId=" + chipId +
                ", chipName='" + chipName + '\'' +
                ", pgnUrl='" + pgnUrl + '\'' +
                ", chipTag='" + chipTag + '\'' +
                ", chipIndex=" + chipIndex +
                ", chipCount=" + chipCount +
                ", fen='" + fen + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", graphs=" + graphs +
                '}';
    }
}
