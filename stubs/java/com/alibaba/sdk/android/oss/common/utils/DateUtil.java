// Stand-in for the Aliyun OSS SDK's DateUtil (...oss.common.utils), which no registry serves: the device clock
// corrected by the skew to the server clock (none is known here, so 0).
package com.alibaba.sdk.android.oss.common.utils;

public class DateUtil {
    private static final long SKEW = 0;

    public static long getFixedSkewedTimeMillis() {
        return System.currentTimeMillis() + SKEW;
    }
}
