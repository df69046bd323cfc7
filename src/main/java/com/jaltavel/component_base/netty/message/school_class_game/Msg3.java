/*
 * Holds one parsed JSON message describing a whole table, as in the StartGame sample below: the
 * envelope keys, the minute and second settings, both player ids, the board text fields, the
 * status and a nested gameResult object. objectFromData hands the JSON to Gson, which fills the
 * top level and builds GameResultBean in the same pass. Callers then read values through the
 * getters and reach the result fields through getGameResult(). No method here checks fields or
 * links them to one another, so values are whatever the JSON held, with Gson defaults (null or 0)
 * for absent keys.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * Carries the Receive marker, as do Msg26, Msg40 and Msg95.
 */
@Receive
public class Msg3 {

    /**
     * interface : chessGame
     * opType : StartGame
     * signalKey : 1566452444000
     * tableId : 1566452444116107100
     * color : 0
     * minute : 5
     * second : 0
     * whiteId : 611323
     * blackId : 610068
     * userId : 610068
     * opening : 开局
     * text :
     * fen : rhea400/9/1c2n2c1/c1h1w1h1c/9/9/C1H1W1H1C/1C2N2C1/9/R1HEA400
     * from : 0
     * to : 0
     * gameType : chinese
     * gameName : 象棋
     * gameStatus : gaming
     * gameResult : {"result":"0-1","winType":0,"whiteId":611323,"whiteName":"","whiteScore":739,"whiteAdd":0,"whiteEqu":0,"blackId":610068,"blackName":"","blackScore":1515,"blackAdd":0,"blackEqu":0}
     * iden : live
     * wRemainTime : 60000
     * bRemainTime : 60000
     */

    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    /**
     * signalKey and tableId are Strings, so Gson accepts them as bare JSON numbers or quoted text
     * and keeps every digit; the sample tableId 1566452444116107100 is far outside int range.
     */
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("tableId")
    private String tableId;
    /**
     * The sample values are 0 for color, 5 for minute and 0 for second. These are plain ints with
     * no range check, so negative values pass through unchanged.
     */
    @SerializedName("color")
    private int color;
    @SerializedName("minute")
    private int minute;
    @SerializedName("second")
    private int second;
    @SerializedName("whiteId")
    private int whiteId;
    @SerializedName("blackId")
    private int blackId;
    /**
     * userId is an int here while Msg4 keeps userId as a String, so comparing the two needs a
     * conversion.
     */
    @SerializedName("userId")
    private int userId;
    @SerializedName("opening")
    private String opening;
    /**
     * An empty JSON string, as in the sample, is kept as "". Only an absent key or JSON null
     * leaves text null.
     */
    @SerializedName("text")
    private String text;
    /**
     * fen is stored as received, and nothing here reads or checks its contents.
     */
    @SerializedName("fen")
    private String fen;
    /**
     * from and to are plain ints, so a JSON value of "" for them fails to parse; Msg95 routes the
     * same keys through IntegerDefaultAdapter.
     */
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;
    @SerializedName("gameType")
    private String gameType;
    @SerializedName("gameName")
    private String gameName;
    @SerializedName("gameStatus")
    private String gameStatus;
    /**
     * Parsed from the nested gameResult object. It stays null when the key is absent or null, so
     * getGameResult() callers must check before reading scores.
     */
    @SerializedName("gameResult")
    private GameResultBean gameResult;
    @SerializedName("iden")
    private String iden;
    @SerializedName("wRemainTime")
    private int wRemainTime;
    @SerializedName("bRemainTime")
    private int bRemainTime;

    /**
     * Gson fills the nested gameResult in the same call, so GameResultBean.objectFromData is not
     * needed for a full message. A null or empty input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static Msg3 objectFromData(String str) {

        return new Gson().fromJson(str, Msg3.class);
    }

    /**
     * The JSON key interface is reserved in Java, which is why the field and its accessor are
     * named interfaceX.
     */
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

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getWhiteId() {
        return whiteId;
    }

    public void setWhiteId(int whiteId) {
        this.whiteId = whiteId;
    }

    public int getBlackId() {
        return blackId;
    }

