package unnamed;

/** The SDK's cache size setting (AdRequestConfig.maxCacheSize), set before anything else starts. */
public final class ConfigHelper {
    private static int cacheSize;

    private ConfigHelper() {
    }

    public static void setCacheSize(int size) {
        cacheSize = size;
    }

    public static int getCacheSize() {
        return cacheSize;
    }
}
