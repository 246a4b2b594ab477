// Stand-in for com.kwad.sdk.api.KsAdSDK of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

public class KsAdSDK {
}
