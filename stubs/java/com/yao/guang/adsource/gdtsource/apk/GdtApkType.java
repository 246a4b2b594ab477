// Stand-in for com.yao.guang.adsource.gdtsource.apk.GdtApkType of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adsource.gdtsource.apk;

public class GdtApkType {
}
