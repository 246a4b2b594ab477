// Stand-in for com.kwad.sdk.api.KsInterstitialAd of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

public interface KsInterstitialAd {
}
