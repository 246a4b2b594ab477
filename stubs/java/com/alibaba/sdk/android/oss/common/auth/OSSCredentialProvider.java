// Stand-in for the Aliyun OSS SDK's OSSCredentialProvider (...oss.common.auth), which no registry serves.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
