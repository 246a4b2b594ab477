// Stand-in for com.qq.e.comm.pi.AdData of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.comm.pi;

public interface AdData {
    int getECPM();

    String getECPMLevel();
}
