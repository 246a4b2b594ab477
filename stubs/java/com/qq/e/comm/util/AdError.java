// Stand-in for com.qq.e.comm.util.AdError of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.comm.util;

public class AdError {
    /** The code this stand-in reports for every request: no ad to fill it. */
    public static final int NO_FILL = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
