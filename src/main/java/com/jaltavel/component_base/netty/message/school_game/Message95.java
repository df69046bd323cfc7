/*
 * Holds a received game message as a plain data tree that Gson fills from JSON. The top level
 * carries identifiers and type strings. attr carries board and clock details in AttrBean, and
 * attr.result carries a list of ResultBean entries, each with a WhiteBean and a BlackBean side.
 * Every JSON key is bound to its field by @SerializedName, so Java field names can change but the
 * annotation strings must match the payload exactly. No method checks or derives anything:
 * accessors read and write fields directly, and toString prints the whole tree nested.
 */
package com.jaltavel.component_base.netty.message.school_game;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

import java.util.List;

@Deprecated
@Receive
public class Message95 {
    /**
     * When Gson reads a payload that lacks a key, the matching String or object field here stays
     * null, so callers must check before use.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("model")
    private String model;
    @SerializedName("gameType")
    private String gameType;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Null when the payload has no attr object; otherwise Gson builds the nested AttrBean,
     * including its result list.
     */
    @SerializedName("attr")
    private AttrBean attr;
    /**
     * Public string constants that callers can compare against by name; no method in this class
     * reads them, so changing a value affects only code outside it.
     */
    public static final String GAME = "GAME";
    public static final String END = "END";
    public static final String TEACHING = "TEACHING";
    public static final String ING = "ING";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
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

    public AttrBean getAttr() {
        return attr;
    }

    public void setAttr(AttrBean attr) {
        this.attr = attr;
    }

    /**
     * Concatenates every field and calls AttrBean.toString for attr, which in turn prints each
     * nested result entry, so one call renders the full message; null fields print as the word
     * null.
     */
    @Override
    public String toString() {
        return "Message95{" +
                "id='" + id + '\'' +
                ", model='" + model + '\'' +
                ", gameType='" + gameType + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", attr=" + attr +
                '}';
    }

    /**
     * Holds the attr object. Primitive fields such as from, to, color and promotion read 0 when
     * their key is absent, which cannot be told apart from a sent 0.
     */
    public static class AttrBean {
        @SerializedName("mark")
        private String mark;
        @SerializedName("iden")
        private String iden;
        @SerializedName("fen")
        private String fen;
        /**
         * Stored as long, so JSON numbers above the int range are kept whole; two accessor pairs
         * share this field, see the second pair further down.
         */
        @SerializedName("wRemainTime")
        private long wRemainTime;
        @SerializedName("rivalId")
        private String rivalId;
        /**
         * The payload key is spelled minite, and the annotation must keep that spelling for the
         * value to bind.
         */
        @SerializedName("minite")
        private int minite;
        @SerializedName("bRemainTime")
        private long bRemainTime;
        @SerializedName("promotionType")
        private int promotionType;
        @SerializedName("from")
        private int from;
        @SerializedName("type")
        private String type;
        @SerializedName("color")
        private int color;
        @SerializedName("oper")
        private int oper;
        @SerializedName("pgn")
        private String pgn;
        @SerializedName("promotion")
        private int promotion;
        @SerializedName("second")
        private int second;
        @SerializedName("status")
        private String status;
        @SerializedName("to")
        private int to;
        @SerializedName("tableId")
        private String tableId;
        /**
         * Null when the key is absent and empty when the payload sends an empty array, so code
         * iterating it needs to handle both cases.
         */
        @SerializedName("result")
        private List<ResultBean> result;

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getIden() {
            return iden;
        }

        public void setIden(String iden) {
            this.iden = iden;
        }

