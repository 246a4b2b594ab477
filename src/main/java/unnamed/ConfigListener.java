package unnamed;

/** Told the SDK's config once ConfigManager has it. */
public interface ConfigListener {
    void onConfig(AdItemConfig config);
}
