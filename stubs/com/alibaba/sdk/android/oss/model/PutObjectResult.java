// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): objects are stored as files on this machine, under the system property oss.standin.dir or the app files dir /oss.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String eTag;
    private final String requestId;
    private final String objectUrl;

    public PutObjectResult(String eTag, String requestId, String objectUrl) {
        this.eTag = eTag;
        this.requestId = requestId;
        this.objectUrl = objectUrl;
    }

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The stored file's file: URL (the stand-in's answer in place of the bucket URL). */
    public String getObjectUrl() {
        return objectUrl;
    }
}
