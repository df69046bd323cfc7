/*
 * Parses one inbound JSON game message whose result data arrives as a nested JSON object,
 * gameResult, held in the static inner class GameResultBean. A single Gson call in objectFromData
 * fills both the outer fields and the nested bean, because Gson maps the inner object by the
 * bean's own @SerializedName keys. The outer class carries interface, opType, signalKey and
 * tableId. Score details sit only inside the bean, which lists the same five per-side values for
 * white and then for black, plus result and winType. Both classes print themselves, and the outer
 * toString includes the bean's text.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Msg22 {

    /**
     * interface is reserved in Java, so the field is interfaceX and this annotation maps it to the
     * JSON key "interface".
     */
    @SerializedName("interface")
    private String interfaceX;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("tableId")
    private String tableId;
    /**
     * Filled from a JSON object under the key "gameResult". When the key is absent or JSON null,
     * the field stays null, so getGameResult can return null.
     */
    @SerializedName("gameResult")
    private GameResultBean gameResult;

    /**
     * Builds a new Gson per call and parses the whole message, nested gameResult included, in one
     * pass. Malformed JSON throws JsonSyntaxException, and a null or empty str returns null.
     */
    public static Msg22 objectFromData(String str) {

        return new Gson().fromJson(str, Msg22.class);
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

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public GameResultBean getGameResult() {
        return gameResult;
    }

    public void setGameResult(GameResultBean gameResult) {
        this.gameResult = gameResult;
    }

    @Override
    public String toString() {
        // Appends gameResult through its own toString, or the word null when the nested object was
        // absent.
        return "Msg22{" +
                "interfaceX='" + interfaceX + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", tableId='" + tableId + '\'' +
                ", gameResult=" + gameResult +
                '}';
    }

    /**
     * Holds the contents of the nested gameResult object. Gson instantiates it while parsing the
     * outer message, and its own objectFromData can also parse the object on its own.
     */
    public static class GameResultBean {

        @SerializedName("result")
        private String result;
        /**
         * An int, so a missing winType reads as 0, the same as an explicit 0.
         */
        @SerializedName("winType")
        private int winType;
        /**
         * Each side carries id, score, add and equ as ints and name as a String, so any absent int
         * reads as 0 and an absent name as null.
         */
        @SerializedName("whiteId")
        private int whiteId;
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
         * Expects the bare gameResult object, not the whole outer message. Passing the full
         * message would leave every field at its default, because its top-level keys do not match
         * these names.
         */
        public static GameResultBean objectFromData(String str) {

            return new Gson().fromJson(str, GameResultBean.class);
        }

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
            // Prints the result fields in declaration order. Only result and the two names are
            // quoted, since all the other fields are ints.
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
