package com.jaltavel.component_base.orm.response.account;

import com.google.gson.annotations.SerializedName;

public class ThirdUserLoginResponse {
    @SerializedName("firstLogin")
    private String firstLogin;

    public String getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }
}
