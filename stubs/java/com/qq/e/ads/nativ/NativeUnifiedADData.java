// Stand-in for com.qq.e.ads.nativ.NativeUnifiedADData of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.nativ;

import com.qq.e.comm.pi.AdData;
import java.util.List;

public interface NativeUnifiedADData extends AdData {
    List<String> getImgList();
}
