package com.jaltavel.component_base.orm.response.match;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RoundRobinDetailListResp {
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
        @SerializedName("datas")
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public static class DatasBean {
            @SerializedName("whiteName")
            private String whiteName;
            @SerializedName("blackName")
            private String blackName;
            @SerializedName("whiteImg")
            private String whiteImg;
            @SerializedName("blackImg")
            private String blackImg;
            @SerializedName("gameStatus")
            private int gameStatus;
            @SerializedName("result")
            private String result;
            @SerializedName("whiteId")
            private int whiteId;
            @SerializedName("blackId")
            private int blackId;
            @SerializedName("online")
            private boolean online;
            @SerializedName("matchId")
            private int matchId;
            @SerializedName("id")
            private int id;
            @SerializedName("tableId")
            private String tableId;

            public String getWhiteName() {
                return whiteName;
            }

            public void setWhiteName(String whiteName) {
                this.whiteName = whiteName;
            }

            public String getBlackName() {
                return blackName;
            }

            public void setBlackName(String blackName) {
                this.blackName = blackName;
            }

            public String getWhiteImg() {
                return whiteImg;
            }

            public void setWhiteImg(String whiteImg) {
                this.whiteImg = whiteImg;
            }

            public String getBlackImg() {
                return blackImg;
            }

            public void setBlackImg(String blackImg) {
                this.blackImg = blackImg;
            }

            public int getGameStatus() {
                return gameStatus;
            }

            public void setGameStatus(int gameStatus) {
                this.gameStatus = gameStatus;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public int getWhiteId() {
                return whiteId;
            }

            public void setWhiteId(int whiteId) {
                this.whiteId = whiteId;
            }

            public int getBlackId() {
                return blackId;
            }

            public void setBlackId(int blackId) {
                this.blackId = blackId;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public int getMatchId() {
                return matchId;
            }

            public void setMatchId(int matchId) {
                this.matchId = matchId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTableId() {
                return tableId;
            }

            public void setTableId(String tableId) {
                this.tableId = tableId;
            }
        }
    }
}
