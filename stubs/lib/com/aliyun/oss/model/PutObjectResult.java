// Stand-in for Aliyun's OSS Java SDK: the answer to an upload.
package com.aliyun.oss.model;

public class PutObjectResult {

    private final String eTag;

    public PutObjectResult(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
