// Stand-in for com.yao.guang.base.net.YGServerError of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.base.net;

import com.android.volley.VolleyError;

public class YGServerError extends VolleyError {
    private int errorCode;
    private String message;

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    @Override
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
