package com.jaltavel.component_base.orm.response.mainPage;

import com.google.gson.annotations.SerializedName;

public class AnnouncementResponse {
    @SerializedName("status_code")
    private String status_code;
    @SerializedName("notice")
    private NoticeBean notice;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public static class NoticeBean {
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
