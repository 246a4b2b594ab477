// Stand-in for com.yao.guang.adcore.ad.data.PreLoadBean of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adcore.ad.data;

public class PreLoadBean {
}
