/*
 * Each method forwards to PaymentConfigManager.shared() and returns its result unchanged, so
 * caching, timing and callbacks all follow PaymentConfigManager.
 */
package unnamed;

/** SettingsModule on PaymentConfigManager. */
public class SettingsRoute implements SettingsModule {
    @Override
    public void fetchData(String productId, ResultCallback callback) {
        PaymentConfigManager.shared().requestValue(productId, callback);
    }

    /**
     * The versioned fetch goes to requestPair and the plain one to requestValue; both pass the
     * callback straight on.
     */
    @Override
    public void fetchRemoteData(String productId, String version, ResultCallback callback) {
        PaymentConfigManager.shared().requestPair(productId, version, callback);
    }

    @Override
    public String getConfigData() {
        return PaymentConfigManager.shared().getCachedValue();
    }

    @Override
    public boolean isReady() {
        return PaymentConfigManager.shared().hasCachedValue();
    }

    @Override
    public long getLastUsedTime() {
        return PaymentConfigManager.shared().getRemainingSeconds();
    }
}
