// Stand-in for com.qq.e.comm.util.AdError of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.comm.util;

public class AdError {
}
