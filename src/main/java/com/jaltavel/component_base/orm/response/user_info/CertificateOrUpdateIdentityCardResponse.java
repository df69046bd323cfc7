package com.jaltavel.component_base.orm.response.user_info;

import com.google.gson.annotations.SerializedName;

public class CertificateOrUpdateIdentityCardResponse {
    @SerializedName("stateCode")
    private String stateCode;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
