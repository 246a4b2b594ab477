// Stand-in for com.baidu.mobads.sdk.api.ExpressInterstitialListener of the Baidu ad SDK: only the members this app calls.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
}
