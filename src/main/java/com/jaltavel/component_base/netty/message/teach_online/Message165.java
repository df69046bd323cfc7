/*
 * Holds an online-count notice whose four fields are all ints that Gson fills from JSON; a missing
 * key reads as 0, and the class adds only accessors and toString.
 */
package com.jaltavel.component_base.netty.message.teach_online;

import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.annotations.Receive;

@Receive
public class Message165{

    /**
     * userId : 10116
     * teachingId : 3711
     * opType : 1
     * onlineUser : 5
     */

    @SerializedName("userId")
    private int userId;
    /**
     * An int, unlike the String teachingId of the other messages: 3711 or "3711" parse the same,
     * but a non-numeric value or one above 2147483647 makes Gson's parse throw; userId above
     * follows the same rule.
     */
    @SerializedName("teachingId")
    private int teachingId;
    @SerializedName("opType")
    private int opType;
    /**
     * A missing count reads as 0, the same as a real count of zero.
     */
    @SerializedName("onlineUser")
    private int onlineUser;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public int getOnlineUser() {
        return onlineUser;
    }

    public void setOnlineUser(int onlineUser) {
        this.onlineUser = onlineUser;
    }

    @Override
    public String toString() {
        return "Message165{" +
                "userId=" + userId +
                ", teachingId=" + teachingId +
                ", opType=" + opType +
                ", onlineUser=" + onlineUser +
                '}';
    }
}
