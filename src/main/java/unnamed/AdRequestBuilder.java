package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// What the loader cache is asked for: a position's loaders, filtered by alias (source type) and provider (app id),
// leaving out a given loader; whether the loader is taken out of the cache (consume) or only looked at, whether
// the cache may serve it, and whether a backup load starts when none is there.
public final class AdRequestBuilder {
    private final String requestKey;
    private final boolean consume;
    private final String primaryId;
    private final String secondaryId;
    private final AdLoader fallbackLoader;
    private final boolean cacheEnabled;
    private final boolean shouldBackup;

    private AdRequestBuilder(Builder b) {
        requestKey = b.requestKey;
        consume = b.consume;
        primaryId = b.sourceType;
        secondaryId = b.appId;
        fallbackLoader = b.fallbackLoader;
        cacheEnabled = b.cacheEnabled;
        shouldBackup = b.shouldBackup;
    }

    public String getRequestKey() { return requestKey; }
    public boolean isPrefetch() { return shouldBackup; }
    public String getPrimaryId() { return primaryId; }
    public String getSecondaryId() { return secondaryId; }
    public AdLoader getFallbackLoader() { return fallbackLoader; }
    public boolean useCache() { return cacheEnabled; }
    public boolean isDryRun() { return !consume; }

    public static final class Builder {
        private final String requestKey;
        private boolean consume;
        private String sourceType;
        private String appId;
        private AdLoader fallbackLoader;
        private boolean cacheEnabled;
        private boolean shouldBackup;

        private Builder(String requestKey) { this.requestKey = requestKey; }

        public static Builder forPosition(String requestKey) { return new Builder(requestKey); }
        public Builder setConsume(boolean consume) { this.consume = consume; return this; }
        public Builder setSourceType(String sourceType) { this.sourceType = sourceType; return this; }
        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setFallbackLoader(AdLoader loader) { this.fallbackLoader = loader; return this; }
        public Builder setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; return this; }
        public Builder setShouldBackup(boolean shouldBackup) { this.shouldBackup = shouldBackup; return this; }
        public AdRequestBuilder build() { return new AdRequestBuilder(this); }
    }
}
