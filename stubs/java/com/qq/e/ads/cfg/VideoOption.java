// Stand-in for com.qq.e.ads.cfg.VideoOption of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.cfg;

public class VideoOption {
}
