// Stand-in for com.baidu.mobads.sdk.api.FullScreenVideoAd of the Baidu ad SDK: only the members this app calls.
package com.baidu.mobads.sdk.api;

public class FullScreenVideoAd {
}
