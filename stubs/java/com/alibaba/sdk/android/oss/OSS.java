// Stand-in for the Aliyun OSS SDK's OSS client interface (com.alibaba.sdk.android.oss), which no registry serves.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest;

public interface OSS {
    void updateCredentialProvider(OSSCredentialProvider credentialProvider);

    /** a signed URL through which the request's method may be used on the object until it expires */
    String presignConstrainedObjectURL(GeneratePresignedUrlRequest request) throws ClientException;
}
