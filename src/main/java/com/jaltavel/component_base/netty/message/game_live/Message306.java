/*
 * Carries the server's game data for a room. Gson fills roomId, pgn, opType and signalKey from
 * JSON keys of the same names, and the getters and setters pass the values through unchanged.
 */
package com.jaltavel.component_base.netty.message.game_live;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 服务器返回棋局数据
 */
@Receive
public class Message306 {

    @SerializedName("roomId")
    private String roomId;
    /**
     * pgn is kept as one raw String: nothing here parses or checks it, so any structure inside it
     * is left to the caller.
     */
    @SerializedName("pgn")
    private String pgn;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPgn() {
        return pgn;
    }

    public void setPgn(String pgn) {
        this.pgn = pgn;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, and an absent one shows as 'null', for example
        // roomId='null'.
        return "Message306{" +
                "roomId='" + roomId + '\'' +
                ", pgn='" + pgn + '\'' +
                ", opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                '}';
    }
}
