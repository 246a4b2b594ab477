// Stand-in for com.qq.e.ads.cfg.MultiProcessFlag of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    private static boolean multiProcess;

    public static void setMultiProcess(boolean enabled) {
        multiProcess = enabled;
    }
}
