// Stand-in for Aliyun's OSS Java SDK: uploads an object by an HTTP PUT to endpoint/bucket/key.
package com.aliyun.oss;

import com.aliyun.oss.model.PutObjectRequest;
import com.aliyun.oss.model.PutObjectResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient implements OSS {

    private final String endpoint;
    private final String accessKeyId;
    private final OkHttpClient client = new OkHttpClient();

    public OSSClient(String endpoint, String accessKeyId, String secretAccessKey) {
        this.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
        this.accessKeyId = accessKeyId;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws IOException {
        Request put = new Request.Builder()
                .url(endpoint + request.getBucketName() + "/" + request.getKey())
                .header("Authorization", "OSS " + accessKeyId)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), request.getFile()))
                .build();
        try (Response response = client.newCall(put).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload refused: " + response.code());
            }
            return new PutObjectResult(response.header("ETag"));
        }
    }
}
