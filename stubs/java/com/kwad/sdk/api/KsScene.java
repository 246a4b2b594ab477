// Stand-in for com.kwad.sdk.api.KsScene of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

public class KsScene {
}
