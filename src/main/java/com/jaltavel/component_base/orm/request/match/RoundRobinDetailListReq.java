package com.jaltavel.component_base.orm.request.match;

import com.google.gson.annotations.SerializedName;

public class RoundRobinDetailListReq {
    @SerializedName("matchId")
    private String matchId;
    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;
    @SerializedName("userId")
    private String userId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
