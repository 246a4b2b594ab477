// Stand-in for com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adsource.gdtsource.bidding.pb;

public class GDTS2SBiddingBean {
}
