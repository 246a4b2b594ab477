// Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd of the Pangle (CSJ) ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
}
