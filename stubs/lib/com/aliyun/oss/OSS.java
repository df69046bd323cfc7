// Stand-in for Aliyun's OSS Java SDK (its served client can't run under Robolectric): the client interface.
package com.aliyun.oss;

import com.aliyun.oss.model.PutObjectRequest;
import com.aliyun.oss.model.PutObjectResult;

public interface OSS {

    PutObjectResult putObject(PutObjectRequest request) throws Exception;
}
