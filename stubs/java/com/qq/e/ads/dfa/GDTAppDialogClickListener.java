// Stand-in for com.qq.e.ads.dfa.GDTAppDialogClickListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int index);
}
