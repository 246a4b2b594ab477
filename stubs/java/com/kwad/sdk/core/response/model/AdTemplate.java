// Stand-in for com.kwad.sdk.core.response.model.AdTemplate of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList = new ArrayList<>();
}
