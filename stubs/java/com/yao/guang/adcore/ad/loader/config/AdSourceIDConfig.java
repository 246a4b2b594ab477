// Stand-in for com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig of the ad SDK (com.yao.guang): an ad platform's account ids from the SDK's server; only the members this app calls.
package com.yao.guang.adcore.ad.loader.config;

public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public int bidType;
}
