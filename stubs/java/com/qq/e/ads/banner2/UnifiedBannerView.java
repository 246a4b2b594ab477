// Stand-in for com.qq.e.ads.banner2.UnifiedBannerView of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.banner2;

public class UnifiedBannerView {
}
