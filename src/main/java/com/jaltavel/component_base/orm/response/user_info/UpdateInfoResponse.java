package com.jaltavel.component_base.orm.response.user_info;

import com.google.gson.annotations.SerializedName;

public class UpdateInfoResponse {
    @SerializedName("stateCode")
    private String stateCode;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("name")
    private String name;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
