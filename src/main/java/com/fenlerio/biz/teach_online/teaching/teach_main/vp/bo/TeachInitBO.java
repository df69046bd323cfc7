/*
 * Gathers the state of a teaching session into one object: comment, analysis, sign-in, voice and
 * board status, like and card counts, the board fen, a from/to pair and a list of graphs.
 * Instances can only be built through Factory.create, which copies fields from a Message104 or a
 * Message101 and rejects any other input. After that, callers can change fields through the
 * setters. Status fields are plain strings, and the factory compares them against STATUS_BEGIN and
 * STATUS_END.
 */
package com.fenlerio.biz.teach_online.teaching.teach_main.vp.bo;

import com.jaltavel.component_base.netty.message.teach_online.Message101;
import com.jaltavel.component_base.netty.message.teach_online.Message104;

import java.util.List;

public class TeachInitBO {

    /**
     * These are the two values the factory writes into plateStatus and voiceStatus. A
     * teachingBegin equal to STATUS_BEGIN also makes beginTeaching true.
     */
    public static final String STATUS_BEGIN = "BEGIN";
    public static final String STATUS_END = "END";
    private static final String TAG = TeachInitBO.class.getSimpleName();
    //评论状态
    private String commentStatus;
    private String plateStatus;
    //分析状态
    private String analyzeStatus;
    //赞数
    private int appraiseNums;
    /**
     * Holds -1 when the object was built from a Message101.
     */
    private int cardNums;
    //签到状态
    private String signStatus;
    //语音状态
    private String voiceStatus;
    //上课状态
    private boolean beginTeaching;
    private int from;
    private int to;
    private List<String> graphs;
    //棋盘fen
    private String fen;

    /**
     * Private, so Factory.create is the only way to get an instance.
     */
    private TeachInitBO() {
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getPlateStatus() {
        return plateStatus;
    }

    public void setPlateStatus(String plateStatus) {
        this.plateStatus = plateStatus;
    }

    public String getAnalyzeStatus() {
        return analyzeStatus;
    }

    public void setAnalyzeStatus(String analyzeStatus) {
        this.analyzeStatus = analyzeStatus;
    }

    public int getAppraiseNums() {
        return appraiseNums;
    }

    public void setAppraiseNums(int appraiseNums) {
        this.appraiseNums = appraiseNums;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(String voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    public boolean isBeginTeaching() {
        return beginTeaching;
    }

    public void setBeginTeaching(boolean beginTeaching) {
        this.beginTeaching = beginTeaching;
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

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public int getCardNums() {
        return cardNums;
    }

    public void setCardNums(int cardNums) {
        this.cardNums = cardNums;
    }

    @Override
    public String toString() {
        return "TeachInitBO{" +
                "commentStatus='" + commentStatus + '\'' +
                ", plateStatus='" + plateStatus + '\'' +
                ", analyzeStatus='" + analyzeStatus + '\'' +
                ", appraiseNums=" + appraiseNums +
                ", cardNums=" + cardNums +
                ", signStatus='" + signStatus + '\'' +
                ", voiceStatus='" + voiceStatus + '\'' +
                ", beginTeaching=" + beginTeaching +
                ", from=" + from +
                ", to=" + to +
                ", graphs=" + graphs +
                ", fen='" + fen + '\'' +
                '}';
    }

    public static class Factory {
        /**
         * The generic parameter gives no compile-time check, so the branch is chosen by the
         * runtime type. A null msg fails both instanceof tests and reaches the exception.
         */
        public static <T> TeachInitBO create(T msg) {
            TeachInitBO bo = new TeachInitBO();
            if (msg instanceof Message104) {
                Message104 msg104 = (Message104) msg;
                bo.setAnalyzeStatus(msg104.getTeachingAnalyze());
                bo.setAppraiseNums(msg104.getLikeCount());
                bo.setCardNums(msg104.getCardCount());
                // getTeachingBegin() must not return null, or equals throws NullPointerException
                // here. The exact string "BEGIN" gives true, and any other value gives false.
                bo.setBeginTeaching(msg104.getTeachingBegin().equals(STATUS_BEGIN));
                bo.setCommentStatus(msg104.getTeachingAsk());
                bo.setFen(msg104.getFen());
                bo.setFrom(msg104.getFrom());
                bo.setTo(msg104.getTo());
                bo.setGraphs(msg104.getGraphs());
                // The plate status always starts as END, whatever the message carries.
                bo.setPlateStatus(STATUS_END);
                bo.setSignStatus(msg104.getTeachingSign());
                // This follows the same test as beginTeaching. For example, "BEGIN" gives
                // STATUS_BEGIN, while "END" or an empty string gives STATUS_END.
                bo.setVoiceStatus(msg104.getTeachingBegin().equals(STATUS_BEGIN) ? STATUS_BEGIN : STATUS_END);
            } else if (msg instanceof Message101) {
                Message101 msg101 = (Message101) msg;
                bo.setAnalyzeStatus(msg101.getTeachingAnalyze());
                // This path copies no like or card count from the message, so both are set to -1,
                // which differs from any non-negative count.
                bo.setAppraiseNums(-1);
                bo.setCardNums(-1);
                // On this path teaching is always treated as begun and voice as BEGIN, without
                // reading any begin field.
                bo.setBeginTeaching(true);
                bo.setCommentStatus(msg101.getTeachingAsk());
                bo.setFen(msg101.getFen());
                bo.setFrom(msg101.getFrom());
                bo.setTo(msg101.getTo());
                bo.setGraphs(msg101.getGraphs());
                bo.setPlateStatus(STATUS_END);
                bo.setSignStatus(msg101.getTeachingSign());
                bo.setVoiceStatus(STATUS_BEGIN);
            } else {
                throw new IllegalArgumentException(" param type error: neither msg104 nor msg101!");
            }
            return bo;
        }
    }
}
