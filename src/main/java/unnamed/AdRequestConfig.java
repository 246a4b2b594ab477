package unnamed;

// The SDK's start-up parameters (StartupManager builds them, AppSdkFacade and the ad sources read them).
public class AdRequestConfig {
    /** Told once the SDK has started. */
    public interface InitCallback {
        void onInitDone();
    }

    private String productId;
    private String appKey;
    private boolean debugMode;
    private String userId;
    private boolean logEnabled;
    private int netMode;
    private String appCode;
    private String channel;
    private String appName;
    private String appVersion;
    private int appVersionCode;
    private String adAppId;
    private String adAppKey;
    private String mediaId;
    private String mediaKey;
    private boolean enablePreload;
    private String flavor;
    private Class<?> mainActivityClass;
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

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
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

        public AdRequestConfig build() { return config; }
    }
}
