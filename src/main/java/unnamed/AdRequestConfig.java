/*
 * Holds the SDK's start-up values in one mutable object that the nested Builder fills field by
 * field and then hands out as is. Most getters return one field straight back, and several getters
 * return the same field under different names, such as getAppId and getProductId, or isDebugMode,
 * isDebugEnabled and isToastEnabled. The ad-network ids live in two arrays of 19 slots, indexed by
 * network position. A few values are written after building, through setEnabledFlag, setToken and
 * updateKey. Fields the builder does not touch keep Java defaults (null, false or 0), except
 * syncInterval, which starts at -1.
 */
package unnamed;

// The SDK's start-up parameters (StartupManager builds them, AppSdkFacade and the ad sources read them).
public class AdRequestConfig {
    /** Told once the SDK has started. */
    public interface InitCallback {
        void onInitDone();
    }

    /**
     * Returned by two getters: getProductId and getAppId both read this field.
     */
    private String productId;
    private String appKey;
    /**
     * One flag with four readers: isDebugMode, isDebugEnabled and isToastEnabled return it, and
     * isReleaseMode returns its negation, so a build with debugMode(true) reports isReleaseMode()
     * as false.
     */
    private boolean debugMode;
    /**
     * Both getUserId and getDeviceIdentifier return this one value, so a null here makes both of
     * them null.
     */
    private String userId;
    private boolean logEnabled;
    /**
     * Stays 0 unless the builder's netMode is called; getNetMode returns it unchanged, with no
     * range check.
     */
    private int netMode;
    /**
     * Returned by getAppInfo; the channel code comes from the separate channel field, not from
     * this one.
     */
    private String appCode;
    private String channel;
    private String appName;
    /**
     * Returned by getVersion; the numeric appVersionCode below is a separate value and is not
     * derived from this text.
     */
    private String appVersion;
    private int appVersionCode;
    private String adAppId;
    private String adAppKey;
    private String mediaId;
    private String mediaKey;
    /**
     * Only ever read inverted: isAutoPrefetchDisabled returns !enablePreload. Leaving
     * enablePreload unset (false) reports prefetch as disabled, and enablePreload(true) makes it
     * report false.
     */
    private boolean enablePreload;
    private String flavor;
    private Class<?> mainActivityClass;
    /**
     * Read only by isTestEnvironment. A null value, or any value other than exactly "test" (the
     * comparison is case-sensitive), gives false.
     */
    private String environment;
    private boolean enableLocation;
    private String platformAppId;
    private String platformAppKey;
    private String platformSecret;
    private String partnerId;
    private String partnerKey;
    private String partnerSecret;
    private String thirdAppId;
    private String thirdAppKey;
    private String thirdSecret;
    private String extraAppId;
    private String extraAppKey;
    /**
     * Handed out by getSessionCallback. It is null when the builder's initCallback was not called,
     * so a reader must check it before calling onInitDone.
     */
    private InitCallback initCallback;

    public String getAppName() { return appName; }
    public boolean isDebugMode() { return debugMode; }
    public boolean isLogEnabled() { return logEnabled; }
    public String getAppKey() { return appKey; }
    public String getProductId() { return productId; }
    public String getChannelCode() { return channel; }
    public String getVersion() { return appVersion; }
    // the ad SDK's app id
    public String getAppSid() { return adAppId; }
    public Class<?> getTargetActivity() { return mainActivityClass; }
    public boolean isDebugEnabled() { return debugMode; }


    // The app id (and key) of each ad network, by the source manager's order of networks; a network without an id
    // is not registered.
    private final String[] sourceAppIds = new String[19];
    /**
     * Indexed like sourceAppIds. Both arrays have a fixed length of 19 and are created with the
     * object, so slots that sourceApp did not fill read as null.
     */
    private final String[] sourceAppKeys = new String[19];
    /**
     * Each getter reads a fixed index, one less than its ordinal: getFirstSourceAppId reads slot 0
     * and getNineteenthSourceAppId reads slot 18, matching sourceApp(1, ...) through sourceApp(19,
     * ...).
     */
    public String getFirstSourceAppId() { return sourceAppIds[0]; }
    public String getSecondSourceAppId() { return sourceAppIds[1]; }
    public String getThirdSourceAppId() { return sourceAppIds[2]; }
    public String getFourthSourceAppId() { return sourceAppIds[3]; }
    public String getFifthSourceAppId() { return sourceAppIds[4]; }
    public String getSixthSourceAppId() { return sourceAppIds[5]; }
    public String getSeventhSourceAppId() { return sourceAppIds[6]; }
    public String getEighthSourceAppId() { return sourceAppIds[7]; }
    public String getNinthSourceAppId() { return sourceAppIds[8]; }
    public String getTenthSourceAppId() { return sourceAppIds[9]; }
    public String getEleventhSourceAppId() { return sourceAppIds[10]; }
    public String getTwelfthSourceAppId() { return sourceAppIds[11]; }
    public String getThirteenthSourceAppId() { return sourceAppIds[12]; }
    public String getFourteenthSourceAppId() { return sourceAppIds[13]; }
    public String getFifteenthSourceAppId() { return sourceAppIds[14]; }
    public String getSixteenthSourceAppId() { return sourceAppIds[15]; }
    public String getSeventeenthSourceAppId() { return sourceAppIds[16]; }
    public String getEighteenthSourceAppId() { return sourceAppIds[17]; }
    public String getNineteenthSourceAppId() { return sourceAppIds[18]; }
    /**
     * The key getters use the same offset, so getFourthSourceAppKey returns the key given to
     * sourceApp(4, id, key).
     */
    public String getFourthSourceAppKey() { return sourceAppKeys[3]; }
    public String getSixthSourceAppKey() { return sourceAppKeys[5]; }
    public String getTenthSourceAppKey() { return sourceAppKeys[9]; }
    public String getSixteenthSourceAppKey() { return sourceAppKeys[15]; }
    public String getNineteenthSourceAppKey() { return sourceAppKeys[18]; }

