package unnamed;

/** The app's own strategy hook (AdRequestConfig.getRemoteConfig()): decides on a loaded config item. */
public interface AdSourceStrategy {
    interface StrategyCallback {
        void onResult(boolean result);
    }

    void fetchAd(AdItemConfig config, StrategyCallback callback);
}
