// Stand-in for com.qq.e.comm.managers.GDTAdSdk of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.comm.managers;

public class GDTAdSdk {
}
