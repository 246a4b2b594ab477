// Stand-in for com.qq.e.ads.splash.SplashAD of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.splash;

public class SplashAD {
}
