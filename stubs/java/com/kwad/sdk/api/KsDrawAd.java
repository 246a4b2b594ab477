// Stand-in for com.kwad.sdk.api.KsDrawAd of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

public interface KsDrawAd {
}
