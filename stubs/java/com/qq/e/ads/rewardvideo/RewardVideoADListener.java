// Stand-in for com.qq.e.ads.rewardvideo.RewardVideoADListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.rewardvideo;

public interface RewardVideoADListener {
}
