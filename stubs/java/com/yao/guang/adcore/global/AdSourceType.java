// Stand-in for com.yao.guang.adcore.global.AdSourceType of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adcore.global;

public class AdSourceType {
}
