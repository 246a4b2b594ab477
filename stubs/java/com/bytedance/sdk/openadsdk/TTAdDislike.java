// Stand-in for com.bytedance.sdk.openadsdk.TTAdDislike of the Pangle (CSJ) ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }
}
