// Stand-in for the remote feature switches of the app's ad SDK (com.yao.guang; package lost, no registry serves it):
// the switches the SDK's server turns on to restrict what it collects or does. No switch service here: every switch
// is off, so nothing is restricted and nothing is turned on.
package unnamed;

public final class FeatureFlags {
    /** The SDK's compliance switches. */
    public static final FeatureFlags flags = new FeatureFlags();
    /** The switch that lets a loaded config item apply without waiting for the device label. */
    public static final FeatureFlags ADS_ENABLED = new FeatureFlags();

    private boolean enabled;

    private FeatureFlags() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAdsAllowed() {
        return enabled;
    }

    public boolean isSimInfoDisabled() {
        return enabled;
    }

    public boolean isPackageListDisabled() {
        return enabled;
    }
}
