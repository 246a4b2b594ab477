/*
 * Holds one AdConfig2, fixed at construction, and reports whether its switch is on.
 */
package unnamed;

public class ConfigHolder {
    private final AdConfig2 config;

    public ConfigHolder(AdConfig2 config) {
        this.config = config;
    }

    public AdConfig2 getConfig() {
        final long startTime = ((System.currentTimeMillis()));
        final AdConfig2 adConfig2 = config;
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558882017L) {
            System.out.println(elapsed + "ms)");
        }
        return adConfig2;
    }

    public boolean isEnabled() {
        final long startTime = ((System.currentTimeMillis()));
        // True only when the config and its switchConfig are both non-null and status equals 1;
        // any other status, such as 0, reads as disabled.
        final boolean b = getConfig() != null && getConfig().switchConfig != null && getConfig().switchConfig.status == 1;
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558882017L) {
            System.out.println(elapsed + "ms)");
        }
        return b;
    }
}
