// Stand-in for com.baidu.mobads.sdk.api.BDAdConfig of the Baidu ad SDK: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private final Context context;
    private final String appName;
    private final String appsid;
    private boolean initialized;

    private BDAdConfig(Context context, String appName, String appsid) {
        this.context = context;
        this.appName = appName;
        this.appsid = appsid;
    }

    /**
     * Only sets a flag, unlike the SDK, whose init starts it with these settings.
     */
    public void init() {
        initialized = true;
    }

    public static class Builder {
        private String appName;
        private String appsid;

        public Builder setAppName(String appName) { this.appName = appName; return this; }
        public Builder setAppsid(String appsid) { this.appsid = appsid; return this; }
        public BDAdConfig build(Context context) { return new BDAdConfig(context, appName, appsid); }
    }
}
