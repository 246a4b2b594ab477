// Stand-in for com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum of the uROI ad statistics SDK: only the members
// this app calls.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        bytedance_pangle, gdt, baidu, other
    }
}
