// Stand-in for com.qq.e.ads.LiteAbstractAD of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads;

public class LiteAbstractAD {
}