        public String getFen() {
            return fen;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        /**
         * Reads the same field as getwRemainTime further down, so the two getters return the same
         * value.
         */
        public long getWRemainTime() {
            return wRemainTime;
        }

        /**
         * Takes a long, so it is the only setter for wRemainTime that can store values outside the
         * int range.
         */
        public void setWRemainTime(long wRemainTime) {
            this.wRemainTime = wRemainTime;
        }

        public String getRivalId() {
            return rivalId;
        }

        public void setRivalId(String rivalId) {
            this.rivalId = rivalId;
        }

        public int getMinite() {
            return minite;
        }

        public void setMinite(int minite) {
            this.minite = minite;
        }

        public long getBRemainTime() {
            return bRemainTime;
        }

        public void setBRemainTime(long bRemainTime) {
            this.bRemainTime = bRemainTime;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(int promotionType) {
            this.promotionType = promotionType;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getOper() {
            return oper;
        }

        public void setOper(int oper) {
            this.oper = oper;
        }

        public String getPgn() {
            return pgn;
        }

        public void setPgn(String pgn) {
            this.pgn = pgn;
        }

        public int getPromotion() {
            return promotion;
        }

        public void setPromotion(int promotion) {
            this.promotion = promotion;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getTo() {
            return to;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * Second accessor pair for wRemainTime. Its setter takes an int that Java widens to long,
         * so setwRemainTime(90) and setWRemainTime(90L) both store 90.
         */
        public long getwRemainTime() {
            return wRemainTime;
        }

        public void setwRemainTime(int wRemainTime) {
            this.wRemainTime = wRemainTime;
        }

        /**
         * Follows the same pattern as the wRemainTime pair: getbRemainTime matches getBRemainTime,
         * and setbRemainTime widens its int argument into the long field.
         */
        public long getbRemainTime() {
            return bRemainTime;
        }

        public void setbRemainTime(int bRemainTime) {
            this.bRemainTime = bRemainTime;
        }

        public String getTableId() {
            return tableId;
        }

        public void setTableId(String tableId) {
            this.tableId = tableId;
        }

        /**
         * Prints result through List.toString, which calls ResultBean.toString on each entry; the
         * remaining times print as plain long numbers.
         */
        @Override
        public String toString() {
            return "AttrBean{" +
                    "mark='" + mark + '\'' +
                    ", iden='" + iden + '\'' +
                    ", fen='" + fen + '\'' +
                    ", wRemainTime=" + wRemainTime +
                    ", rivalId='" + rivalId + '\'' +
                    ", minite=" + minite +
                    ", bRemainTime=" + bRemainTime +
                    ", promotionType=" + promotionType +
                    ", from=" + from +
                    ", type='" + type + '\'' +
                    ", color=" + color +
                    ", oper=" + oper +
                    ", pgn='" + pgn + '\'' +
                    ", promotion=" + promotion +
                    ", second=" + second +
                    ", status='" + status + '\'' +
                    ", to=" + to +
                    ", tableId='" + tableId + '\'' +
                    ", result=" + result +
                    '}';
        }

        /**
         * One entry of attr.result. The snake_case keys status_code and error_msg reach the
         * camelCase fields only through their annotations.
         */
        public static class ResultBean {
            @SerializedName("opType")
            private String opType;
            @SerializedName("status_code")
            private String statusCode;
            /**
             * black and white are separate nested types with the same four fields, so Gson fills
             * each from its own key; either stays null when its key is missing.
             */
            @SerializedName("black")
            private BlackBean black;
            /**
             * bChipId and wChipId are ints that read 0 when their key is absent.
             */
            @SerializedName("bChipId")
            private int bChipId;
            @SerializedName("white")
            private WhiteBean white;
            @SerializedName("wChipId")
            private int wChipId;
            @SerializedName("error_msg")
            private String errorMsg;
            @SerializedName("signalKey")
            private String signalKey;

            public String getOpType() {
                return opType;
            }

            public void setOpType(String opType) {
                this.opType = opType;
            }

            public String getStatusCode() {
                return statusCode;
            }

            public void setStatusCode(String statusCode) {
                this.statusCode = statusCode;
            }

            public BlackBean getBlack() {
                return black;
            }

            public void setBlack(BlackBean black) {
                this.black = black;
            }

            public int getBChipId() {
                return bChipId;
            }

            public void setBChipId(int bChipId) {
                this.bChipId = bChipId;
            }

            public WhiteBean getWhite() {
                return white;
            }

            public void setWhite(WhiteBean white) {
                this.white = white;
            }

            public int getWChipId() {
                return wChipId;
            }

            public void setWChipId(int wChipId) {
                this.wChipId = wChipId;
            }

            public String getErrorMsg() {
                return errorMsg;
            }

            public void setErrorMsg(String errorMsg) {
                this.errorMsg = errorMsg;
            }

            public String getSignalKey() {
                return signalKey;
            }

            public void setSignalKey(String signalKey) {
                this.signalKey = signalKey;
            }

            /**
             * Prints black and white through their own toString methods, nesting their fields
             * inside this entry's text.
             */
            @Override
            public String toString() {
                return "ResultBean{" +
                        "opType='" + opType + '\'' +
                        ", statusCode='" + statusCode + '\'' +
                        ", black=" + black +
                        ", bChipId=" + bChipId +
                        ", white=" + white +
                        ", wChipId=" + wChipId +
                        ", errorMsg='" + errorMsg + '\'' +
                        ", signalKey='" + signalKey + '\'' +
                        '}';
            }

            /**
             * Side record under the white key. add and score are ints that read 0 when missing,
             * while name and gameResult stay null.
             */
            public static class WhiteBean {
                @SerializedName("add")
                private int add;
                @SerializedName("name")
                private String name;
                @SerializedName("gameResult")
                private String gameResult;
                @SerializedName("score")
                private int score;

                public String getGameResult() {
                    return gameResult;
                }

                public void setGameResult(String gameResult) {
                    this.gameResult = gameResult;
                }

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }

                public int getAdd() {
                    return add;
                }

                public void setAdd(int add) {
                    this.add = add;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Lists gameResult first rather than in declaration order; BlackBean prints in the
                 * same order, so the two sides read alike in logs.
                 */
                @Override
                public String toString() {
                    return "WhiteBean{" +
                            "gameResult='" + gameResult + '\'' +
                            ", score=" + score +
                            ", add=" + add +
                            ", name='" + name + '\'' +
                            '}';
                }
            }

            /**
             * Keeps the same fields and keys as WhiteBean, so an edit made to only one of the two
             * leaves the sides parsing differently.
             */
            public static class BlackBean {
                @SerializedName("add")
                private int add;
                @SerializedName("name")
                private String name;
                @SerializedName("gameResult")
                private String gameResult;
                @SerializedName("score")
                private int score;

                public String getGameResult() {
                    return gameResult;
                }

                public void setGameResult(String gameResult) {
                    this.gameResult = gameResult;
                }

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }

                public int getAdd() {
                    return add;
                }

                public void setAdd(int add) {
                    this.add = add;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                @Override
                public String toString() {
                    return "BlackBean{" +
                            "gameResult='" + gameResult + '\'' +
                            ", score=" + score +
                            ", add=" + add +
                            ", name='" + name + '\'' +
                            '}';
                }
            }
        }
    }
}
