// Stand-in for com.kwad.sdk.api.KsScene of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class KsScene {
    private final long posId;
    private final String bidResponse;
    private final Map<String, String> rewardCallbackExtraData;

    private KsScene(Builder builder) {
        posId = builder.posId;
        bidResponse = builder.bidResponse;
        rewardCallbackExtraData = builder.rewardCallbackExtraData;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;
        private String bidResponse;
        private final Map<String, String> rewardCallbackExtraData = new HashMap<>();

        public Builder(long posId) { this.posId = posId; }
        public Builder setBidResponse(String bidResponse) { this.bidResponse = bidResponse; return this; }
        public Builder rewardCallbackExtraData(Map<String, String> data) { rewardCallbackExtraData.putAll(data); return this; }
        public KsScene build() { return new KsScene(this); }
    }
}
