// Stand-in for com.qq.e.ads.nativ.widget.NativeAdContainer of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.nativ.widget;

public class NativeAdContainer {
}
