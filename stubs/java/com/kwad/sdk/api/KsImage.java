// Stand-in for com.kwad.sdk.api.KsImage of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();
}
