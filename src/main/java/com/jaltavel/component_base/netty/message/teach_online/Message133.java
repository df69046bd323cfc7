/*
 * Holds the end-of-lesson message as fields bound by Gson to the JSON keys in each
 * @SerializedName; the class only stores values, with getters, setters and a toString for logging.
 * Codes such as opType and result stay text, while from and to are ints, so a key missing from the
 * JSON reads back as 0.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 *     老师结束授课
 *     result：棋盘结果   红负 红胜  -1
 *     走子   0                        走子
 * 		棋谱   1                        优势、和
 *
 * 		语音  2                        文字/表情
 * 		点评  3                        新着
 * 		结束  4                        悔棋
 *
 * 		PGN  "movetext": [
 */
@Receive
public class Message133 {

    /**
     * uuid : dd3f8bcc-35dc-446b-bf5b-cd8a65c76cab
     * userId : 10128
     * curFen : null
     * result : 0.01
     * interface : /zysj_chat_mate_102/xiangqi/endRound
     * event : 0
     * teachingId : 4569
     * opType : 4  4-结束直播
     * signalKey : 1975248242259950291
     * from : 2
     * pgn : [FEN "CRcr5/4Acb2/p1p6/3P1pc2/1n3N3/9/2K1N4/4N4/1kc1p4/6r2 r 0"]
     * "movetext": [
     * 101
     * 108
     * 176
     * 108
     * -1
     * 132
     * 109
     * P0-0
     * ],
     * to : 3
     * fen : CRcr5/4Acb2/p1p6/3P1pc2/1n3N3/9/2K1N4/4N4/1kc1p4/6r2
     */

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("userId")
    private String userId;
    /**
     * A JSON null, as in the sample, leaves this field null; fen is a separate field and nothing
     * copies it here.
     */
    @SerializedName("curFen")
    private String curFen;
    /**
     * A JSON number such as 0.01 is kept as its literal text "0.01"; no numeric parsing happens in
     * this class.
     */
    @SerializedName("result")
    private String result;
    /**
     * interface is a reserved word in Java, so the field takes another name while the annotation
     * keeps the JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("event")
    private String event;
    @SerializedName("teachingId")
    private String teachingId;
    /**
     * Compared as text: a JSON 4 arrives as "4", so the codes listed below must be matched with
     * String equality.
     */
    @SerializedName("opType")
    //结束直播  ：4 ；投降:1 ； 提和 ：3；  提和回应（同意）: 2；  提和回应（拒绝）：5
    private String opType;

    /**
     * Held as text, so a numeric key as long as 1975248242259950291, far beyond int range, keeps
     * every digit.
     */
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * A missing from also reads as 0, the same value the note below gives for the teacher, so
     * absence and 0 look alike.
     */
    @SerializedName("from")
    //from ： 0 是老师  ， 1是老师端，对方无（同意或拒绝）回应
    private int from;
    /**
     * The whole PGN, headers such as [FEN "..."] included, is one string; nothing in this class
     * splits or checks it.
     */
    @SerializedName("pgn")
    private String pgn;
    /**
     * As with from, a missing key leaves 0, which the note below treats as visible to both sides.
     */
    @SerializedName("to")
    //to ：0 老师学生均可见   to ：1 学生可见  to ：3学生可见   to ：2 老师可见
    private int to;
    @SerializedName("fen")
    private String fen;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInterfaceX() {
        return interfaceX;
    }

    public void setInterfaceX(String interfaceX) {
        this.interfaceX = interfaceX;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(String teachingId) {
        this.teachingId = teachingId;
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

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getPgn() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    @Override
    public String toString() {
        // Prints each field in declaration order; unset String fields appear as 'null'.
        return "Message133{" +
                "uuid='" + uuid + '\'' +
                ", userId='" + userId + '\'' +
                ", curFen='" + curFen + '\'' +
                ", result='" + result + '\'' +
                ", interfaceX='" + interfaceX + '\'' +
                ", event='" + event + '\'' +
                ", teachingId='" + teachingId + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", from=" + from +
                ", pgn='" + pgn + '\'' +
                ", to=" + to +
                ", fen='" + fen + '\'' +
                '}';
    }
}
