// Stand-in for com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean of the ad SDK (com.yao.guang): a product id to ad position id mapping; only the members this app calls.
package com.yao.guang.adcore.ad.loader.config;

public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
