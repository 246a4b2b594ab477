// Stand-in for com.bytedance.sdk.openadsdk.TTAdConfig of the Pangle (CSJ) ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
}
