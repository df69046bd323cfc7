package com.jaltavel.component_base.orm.request.match;

import com.google.gson.annotations.SerializedName;

public class EnterMatchReq {
    @SerializedName("matchId")
    private String matchId;
    @SerializedName("password")
    private String password;
    @SerializedName("userId")
    private String userId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
