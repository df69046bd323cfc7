package com.jaltavel.component_base.orm.request.match;

import com.google.gson.annotations.SerializedName;

public class GameLookReq {
    @SerializedName("tableId")
    private String tableId;
    @SerializedName("color")
    private String color;
    @SerializedName("userId")
    private String userId;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
