package com.jaltavel.component_base.netty.message.game_live;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Send;

/**
 * description: 客户端请求进入直播房间
 */
@Send
public class Message301 {
    @SerializedName("opType")
    private int opType;
    @SerializedName("interface")
    private String interfaceName;
    @SerializedName("signalKey")
    private String signalKey;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("userId")
    private String userId;

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getSignalKey() {
        return signalKey;
    }

    public void setSignalKey(String signalKey) {
        this.signalKey = signalKey;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "Message301{" +
                "opType=" + opType +
                ", interfaceName='" + interfaceName + '\'' +
                ", signalKey='" + signalKey + '\'' +
                ", roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
