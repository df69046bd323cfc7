/*
 * Plain data object stored through LitePal: extending LitePalSupport makes its three fields table
 * columns with save and delete support, and the getters and setters only read and write them
 * without checks.
 */
package com.jaltavel.component_base.orm.response.qingdao;

import org.litepal.crud.LitePalSupport;

public class OpenstatusEntity extends LitePalSupport {
    private int isOpen;
    private String statusCode;
    private String externalLink;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }
}
