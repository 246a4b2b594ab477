// Stand-in for com.yao.guang.adcore.global.AdSourceType of the ad SDK (com.yao.guang): the kinds of ad an ad source
// serves, only the constants this app uses.
package com.yao.guang.adcore.global;

public enum AdSourceType {
    SPLASH, INTERACTION, REWARD_VIDEO, FULL_VIDEO, FEED, BANNER, OTHER, ERROR
}
