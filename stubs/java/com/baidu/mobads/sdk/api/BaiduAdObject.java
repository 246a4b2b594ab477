// Part of the stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): what its ad objects share. Nothing loads, so
// there is no price, and a bidding result goes back to the listener as not taken.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class BaiduAdObject {
    private String appSid;

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public String getPECPM() {
        return "";
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        listener.onBiddingResult(false, "no ad", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        listener.onBiddingResult(true, "", new HashMap<>());
    }

    static void noFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
