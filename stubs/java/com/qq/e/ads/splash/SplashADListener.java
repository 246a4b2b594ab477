// Stand-in for com.qq.e.ads.splash.SplashADListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.splash;

public interface SplashADListener {
}
