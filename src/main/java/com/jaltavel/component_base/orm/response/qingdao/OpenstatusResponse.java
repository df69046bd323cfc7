package com.jaltavel.component_base.orm.response.qingdao;

import com.google.gson.annotations.SerializedName;

public class OpenstatusResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("isOpen")
    private int isOpen;
    @SerializedName("externalLink")
    private String externalLink;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }
}
