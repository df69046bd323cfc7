/*
 * A LitePal-persisted record of the stars one user earned on one mission within a group. Extending
 * LitePalSupport gives it save and query methods, and the getters and setters expose its four
 * columns directly.
 */
package com.fenlerio.biz.mini_games.main.model;

import org.litepal.crud.LitePalSupport;

public class MissionStarEntity extends LitePalSupport {

    /**
     * Stored as a String, so a MissionGroup value must be turned into text before it is set.
     */
    private String missionGroup;
    private String missionName;
    private int starCount;
    private String userId;

    public String getMissionGroup() {
        return missionGroup;
    }

    public void setMissionGroup(String missionGroup) {
        this.missionGroup = missionGroup;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MissionStarEntity{" +
                "missionGroup='" + missionGroup + '\'' +
                ", missionName='" + missionName + '\'' +
                ", starCount=" + starCount +
                ", userId='" + userId + '\'' +
                '}';
    }
}
