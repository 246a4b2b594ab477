// Stand-in for com.yao.guang.adsource.gdtsource.apk.GdtApkType of the ad SDK (com.yao.guang): the state of an app a GDT ad offers; only the members this app calls.
package com.yao.guang.adsource.gdtsource.apk;

public class GdtApkType {
    public enum Type {
        INSTALL, OPEN, NO_APP
    }
}
