// Stand-in for com.qq.e.comm.managers.status.SDKStatus of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.comm.managers.status;

public class SDKStatus {
}
