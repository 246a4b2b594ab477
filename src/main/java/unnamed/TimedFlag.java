/*
 * Holds one enabled flag, fixed when the object is constructed.
 */
package unnamed;

public class TimedFlag {

    private final boolean enabled;

    public TimedFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
