// Stand-in for the Aliyun OSS SDK's ClientException (com.alibaba.sdk.android.oss), which no registry serves.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
