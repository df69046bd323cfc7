package com.jaltavel.component_base.orm.request.match;

import com.google.gson.annotations.SerializedName;

public class RoundRobinMatchInfoReq {
    @SerializedName("matchId")
    private String matchId;
    @SerializedName("userId")
    private String userId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
