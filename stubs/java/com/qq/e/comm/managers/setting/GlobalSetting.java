// Stand-in for com.qq.e.comm.managers.setting.GlobalSetting of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
}
