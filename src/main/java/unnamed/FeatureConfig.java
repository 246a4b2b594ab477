package unnamed;

// Switches of the ad layer read from the cached strategy config.
public final class FeatureConfig {
    private FeatureConfig() { }

    // The fallback pool takes loaders when the config gives it a size.
    public static boolean isFallbackEnabled() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        return config != null && config.strategyConfig != null && config.strategyConfig.fallbackMaxSize > 0;
    }
}
