// Stand-in for com.yao.guang.adcore.ad.loader.AdVersion of the ad SDK (com.yao.guang): the ad platforms the SDK knows, with the version of each platform's SDK (none is bundled here: code 0, no name); only the members this app calls.
package com.yao.guang.adcore.ad.loader;

public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, BAIDU, Sigmob, Vloveplay, MUSTANG, CSJMediation, TopOn, Bingomobi, OPPO, VIVO, TANX, ZJ,
    METEOR;

    public int getTargetCode() {
        return 0;
    }

    public String getTargetName() {
        return "";
    }
}
