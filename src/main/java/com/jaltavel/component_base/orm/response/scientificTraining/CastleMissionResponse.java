package com.jaltavel.component_base.orm.response.scientificTraining;

import com.google.gson.annotations.SerializedName;

public class CastleMissionResponse {
    @SerializedName("status_code")
    private int status_code;
    @SerializedName("error_msg")
    private String error_msg;
    @SerializedName("pgn")
    private String pgn;
    @SerializedName("id")
    private int id;
    @SerializedName("steps")
    private String steps;
    @SerializedName("time")
    private int time;
    @SerializedName("hand")
    private String hand;
    @SerializedName("judge")
    private String judge;
    @SerializedName("type")
    private String type;
    @SerializedName("checkpoint_type")
    private int checkpoint_type;
    @SerializedName("start_index")
    private int start_index;
    @SerializedName("end_index")
    private int end_index;
    @SerializedName("des")
    private String des;
    @SerializedName("name")
    private String name;
    @SerializedName("fen")
    private String fen;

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

    public String getPgn() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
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

    public int getCheckpoint_type() {
        return checkpoint_type;
    }

    public void setCheckpoint_type(int checkpoint_type) {
        this.checkpoint_type = checkpoint_type;
    }

    public int getStart_index() {
        return start_index;
    }

    public void setStart_index(int start_index) {
        this.start_index = start_index;
    }

    public int getEnd_index() {
        return end_index;
    }

    public void setEnd_index(int end_index) {
        this.end_index = end_index;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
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
