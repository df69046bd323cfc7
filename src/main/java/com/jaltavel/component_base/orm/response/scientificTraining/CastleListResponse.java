package com.jaltavel.component_base.orm.response.scientificTraining;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CastleListResponse {
    @SerializedName("status_code")
    private int status_code;
    @SerializedName("error_msg")
    private String error_msg;
    @SerializedName("rankingList")
    private List<RankingListBean> rankingList;
    @SerializedName("own")
    private OwnBean own;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public List<RankingListBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankingListBean> rankingList) {
        this.rankingList = rankingList;
    }

    public OwnBean getOwn() {
        return own;
    }

    public void setOwn(OwnBean own) {
        this.own = own;
    }

    public static class RankingListBean {
        @SerializedName("ranking")
        private int ranking;
        @SerializedName("name")
        private String name;
        @SerializedName("checkpoint")
        private int checkpoint;
        @SerializedName("user_img")
        private String user_img;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCheckpoint() {
            return checkpoint;
        }

        public void setCheckpoint(int checkpoint) {
            this.checkpoint = checkpoint;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }
    }

    public static class OwnBean {
        @SerializedName("ranking")
        private int ranking;
        @SerializedName("name")
        private String name;
        @SerializedName("checkpoint")
        private int checkpoint;
        @SerializedName("user_img")
        private String user_img;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCheckpoint() {
            return checkpoint;
        }

        public void setCheckpoint(int checkpoint) {
            this.checkpoint = checkpoint;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }
    }
}
