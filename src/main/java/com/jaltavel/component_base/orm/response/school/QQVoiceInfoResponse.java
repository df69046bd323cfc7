/*
 * Holds a reply that supplies an app id, app type, user id and user signature, plus a status code
 * and error message, each bound to its JSON key by @SerializedName.
 */
package com.jaltavel.component_base.orm.response.school;

import com.google.gson.annotations.SerializedName;

/**
 * qq云信息
 */
public class QQVoiceInfoResponse {

    @SerializedName("error_msg")
    private String errorMsg;
    /**
     * The field names keep the skd spelling of their JSON keys, and changing an annotation value
     * would stop that field being filled.
     */
    @SerializedName("skdAppType")
    private int skdAppType;
    /**
     * A long, so ids beyond the int range are read without overflow.
     */
    @SerializedName("skdAppid")
    private long skdAppid;
    /**
     * An int here, unlike the String status code in the order reply, so a non-numeric value under
     * this key makes Gson parsing fail.
     */
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userSig")
    private String userSig;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getSkdAppType() {
        return skdAppType;
    }

    public void setSkdAppType(int skdAppType) {
        this.skdAppType = skdAppType;
    }

    public long getSkdAppid() {
        return skdAppid;
    }

    public void setSkdAppid(long skdAppid) {
        this.skdAppid = skdAppid;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    @Override
    public String toString() {
        return "QQVoiceInfoResponse{" +
                "errorMsg='" + errorMsg + '\'' +
                ", skdAppType=" + skdAppType +
                ", skdAppid=" + skdAppid +
                ", statusCode=" + statusCode +
                ", userId='" + userId + '\'' +
                ", userSig='" + userSig + '\'' +
                '}';
    }
}
