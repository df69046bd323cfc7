package com.jaltavel.component_base.orm.response.gameLive;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GameLiveFightListResponse {
    @SerializedName("datas")
    private List<DatasBeanX> datas;
    @SerializedName("cityName")
    private String cityName;
    @SerializedName("roundName")
    private String roundName;

    public List<DatasBeanX> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBeanX> datas) {
        this.datas = datas;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public static class DatasBeanX {
        @SerializedName("datas")
        private List<DatasBean> datas;
        @SerializedName("clubAName")
        private String clubAName;
        @SerializedName("clubBName")
        private String clubBName;
        @SerializedName("clubAScore")
        private String clubAScore;
        @SerializedName("clubBScore")
        private String clubBScore;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public String getClubAName() {
            return clubAName;
        }

        public void setClubAName(String clubAName) {
            this.clubAName = clubAName;
        }

        public String getClubBName() {
            return clubBName;
        }

        public void setClubBName(String clubBName) {
            this.clubBName = clubBName;
        }

        public String getClubAScore() {
            return clubAScore;
        }

        public void setClubAScore(String clubAScore) {
            this.clubAScore = clubAScore;
        }

        public String getClubBScore() {
            return clubBScore;
        }

        public void setClubBScore(String clubBScore) {
            this.clubBScore = clubBScore;
        }

        public static class DatasBean {
            @SerializedName("roomCode")
            private String roomCode;
            @SerializedName("status")
            private int status;
            @SerializedName("result")
            private double result;
            @SerializedName("playerAName")
            private String playerAName;
            @SerializedName("playerBName")
            private String playerBName;
            @SerializedName("color")
            private int color;
            @SerializedName("playerAScore")
            private String playerAScore;
            @SerializedName("playerBScore")
            private String playerBScore;

            public String getRoomCode() {
                return roomCode;
            }

            public void setRoomCode(String roomCode) {
                this.roomCode = roomCode;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public double getResult() {
                return result;
            }

            public void setResult(double result) {
                this.result = result;
            }

            public String getPlayerAName() {
                return playerAName;
            }

            public void setPlayerAName(String playerAName) {
                this.playerAName = playerAName;
            }

            public String getPlayerBName() {
                return playerBName;
            }

            public void setPlayerBName(String playerBName) {
                this.playerBName = playerBName;
            }

            public int getColor() {
                return color;
            }

            public void setColor(int color) {
                this.color = color;
            }

            public String getPlayerAScore() {
                return playerAScore;
            }

            public void setPlayerAScore(String playerAScore) {
                this.playerAScore = playerAScore;
            }

            public String getPlayerBScore() {
                return playerBScore;
            }

            public void setPlayerBScore(String playerBScore) {
                this.playerBScore = playerBScore;
            }
        }
    }
}
