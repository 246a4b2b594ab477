// Stand-in for com.qq.e.ads.banner2.UnifiedBannerADListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.banner2;

public interface UnifiedBannerADListener {
}
