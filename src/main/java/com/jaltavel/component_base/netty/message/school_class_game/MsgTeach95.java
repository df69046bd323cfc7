/*
 * Parses a message with the same envelope as Msg95 (model, opType, signalKey) but has Gson read
 * the data object as a Message104, so one objectFromData call fills both levels. Unlike the
 * neighbouring classes, it carries no Receive or Send marker.
 */
package com.jaltavel.component_base.netty.message.school_class_game;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jaltavel.component_base.netty.message.teach_online.Message104;

public class MsgTeach95 {
    @SerializedName("model")
    private String model;
    @SerializedName("opType")
    private String opType;
    @SerializedName("signalKey")
    private String signalKey;
    /**
     * Stays null when data is absent, so getData() callers must check.
     */
    @SerializedName("data")
    private Message104 data;

    public static MsgTeach95 objectFromData(String str) {


        return new Gson().fromJson(str, MsgTeach95.class);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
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

    public Message104 getData() {
        return data;
    }

    public void setData(Message104 data) {
        this.data = data;
    }
}
