package com.jaltavel.component_base.orm.request.match;

import com.google.gson.annotations.SerializedName;

public class RoundRobinMatchReq {
    @SerializedName("matchType")
    private String matchType;
    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;
    @SerializedName("userId")
    private String userId;

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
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
