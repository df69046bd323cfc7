package com.jaltavel.component_base.orm.response.mainPage;

import com.google.gson.annotations.SerializedName;

public class MainPageInfoResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("data")
    private DataBean data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("noticeInfo")
        private NoticeInfoBean noticeInfo;
        @SerializedName("msgInfo")
        private MsgInfoBean msgInfo;
        @SerializedName("isValid")
        private boolean isValid;
        @SerializedName("homeWorkInfo")
        private HomeWorkInfoBean homeWorkInfo;

        public NoticeInfoBean getNoticeInfo() {
            return noticeInfo;
        }

        public void setNoticeInfo(NoticeInfoBean noticeInfo) {
            this.noticeInfo = noticeInfo;
        }

        public MsgInfoBean getMsgInfo() {
            return msgInfo;
        }

        public void setMsgInfo(MsgInfoBean msgInfo) {
            this.msgInfo = msgInfo;
        }

        public boolean isIsValid() {
            return isValid;
        }

        public void setIsValid(boolean isValid) {
            this.isValid = isValid;
        }

        public HomeWorkInfoBean getHomeWorkInfo() {
            return homeWorkInfo;
        }

        public void setHomeWorkInfo(HomeWorkInfoBean homeWorkInfo) {
            this.homeWorkInfo = homeWorkInfo;
        }

        public static class NoticeInfoBean {
            @SerializedName("content")
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class MsgInfoBean {
            @SerializedName("msg")
            private String msg;
            @SerializedName("firstLoginMsg")
            private String firstLoginMsg;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getFirstLoginMsg() {
                return firstLoginMsg;
            }

            public void setFirstLoginMsg(String firstLoginMsg) {
                this.firstLoginMsg = firstLoginMsg;
            }
        }

        public static class HomeWorkInfoBean {
            @SerializedName("hasHomework")
            private boolean hasHomework;
            @SerializedName("endTime")
            private String endTime;

            public boolean isHasHomework() {
                return hasHomework;
            }

            public void setHasHomework(boolean hasHomework) {
                this.hasHomework = hasHomework;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