    // Set once the SDK has started (AdRequestManager): ads may load from then on.
    private boolean enabledFlag;
    // Whether a position's load runs on the background executor, and whether the ad config waits for the start.
    private boolean adPlayEnabled;
    private boolean delayedInitEnabled;
    /**
     * Changes the object after build(), so every holder of this config instance sees the new
     * value.
     */
    public void setEnabledFlag(boolean enabled) { this.enabledFlag = enabled; }
    public boolean isEnabled() { return enabledFlag; }
    /**
     * isEnabled and isAdEnabled are two names for enabledFlag, so they always agree.
     */
    public boolean isAdEnabled() { return enabledFlag; }
    public boolean isAdPlayEnabled() { return adPlayEnabled; }
    public boolean isDelayedInitEnabled() { return delayedInitEnabled; }
    public boolean isAutoPrefetchDisabled() { return !enablePreload; }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The builder writes into this one instance directly. build() therefore returns the same
         * object every time, and any builder call made after build() changes the config that was
         * already handed out.
         */
        private final AdRequestConfig config = new AdRequestConfig();

        public Builder productId(String value) { config.productId = value; return this; }
        public Builder appKey(String value) { config.appKey = value; return this; }
        public Builder debugMode(boolean value) { config.debugMode = value; return this; }
        public Builder userId(String value) { config.userId = value; return this; }
        public Builder logEnabled(boolean value) { config.logEnabled = value; return this; }
        public Builder netMode(int value) { config.netMode = value; return this; }
        public Builder appCode(String value) { config.appCode = value; return this; }
        public Builder channel(String value) { config.channel = value; return this; }
        public Builder appName(String value) { config.appName = value; return this; }
        public Builder appVersion(String value) { config.appVersion = value; return this; }
        public Builder appVersionCode(int value) { config.appVersionCode = value; return this; }
        public Builder adAppId(String value) { config.adAppId = value; return this; }
        public Builder adAppKey(String value) { config.adAppKey = value; return this; }
        public Builder mediaId(String value) { config.mediaId = value; return this; }
        public Builder mediaKey(String value) { config.mediaKey = value; return this; }
        public Builder enablePreload(boolean value) { config.enablePreload = value; return this; }
        public Builder flavor(String value) { config.flavor = value; return this; }
        public Builder mainActivityClass(Class<?> value) { config.mainActivityClass = value; return this; }
        public Builder environment(String value) { config.environment = value; return this; }
        public Builder enableLocation(boolean value) { config.enableLocation = value; return this; }
        public Builder platformAppId(String value) { config.platformAppId = value; return this; }
        public Builder platformAppKey(String value) { config.platformAppKey = value; return this; }
        public Builder platformSecret(String value) { config.platformSecret = value; return this; }
        public Builder partnerId(String value) { config.partnerId = value; return this; }
        public Builder partnerKey(String value) { config.partnerKey = value; return this; }
        public Builder partnerSecret(String value) { config.partnerSecret = value; return this; }
        public Builder thirdAppId(String value) { config.thirdAppId = value; return this; }
        public Builder thirdAppKey(String value) { config.thirdAppKey = value; return this; }
        public Builder thirdSecret(String value) { config.thirdSecret = value; return this; }
        public Builder extraAppId(String value) { config.extraAppId = value; return this; }
        public Builder extraAppKey(String value) { config.extraAppKey = value; return this; }
        public Builder initCallback(InitCallback callback) { config.initCallback = callback; return this; }
        // the n-th ad network's app id and key (1-based, in the source manager's order)
        public Builder sourceApp(int n, String appId, String appKey) { config.sourceAppIds[n - 1] = appId; config.sourceAppKeys[n - 1] = appKey; return this; }

