package com.jaltavel.component_base.orm.response.scientificTraining;

import com.google.gson.annotations.SerializedName;

public class HighTechDetailResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("id")
    private int id;
    @SerializedName("exercisesId")
    private int exercisesId;
    @SerializedName("exercisesRelId")
    private int exercisesRelId;
    @SerializedName("pgn")
    private String pgn;
    @SerializedName("serialNumber")
    private int serialNumber;
    @SerializedName("steps")
    private String steps;
    @SerializedName("hand")
    private String hand;
    @SerializedName("judge")
    private String judge;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("fen")
    private String fen;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExercisesId() {
        return exercisesId;
    }

    public void setExercisesId(int exercisesId) {
        this.exercisesId = exercisesId;
    }

    public int getExercisesRelId() {
        return exercisesRelId;
    }

    public void setExercisesRelId(int exercisesRelId) {
        this.exercisesRelId = exercisesRelId;
    }

    public String getPgn() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }
}
