// Stand-in for com.kwad.sdk.core.response.model.AdInfo of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.core.response.model;

public class AdInfo {
}
