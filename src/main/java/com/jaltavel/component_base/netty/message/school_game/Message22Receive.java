/*
 * Models a received result that carries a status and error text, one nested object under each of
 * the keys white and black, two int ids, and opType and signalKey. Gson fills the top level from
 * the SerializedName keys and builds WhiteBean and BlackBean from the nested JSON objects. A
 * missing nested object leaves its field null, so code reading getWhite().getScore() must check
 * for null first. The two nested classes have identical fields but are separate types, so a change
 * to one must be mirrored in the other to keep both sides parsing alike.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message22Receive {
    /**
     * The JSON keys here are snake_case (status_code, error_msg) while the fields are camelCase;
     * the annotations bridge the two, so removing them would leave these fields null.
     */
    @SerializedName("status_code")
    private String statusCode ;
    @SerializedName("white")
    private WhiteBean white;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("black")
    private BlackBean black;
    @SerializedName("opType")
    private String opType;
    /**
     * The getters are named getWChipId and getBChipId, but Gson goes by field and annotation, so
     * those names don't affect parsing; a missing id reads as 0.
     */
    @SerializedName("wChipId")
    private int wChipId;
    @SerializedName("bChipId")
    private int bChipId;
    @SerializedName("signalKey")
    private String signalKey ;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public WhiteBean getWhite() {
        return white;
    }

    public void setWhite(WhiteBean white) {
        this.white = white;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public BlackBean getBlack() {
        return black;
    }

    public void setBlack(BlackBean black) {
        this.black = black;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public int getWChipId() {
        return wChipId;
    }

    public void setWChipId(int wChipId) {
        this.wChipId = wChipId;
    }

    public int getBChipId() {
        return bChipId;
    }

    public void setBChipId(int bChipId) {
        this.bChipId = bChipId;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    @Override
    public String toString() {
        // Nested beans are appended through their own toString, giving e.g.
        // white=WhiteBean{name='A', score=0, gameResult='null', add=0}, or white=null when the
        // object was absent.
        return "Message22Receive{" +
                "statusCode='" + statusCode + '\'' +
                ", white=" + white +
                ", errorMsg='" + errorMsg + '\'' +
                ", black=" + black +
                ", opType='" + opType + '\'' +
                ", wChipId=" + wChipId +
                ", bChipId=" + bChipId +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }

    /**
     * Static, so Gson can create it without an enclosing Message22Receive; a non-static inner
     * class would need the outer instance.
     */
    public static class WhiteBean {
        @SerializedName("name")
        private String name;
        @SerializedName("score")
        private int score;
        @SerializedName("gameResult")
        private String gameResult;
        /**
         * score and add are ints, so a missing key reads as 0, just like a sent 0.
         */
        @SerializedName("add")
        private int add;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getGameResult() {
            return gameResult;
        }

        public void setGameResult(String gameResult) {
            this.gameResult = gameResult;
        }

        public int getAdd() {
            return add;
        }

        public void setAdd(int add) {
            this.add = add;
        }

        @Override
        public String toString() {
            return "WhiteBean{" +
                    "name='" + name + '\'' +
                    ", score=" + score +
                    ", gameResult='" + gameResult + '\'' +
                    ", add=" + add +
                    '}';
        }
    }

    /**
     * Same four keys as WhiteBean, parsed independently from the black object.
     */
    public static class BlackBean {
        @SerializedName("name")
        private String name;
        @SerializedName("score")
        private int score;
        @SerializedName("gameResult")
        private String gameResult;
        @SerializedName("add")
        private int add;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getGameResult() {
            return gameResult;
        }

        public void setGameResult(String gameResult) {
            this.gameResult = gameResult;
        }

        public int getAdd() {
            return add;
        }

        public void setAdd(int add) {
            this.add = add;
        }

        @Override
        public String toString() {
            return "BlackBean{" +
                    "name='" + name + '\'' +
                    ", score=" + score +
                    ", gameResult='" + gameResult + '\'' +
                    ", add=" + add +
                    '}';
        }
    }
}