        /**
         * No validation happens here. sourceApp takes n from 1 to 19 and writes slot n - 1 of both
         * arrays; an n of 0 or above 19 throws ArrayIndexOutOfBoundsException, and repeating the
         * same n keeps only the last id and key.
         */
        public AdRequestConfig build() { return config; }
    }

    // The settings AppSdkFacade, ConfigManager, PrivacyManager and the service layer read. Those the builder
    // does not set keep their defaults: no permission check or OAID step at start, no usage tracking or sync,
    // no app strategy hook or listener, the default log configs.
    private String token;
    private String key;
    private boolean checkEnabled;
    private boolean tokenRequired;
    private boolean trackingEnabled;
    private int maxCacheSize;
    private int timeoutMillis;
    private int statusCode;
    /**
     * The only field in this group that does not start at a default: getSyncInterval returns -1
     * until it is assigned, while the other int settings here report 0.
     */
    private int syncInterval = -1;
    private int showCount;
    private boolean refresh;
    private String privacyItem;
    private String usageKey;
    private String supportGroupPackages;
    private com.yao.guang.base.log.LogConfigE[] logConfigs;
    private java.util.List<String> adSources;
    private AdLoadListener listener;
    private AdSourceStrategy remoteConfig;

    /**
     * getAppId returns productId, getAppInfo returns appCode and getAppTitle returns appName, so
     * each equals the value passed to the matching builder method.
     */
    public String getAppId() { return productId; }
    public String getAppInfo() { return appCode; }
    public String getAppTitle() { return appName; }
    public String getUserId() { return userId; }
    public String getDeviceIdentifier() { return userId; }
    public int getNetMode() { return netMode; }
    public int getAppVersionCode() { return appVersionCode; }
    public String getFlavor() { return flavor; }
    public String getPlatformSecret() { return platformSecret; }
    /**
     * This is the negation of debugMode, so with debugMode left unset (false) it reports true.
     */
    public boolean isReleaseMode() { return !debugMode; }
    public InitCallback getSessionCallback() { return initCallback; }
    /**
     * setToken and updateKey accept any value, null included, and replace the previous value
     * without checks.
     */
    public void setToken(String token) { this.token = token; }
    public void updateKey(String key) { this.key = key; }
    public boolean isCheckEnabled() { return checkEnabled; }
    public boolean isTokenRequired() { return tokenRequired; }
    public boolean isTrackingEnabled() { return trackingEnabled; }
    public int maxCacheSize() { return maxCacheSize; }
    public int getTimeoutMillis() { return timeoutMillis; }
    public int getStatusCode() { return statusCode; }
    public int getSyncInterval() { return syncInterval; }
    public int getShowCount() { return showCount; }
    public boolean shouldRefresh() { return refresh; }
    public String getPrivacyItem() { return privacyItem; }
    public String getUsageKey() { return usageKey; }
    public String getSupportGroupPackages() { return supportGroupPackages; }
    public com.yao.guang.base.log.LogConfigE[] getLogConfigs() { return logConfigs; }
    public java.util.List<String> getAdSources() { return adSources; }
    public AdLoadListener getListener() { return listener; }
    public AdSourceStrategy getRemoteConfig() { return remoteConfig; }
    // the app runs against the test environment (the builder's environment "test")
    public boolean isTestEnvironment() { return "test".equals(environment); }
    /**
     * getPlatformSecret and getSecretKey both return platformSecret.
     */
    public String getSecretKey() { return platformSecret; }
    public boolean isToastEnabled() { return debugMode; }
    // banner refresh and carousel intervals (seconds); 0 keeps the network's own
    private int refreshInterval;
    /**
     * getRefreshInterval and getSlideIntervalSeconds return the stored seconds with no unit
     * conversion, so a caller that needs milliseconds must multiply by 1000.
     */
    private int slideIntervalSeconds;
    public int getRefreshInterval() { return refreshInterval; }
    public int getSlideIntervalSeconds() { return slideIntervalSeconds; }
    // what the state reports carry: the placement tag, extra log lines, the log level, and the first flag of the
    // reports' flag set (plain values; nothing sets them yet)
    private boolean nullFlagA;
    private String placementTag;
    private String[] extraLogs;
    private int logLevel;
    /**
     * When unset these read false, null, null and 0. getExtraLogs returns the array field itself,
     * so a caller that writes into it changes what later readers see.
     */
    public boolean isNullFlagA() { return nullFlagA; }
    public String getPlacementTag() { return placementTag; }
    public String[] getExtraLogs() { return extraLogs; }
    public int getLogLevel() { return logLevel; }
}