    public void setBlackId(int blackId) {
        this.blackId = blackId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOpening() {
        return opening;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    /**
     * Returns the instance Gson built, not a copy, so changes made through its setters show up in
     * this message.
     */
    public GameResultBean getGameResult() {
        return gameResult;
    }

    public void setGameResult(GameResultBean gameResult) {
        this.gameResult = gameResult;
    }

    public String getIden() {
        return iden;
    }

    public void setIden(String iden) {
        this.iden = iden;
    }

    public int getWRemainTime() {
        return wRemainTime;
    }

    public void setWRemainTime(int wRemainTime) {
        this.wRemainTime = wRemainTime;
    }

    public int getBRemainTime() {
        return bRemainTime;
    }

    public void setBRemainTime(int bRemainTime) {
        this.bRemainTime = bRemainTime;
    }

    @Override
    public String toString() {
        // The nested gameResult is appended through GameResultBean.toString, or as the text null
        // when it is absent.
        return "Msg3{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", color=" + color +
                ", minute=" + minute +
                ", second=" + second +
                ", whiteId=" + whiteId +
                ", blackId=" + blackId +
                ", userId=" + userId +
                ", opening='" + opening + '\'' +
                ", text='" + text + '\'' +
                ", fen='" + fen + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", gameType='" + gameType + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameStatus='" + gameStatus + '\'' +
                ", gameResult=" + gameResult     +
                ", iden='" + iden + '\'' +
                ", wRemainTime=" + wRemainTime +
                ", bRemainTime=" + bRemainTime +
                '}';
    }

    /**
     * Mirrors the nested gameResult object. It is a separate type from
     * Msg95.DataBean.GameResultBean even though the keys are the same, so an instance of one
     * cannot be passed where the other is expected.
     */
    public static class GameResultBean {
        /**
         * result : 0-1
         * winType : 0
         * whiteId : 611323
         * whiteName :
         * whiteScore : 739
         * whiteAdd : 0
         * whiteEqu : 0
         * blackId : 610068
         * blackName :
         * blackScore : 1515
         * blackAdd : 0
         * blackEqu : 0
         */

        @SerializedName("result")
        private String result;
        /**
         * winType and the score fields are ints read as given. The sample values are 0 for
         * winType, and 739 and 1515 for the two scores.
         */
        @SerializedName("winType")
        private int winType;
        @SerializedName("whiteId")
        private int whiteId;
        /**
         * Both names are empty strings in the sample, which Gson keeps as "" rather than null.
         */
        @SerializedName("whiteName")
        private String whiteName;
        @SerializedName("whiteScore")
        private int whiteScore;
        @SerializedName("whiteAdd")
        private int whiteAdd;
        @SerializedName("whiteEqu")
        private int whiteEqu;
        @SerializedName("blackId")
        private int blackId;
        @SerializedName("blackName")
        private String blackName;
        @SerializedName("blackScore")
        private int blackScore;
        @SerializedName("blackAdd")
        private int blackAdd;
        @SerializedName("blackEqu")
        private int blackEqu;



        /**
         * Parses a standalone gameResult object, such as the one embedded in the sample above,
         * without the surrounding message.
         */
        public static GameResultBean objectFromData(String str) {


            return new Gson().fromJson(str, GameResultBean.class);
        }

        /**
         * result is kept as its raw text, for example 0-1, and is not split into numbers here.
         */
        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public int getWinType() {
            return winType;
        }

        public void setWinType(int winType) {
            this.winType = winType;
        }

        public int getWhiteId() {
            return whiteId;
        }

        public void setWhiteId(int whiteId) {
            this.whiteId = whiteId;
        }

        public String getWhiteName() {
            return whiteName;
        }

        public void setWhiteName(String whiteName) {
            this.whiteName = whiteName;
        }

        public int getWhiteScore() {
            return whiteScore;
        }

        public void setWhiteScore(int whiteScore) {
            this.whiteScore = whiteScore;
        }

        public int getWhiteAdd() {
            return whiteAdd;
        }

        public void setWhiteAdd(int whiteAdd) {
            this.whiteAdd = whiteAdd;
        }

        public int getWhiteEqu() {
            return whiteEqu;
        }

        public void setWhiteEqu(int whiteEqu) {
            this.whiteEqu = whiteEqu;
        }

        public int getBlackId() {
            return blackId;
        }

        public void setBlackId(int blackId) {
            this.blackId = blackId;
        }

        public String getBlackName() {
            return blackName;
        }

        public void setBlackName(String blackName) {
            this.blackName = blackName;
        }

        public int getBlackScore() {
            return blackScore;
        }

        public void setBlackScore(int blackScore) {
            this.blackScore = blackScore;
        }

        public int getBlackAdd() {
            return blackAdd;
        }

        public void setBlackAdd(int blackAdd) {
            this.blackAdd = blackAdd;
        }

        public int getBlackEqu() {
            return blackEqu;
        }

        public void setBlackEqu(int blackEqu) {
            this.blackEqu = blackEqu;
        }

        @Override
        public String toString() {
            // Lists all twelve fields in declaration order, with the two names in quotes.
            return "GameResultBean{" +
                    "result='" + result + '\'' +
                    ", winType=" + winType +
                    ", whiteId=" + whiteId +
                    ", whiteName='" + whiteName + '\'' +
                    ", whiteScore=" + whiteScore +
                    ", whiteAdd=" + whiteAdd +
                    ", whiteEqu=" + whiteEqu +
                    ", blackId=" + blackId +
                    ", blackName='" + blackName + '\'' +
                    ", blackScore=" + blackScore +
                    ", blackAdd=" + blackAdd +
                    ", blackEqu=" + blackEqu +
                    '}';
        }
    }
}
