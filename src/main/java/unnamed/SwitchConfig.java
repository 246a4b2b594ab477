package unnamed;

/** A config item's switch: whether it is on, and for how long (ms). */
public class SwitchConfig {
    public boolean enabled;
    public long duration;
}
