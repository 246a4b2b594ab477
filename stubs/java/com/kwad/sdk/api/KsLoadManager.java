// Stand-in for com.kwad.sdk.api.KsLoadManager of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

public interface KsLoadManager {
}
