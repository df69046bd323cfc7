package com.jaltavel.component_base.netty.message.game_live;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

/**
 * description: 进入直播房间成功, 带房间名、双方姓名和当前棋谱
 */
@Receive
public class Message302 {
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("roomName")
    private String roomName;
    @SerializedName("whiteName")
    private String whiteName;
    @SerializedName("blackName")
    private String blackName;
    @SerializedName("pgn")
    private String pgn;

    public String getOpType() {
        return opType;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getWhiteName() {
        return whiteName;
    }

    public String getBlackName() {
        return blackName;
    }

    public String getPgn() {
        return pgn;
    }

    @Override
    public String toString() {
        return "Message302{" +
                "opType='" + opType + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", roomName='" + roomName + '\'' +
                ", whiteName='" + whiteName + '\'' +
                ", blackName='" + blackName + '\'' +
                ", pgn='" + pgn + '\'' +
                '}';
    }
}
