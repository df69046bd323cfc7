/*
 * Carries three string ids, matchId, userId and matchDetailId, which Gson reads and writes under
 * the same JSON key names.
 */
package com.jaltavel.component_base.orm.request.match;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RoundRobinMatchInviteReq {
    @SerializedName("matchId")
    private String matchId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("matchDetailId")
    private String matchDetailId;

    /**
     * Creates a new Gson on each call and returns null when str is null; unknown keys are ignored,
     * and missing ones leave their fields null.
     */
    public static RoundRobinMatchInviteReq objectFromData(String str) {
        return new Gson().fromJson(str, RoundRobinMatchInviteReq.class);
    }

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

    public String getMatchDetailId() {
        return matchDetailId;
    }

    public void setMatchDetailId(String matchDetailId) {
        this.matchDetailId = matchDetailId;
    }

    /**
     * Quotes each id, so a null id prints as 'null'.
     */
    @Override
    public String toString() {
        return "RoundRobinMatchInviteReq{" +
                "matchId='" + matchId + '\'' +
                ", userId='" + userId + '\'' +
                ", matchDetailId='" + matchDetailId + '\'' +
                '}';
    }
}
