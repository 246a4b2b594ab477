// Stand-in for com.bytedance.sdk.openadsdk.TTCustomController of the Pangle (CSJ) ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class TTCustomController {
}
