// Stand-in for the Aliyun OSS SDK's GeneratePresignedUrlRequest (...oss.model), which no registry serves: what
// a signed URL is for (bucket, object, method, content type, lifetime in seconds).
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.common.HttpMethod;

public class GeneratePresignedUrlRequest {
    private final String bucketName;
    private final String key;
    private long expiration = 3600;
    private String contentType;
    private HttpMethod method = HttpMethod.GET;

    public GeneratePresignedUrlRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }
}
