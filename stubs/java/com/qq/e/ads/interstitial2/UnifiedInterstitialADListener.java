// Stand-in for com.qq.e.ads.interstitial2.UnifiedInterstitialADListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {
}
