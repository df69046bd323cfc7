/*
 * Holds one live-game round result decoded from JSON. The top level carries the status, error
 * text, city and round label, plus a list of ArrayBean entries. Each ArrayBean pairs two side
 * names and scores with a list of MatchArrBean rows, and each row carries two player names, two
 * scores and two int codes. Every field is bound to its JSON key through @SerializedName, so Java
 * names may change freely as long as the annotation value stays. The classes hold no logic beyond
 * accessors and toString, and nothing checks statusCode, so callers must inspect it before
 * trusting the lists.
 */
package com.jaltavel.component_base.orm.response.gameLive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameLiveRoundDetailResponse {

    /**
     * statusCode : 0
     * errMsg : OK
     * cityName : 居
     * round : 第一回合
     */

    @SerializedName("statusCode")
    private int statusCode;

    /**
     * Builds a debug string by concatenation. The array list is appended through List.toString,
     * which calls ArrayBean.toString on each element, and that in turn prints its matchArr, so one
     * call dumps the whole tree; a null list prints as null.
     */
    @Override
    public String toString() {
        return "GameLiveRoundDetailResponse{" +
                "statusCode=" + statusCode +
                ", errMsg='" + errMsg + '\'' +
                ", cityName='" + cityName + '\'' +
                ", round='" + round + '\'' +
                ", array=" + array +
                '}';
    }

    @SerializedName("errMsg")
    private String errMsg;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("round")
    private String round;
    /**
     * Stays null unless set, for example when the key is missing from the decoded JSON, so check
     * it before iterating.
     */
    @SerializedName("array")
    private List<ArrayBean> array;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public List<ArrayBean> getArray() {
        return array;
    }

    public void setArray(List<ArrayBean> array) {
        this.array = array;
    }

    /**
     * One A-versus-B pairing and its individual matches. The two club scores are Strings, which
     * lets the blank values shown in the sample comment pass through as text; check for an empty
     * value before converting one to a number.
     */
    public static class ArrayBean {
        /**
         * clubNameA : 中国
         * clubNameB : 草原
         * clubScoreA :
         * clubScoreB :
         */
        @Override
        public String toString() {
            return "ArrayBean{" +
                    "clubNameA='" + clubNameA + '\'' +
                    ", clubNameB='" + clubNameB + '\'' +
                    ", clubScoreA='" + clubScoreA + '\'' +
                    ", clubScoreB='" + clubScoreB + '\'' +
                    ", matchArr=" + matchArr +
                    '}';
        }

        @SerializedName("clubNameA")
        private String clubNameA;
        @SerializedName("clubNameB")
        private String clubNameB;
        @SerializedName("clubScoreA")
        private String clubScoreA;
        @SerializedName("clubScoreB")
        private String clubScoreB;
        @SerializedName("matchArr")
        private List<MatchArrBean> matchArr;

        public String getClubNameA() {
            return clubNameA;
        }

        public void setClubNameA(String clubNameA) {
            this.clubNameA = clubNameA;
        }

        public String getClubNameB() {
            return clubNameB;
        }

        public void setClubNameB(String clubNameB) {
            this.clubNameB = clubNameB;
        }

        public String getClubScoreA() {
            return clubScoreA;
        }

        public void setClubScoreA(String clubScoreA) {
            this.clubScoreA = clubScoreA;
        }

        public String getClubScoreB() {
            return clubScoreB;
        }

        public void setClubScoreB(String clubScoreB) {
            this.clubScoreB = clubScoreB;
        }

        public List<MatchArrBean> getMatchArr() {
            return matchArr;
        }

        public void setMatchArr(List<MatchArrBean> matchArr) {
            this.matchArr = matchArr;
        }

        /**
         * One match line inside a pairing. scoreA and scoreB are Strings and may hold fractional
         * values such as 3.5, so parse them as decimals, not ints.
         */
        public static class MatchArrBean {
            /**
             * nameA : 卫冕冠军
             * scoreA : 12
             * nameB : 比赛1名
             * scoreB : 3.5
             * result : 0
             * color : 0
             */
            @Override
            public String toString() {
                return "MatchArrBean{" +
                        "nameA='" + nameA + '\'' +
                        ", scoreA='" + scoreA + '\'' +
                        ", nameB='" + nameB + '\'' +
                        ", scoreB='" + scoreB + '\'' +
                        ", result=" + result +
                        ", color=" + color +
                        '}';
            }

            @SerializedName("nameA")
            private String nameA;
            @SerializedName("scoreA")
            private String scoreA;
            @SerializedName("nameB")
            private String nameB;
            @SerializedName("scoreB")
            private String scoreB;
            /**
             * result and color are primitives, so a value that was never set reads as 0, the same
             * as an explicit 0 from the server.
             */
            @SerializedName("result")
            private int result;
            @SerializedName("color")
            private int color;

            public String getNameA() {
                return nameA;
            }

            public void setNameA(String nameA) {
                this.nameA = nameA;
            }

            public String getScoreA() {
                return scoreA;
            }

            public void setScoreA(String scoreA) {
                this.scoreA = scoreA;
            }

            public String getNameB() {
                return nameB;
            }

            public void setNameB(String nameB) {
                this.nameB = nameB;
            }

            public String getScoreB() {
                return scoreB;
            }

            public void setScoreB(String scoreB) {
                this.scoreB = scoreB;
            }

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }
        }
    }
}
