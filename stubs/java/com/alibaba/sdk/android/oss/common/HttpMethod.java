// Stand-in for the Aliyun OSS SDK's HttpMethod (com.alibaba.sdk.android.oss.common), which no registry serves.
package com.alibaba.sdk.android.oss.common;

public enum HttpMethod {
    DELETE, GET, HEAD, POST, PUT, OPTIONS
}
