// Stand-in for com.bytedance.sdk.openadsdk.TTAdConstant of the Pangle (CSJ) ad SDK: only the members this app calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
