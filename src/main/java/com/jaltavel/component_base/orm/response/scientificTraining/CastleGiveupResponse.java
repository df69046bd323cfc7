/*
 * Holds three int values behind plain getters and setters. Setters do no checks, so any int,
 * including a negative one, is stored as given, and an unset field reads as 0.
 */
package com.jaltavel.component_base.orm.response.scientificTraining;

public class CastleGiveupResponse {

    private int checkpoint;
    private int beyondFriends;
    private int ranking;

    public int getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(int checkpoint) {
        this.checkpoint = checkpoint;
    }

    public int getBeyondFriends() {
        return beyondFriends;
    }

    public void setBeyondFriends(int beyondFriends) {
        this.beyondFriends = beyondFriends;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    @Override
    public String toString() {
        // Prints all three ints unquoted, e.g. CastleGiveupResponse{checkpoint=3, beyondFriends=0,
        // ranking=12}.
        return "CastleGiveupResponse{" +
                "checkpoint=" + checkpoint +
                ", beyondFriends=" + beyondFriends +
                ", ranking=" + ranking +
                '}';
    }
}
