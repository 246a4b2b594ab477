// Stand-in for com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adsource.csjsource.bidding.pb;

public class CSJS2SBiddingBean {
}
