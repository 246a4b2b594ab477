// Stand-in for com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialMediaListener {
}
