/*
 * Holds a server reply about a user's certificate and ID card, filled by Gson, which matches each
 * JSON key named in @SerializedName to its field. The outer object carries a status string and a
 * nested DataBean. Every value in DataBean, the time and level included, stays a raw string with
 * no parsing or checking here. The accessors only get and set, so callers decide what the state
 * code means.
 */
package com.jaltavel.component_base.orm.response.user_info;

import com.google.gson.annotations.SerializedName;

public class CertificateInfoResponse {

    /**
     * Kept as a String, so callers compare text rather than numbers; a reply without "state_code"
     * leaves it null.
     */
    @SerializedName("state_code")
    private String stateCode;
    /**
     * Null when the JSON has no "data" object or sends it as null, so callers should check it
     * before reading DataBean fields.
     */
    @SerializedName("data")
    private DataBean data;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CertificateInfoResponse{" +
                "stateCode='" + stateCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested so Gson can build it without an outer instance; each field maps one key of the
     * "data" object.
     */
    public static class DataBean {

        @SerializedName("certificate_url")
        private String certificateUrl;
        @SerializedName("idcard_url")
        private String idcardUrl;
        /**
         * Key "idcard_reverseurl" maps here; the Java name keeps the key's run-together spelling.
         */
        @SerializedName("idcard_reverseurl")
        private String idcardReverseurl;
        @SerializedName("idcard_name")
        private String idcardName;
        @SerializedName("idcard_num")
        private String idcardNum;
        @SerializedName("certificate_name")
        private String certificateName;
        @SerializedName("certificate_num")
        private String certificateNum;
        /**
         * Stored exactly as the server sends it; no date format is assumed or parsed in this
         * class.
         */
        @SerializedName("getcertificate_time")
        private String getcertificateTime;
        /**
         * Key "play_leval" keeps its own spelling, and the value stays text even when it holds a
         * number.
         */
        @SerializedName("play_leval")
        private String playLeval;

        public String getCertificateUrl() {
            return certificateUrl;
        }

        public void setCertificateUrl(String certificateUrl) {
            this.certificateUrl = certificateUrl;
        }

        public String getIdcardUrl() {
            return idcardUrl;
        }

        public void setIdcardUrl(String idcardUrl) {
            this.idcardUrl = idcardUrl;
        }

        public String getIdcardReverseurl() {
            return idcardReverseurl;
        }

        public void setIdcardReverseurl(String idcardReverseurl) {
            this.idcardReverseurl = idcardReverseurl;
        }

        public String getIdcardName() {
            return idcardName;
        }

        public void setIdcardName(String idcardName) {
            this.idcardName = idcardName;
        }

        public String getIdcardNum() {
            return idcardNum;
        }

        public void setIdcardNum(String idcardNum) {
            this.idcardNum = idcardNum;
        }

        public String getCertificateName() {
            return certificateName;
        }

        public void setCertificateName(String certificateName) {
            this.certificateName = certificateName;
        }

        public String getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(String certificateNum) {
            this.certificateNum = certificateNum;
        }

        public String getGetcertificateTime() {
            return getcertificateTime;
        }

        public void setGetcertificateTime(String getcertificateTime) {
            this.getcertificateTime = getcertificateTime;
        }

        public String getPlayLeval() {
            return playLeval;
        }

        public void setPlayLeval(String playLeval) {
            this.playLeval = playLeval;
        }

        /**
         * Writes out every field, the ID card name and number included, so the result holds the
         * same data as the reply itself.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "certificateUrl='" + certificateUrl + '\'' +
                    ", idcardUrl='" + idcardUrl + '\'' +
                    ", idcardReverseurl='" + idcardReverseurl + '\'' +
                    ", idcardName='" + idcardName + '\'' +
                    ", idcardNum='" + idcardNum + '\'' +
                    ", certificateName='" + certificateName + '\'' +
                    ", certificateNum='" + certificateNum + '\'' +
                    ", getcertificateTime='" + getcertificateTime + '\'' +
                    ", playLeval='" + playLeval + '\'' +
                    '}';
        }
    }
}
