/*
 * Holds one parsed JSON message whose envelope carries model, opType and signalKey and whose table
 * state sits under data, as in the TableSite sample below. objectFromData hands the whole text to
 * Gson, which fills the envelope and builds DataBean and, inside it, GameResultBean in a single
 * pass. Callers reach the table values through getData() and the scores through
 * getData().getGameResult(), and either step returns null when that object is absent. Unlike in
 * Msg3, the table fields are nested rather than top level, and the envelope uses the key model
 * where the other classes use interface.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.http.gson.adapter.IntegerDefaultAdapter;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg95 {

    /**
     * model : chessGame
     * opType : TableSite
     * signalKey : 4257800054374871147
     * data : {"tableId":"123","gameType":"go","gameName":"围棋","color":1,"iden":"live","minute":10,"second":10,"whiteId":610063,"blackId":610061,"opening":"fen_go","text":"-22322xg21g0530xe5j5yi4j3ck4h5gi5gh7hi50xe7hh4hi31hjk1ki5yi4z0z","fen":"","from":"","to":"","gameStatus":"gaming","gameResult":{"result":"0-1","winType":0,"whiteId":611323,"whiteName":"","whiteScore":739,"whiteAdd":0,"whiteEqu":0,"blackId":610068,"blackName":"","blackScore":1515,"blackAdd":0,"blackEqu":0},"wRemainTime":1010902,"bRemainTime":1519975}
     */

    @SerializedName("model")
    private String model;
    /**
     * opType and signalKey are Strings. signalKey may arrive as a bare JSON number, and Gson keeps
     * all its digits.
     */
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Stays null when data is absent or JSON null, so getData() callers must check before reading
     * the payload.
     */
    @SerializedName("data")
    private DataBean data;

    /**
     * Builds a new Gson per call. A null or empty input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static Msg95 objectFromData(String str) {


        return new Gson().fromJson(str, Msg95.class);
    }

    /**
     * model holds what the other classes carry under interface; the sample value is chessGame.
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole payload; passing null makes later getData() calls return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is appended through DataBean.toString, which in turn prints gameResult, so one call
        // shows all three levels.
        return "Msg95{" +
                "model='" + model + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds the payload under data. It repeats most of Msg3's top-level fields but has no
     * interface, opType, signalKey or userId, and it holds the remaining times as long rather than
     * int.
     */
    public static class DataBean {
        /**
         * tableId : 123
         * gameType : go
         * gameName : 围棋
         * color : 1
         * iden : live
         * minute : 10
         * second : 10
         * whiteId : 610063
         * blackId : 610061
         * opening : fen_go
         * text : -22322xg21g0530xe5j5yi4j3ck4h5gi5gh7hi50xe7hh4hi31hjk1ki5yi4z0z
         * fen :
         * from :
         * to :
         * gameStatus : gaming
         * gameResult : {"result":"0-1","winType":0,"whiteId":611323,"whiteName":"","whiteScore":739,"whiteAdd":0,"whiteEqu":0,"blackId":610068,"blackName":"","blackScore":1515,"blackAdd":0,"blackEqu":0}
         * wRemainTime : 1010902
         * bRemainTime : 1519975
         */

        @SerializedName("tableId")
        private String tableId;
        /**
         * tableId is a String, matching the quoted "123" in the sample; a bare number there would
         * also be read into it.
         */
        @SerializedName("gameType")
        private String gameType;
        @SerializedName("gameName")
        private String gameName;
        /**
         * color, minute and second are plain ints; the sample values are 1, 10 and 10.
         */
        @SerializedName("color")
        private int color;
        /**
         * iden is a String, live in the sample, and is not checked against any fixed set.
         */
        @SerializedName("iden")
        private String iden;
        @SerializedName("minute")
        private int minute;
        @SerializedName("second")
        private int second;
        /**
         * whiteId and blackId are ints, 610063 and 610061 in the sample.
         */
        @SerializedName("whiteId")
        private int whiteId;
        @SerializedName("blackId")
        private int blackId;
        /**
         * Reads the JSON key opening into a field spelled openning, so its accessors are
         * getOpenning and setOpenning, while Msg3 and Msg40 use getOpening.
         */
        @SerializedName("opening")
        private String openning;
        /**
         * text is stored as received; nothing here interprets its contents.
         */
        @SerializedName("text")
        private String text;
        /**
         * Empty in the sample. Gson keeps an empty JSON string as "" and leaves null only for an
         * absent key or JSON null.
         */
        @SerializedName("fen")
        private String fen;
        /**
         * from and to may come as empty strings, as in the sample above. They then read 0.
         */
        @SerializedName("from")
        @JsonAdapter(IntegerDefaultAdapter.class)
        private int from;
        /**
         * Without the adapter, Gson's own int reading would reject the empty string "" with
         * JsonSyntaxException, and the whole message would fail to parse.
         */
        @SerializedName("to")
        @JsonAdapter(IntegerDefaultAdapter.class)
        private int to;
        /**
         * gameStatus is a String, gaming in the sample, and no set of allowed values is enforced
         * here.
         */
        @SerializedName("gameStatus")
        private String gameStatus;
        /**
         * This nested object is built in the same Gson pass. It is null when absent, so
         * getGameResult() callers must check.
         */
        @SerializedName("gameResult")
        private GameResultBean gameResult;
        /**
         * Declared long, as in Msg40. The sample values 1010902 and 1519975 fit either type, but
         * anything above 2147483647 needs long.
         */
        @SerializedName("wRemainTime")
        private long wRemainTime;
        @SerializedName("bRemainTime")
        private long bRemainTime;

        /**
         * Parses a bare payload object, without the model, opType and signalKey envelope around
         * it.
         */
        public static DataBean objectFromData(String str) {


            return new Gson().fromJson(str, DataBean.class);
        }

        public String getTableId() {
            return tableId;
        }

        public void setTableId(String tableId) {
            this.tableId = tableId;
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

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getIden() {
            return iden;
        }

        public void setIden(String iden) {
            this.iden = iden;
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


        /**
         * This is the only reader of the opening value, since DataBean has no getOpening.
         */
        public String getOpenning() {
            return openning;
        }

        public void setOpenning(String openning) {
            this.openning = openning;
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

        /**
         * A value of 0 here covers both an actual 0 and an empty string in the JSON.
         */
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

        public String getGameStatus() {
            return gameStatus;
        }

        public void setGameStatus(String gameStatus) {
            this.gameStatus = gameStatus;
        }

        /**
         * Returns the instance Gson built, not a copy.
         */
        public GameResultBean getGameResult() {
            return gameResult;
        }

        public void setGameResult(GameResultBean gameResult) {
            this.gameResult = gameResult;
        }

        /**
         * Getter names here use an upper-case W and B, unlike Msg40's getwRemainTime, though both
         * classes return long.
         */
        public long getWRemainTime() {
            return wRemainTime;
        }

        public void setWRemainTime(long wRemainTime) {
            this.wRemainTime = wRemainTime;
        }

        public long getBRemainTime() {
            return bRemainTime;
        }

        public void setBRemainTime(long bRemainTime) {
            this.bRemainTime = bRemainTime;
        }

        @Override
        public String toString() {
            // gameResult goes through GameResultBean.toString, or appears as null when absent.
            return "DataBean{" +
                    "tableId='" + tableId + '\'' +
                    ", gameType='" + gameType + '\'' +
                    ", gameName='" + gameName + '\'' +
                    ", color=" + color +
                    ", iden='" + iden + '\'' +
                    ", minute=" + minute +
                    ", second=" + second +
                    ", whiteId=" + whiteId +
                    ", blackId=" + blackId +
                    ", openning='" + openning + '\'' +
                    ", text='" + text + '\'' +
                    ", fen='" + fen + '\'' +
                    ", from='" + from + '\'' +
                    ", to='" + to + '\'' +
                    ", gameStatus='" + gameStatus + '\'' +
                    ", gameResult=" + gameResult +
                    ", wRemainTime=" + wRemainTime +
                    ", bRemainTime=" + bRemainTime +
                    '}';
        }

        /**
         * Has the same twelve keys as Msg3.GameResultBean but is a separate type, so instances of
         * the two cannot be exchanged without copying field by field.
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
             * winType and the other int fields are read as given; the sample has winType 0 and
             * scores 739 and 1515.
             */
            @SerializedName("winType")
            private int winType;
            @SerializedName("whiteId")
            private int whiteId;
            /**
             * The names are empty in the sample and are kept as "", not null.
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
             * Parses a standalone gameResult object without the Msg95 envelope or the data level
             * around it.
             */
            public static GameResultBean objectFromData(String str) {

                return new Gson().fromJson(str, GameResultBean.class);
            }

            /**
             * result stays raw text, such as 0-1, and is not split into numbers here.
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
                // Prints all twelve fields in declaration order, with the names quoted.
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
}
