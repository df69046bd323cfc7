package com.jaltavel.component_base.orm.response.third_party;

import com.google.gson.annotations.SerializedName;

public class OssAccessInfoResponse {
    @SerializedName("endpoint")
    private String endpoint;
    @SerializedName("accessid")
    private String accessid;
    @SerializedName("accessKey")
    private String accessKey;
    @SerializedName("bucket")
    private String bucket;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
