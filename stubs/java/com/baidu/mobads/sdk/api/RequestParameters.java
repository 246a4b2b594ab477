// Stand-in for com.baidu.mobads.sdk.api.RequestParameters of the Baidu ad SDK: only the members this app calls.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    private final Map<String, String> custExt;
    private final Map<String, String> extras;
    private final int width;
    private final int height;

    private RequestParameters(Map<String, String> custExt, Map<String, String> extras, int width, int height) {
        this.custExt = custExt;
        this.extras = extras;
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private final Map<String, String> custExt = new HashMap<>();
        private final Map<String, String> extras = new HashMap<>();
        private int width;
        private int height;

        public Builder addCustExt(String key, String value) { custExt.put(key, value); return this; }
        public Builder addExtra(String key, String value) { extras.put(key, value); return this; }
        public Builder setWidth(int width) { this.width = width; return this; }
        public Builder setHeight(int height) { this.height = height; return this; }
        public RequestParameters build() { return new RequestParameters(custExt, extras, width, height); }
    }
}
