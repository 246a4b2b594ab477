// Stand-in for com.qq.e.ads.nativ.NativeADMediaListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
}
