package com.jaltavel.component_base.orm.response.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the school ranking: each row's place, name and score.
 */
public class SchoolRankingListResponse {
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("ranking")
        private int ranking;
        @SerializedName("real_name")
        private String realName;
        @SerializedName("user_score")
        private int userScore;

        public int getRanking() {
            return ranking;
        }

        public String getRealName() {
            return realName;
        }

        public int getUserScore() {
            return userScore;
        }
    }
}
