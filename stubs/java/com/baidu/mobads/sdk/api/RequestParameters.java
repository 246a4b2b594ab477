// Stand-in for com.baidu.mobads.sdk.api.RequestParameters of the Baidu ad SDK: only the members this app calls.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    private final Map<String, String> custExt;

    private RequestParameters(Map<String, String> custExt) {
        this.custExt = custExt;
    }

    public static class Builder {
        private final Map<String, String> custExt = new HashMap<>();

        public Builder addCustExt(String key, String value) { custExt.put(key, value); return this; }
        public RequestParameters build() { return new RequestParameters(custExt); }
    }
}
