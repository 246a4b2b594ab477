// Stand-in for com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adsource.kuaishousource.bidding.pb;

public class KuaiShouS2SBiddingBean {
}
