// Stand-in for com.yao.guang.base.log.LogConfigE of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.base.log;

public class LogConfigE {
}
