// Stand-in for com.kwad.sdk.api.KsFullScreenVideoAd of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

public interface KsFullScreenVideoAd {
}
