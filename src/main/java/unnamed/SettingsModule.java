package unnamed;

import org.json.JSONObject;

/** The remote value service (SettingsRoute): fetches a product's value from the server and keeps the last one. */
public interface SettingsModule {
    interface ResultCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }

    void fetchData(String productId, ResultCallback callback);

    void fetchRemoteData(String productId, String version, ResultCallback callback);

    String getConfigData();

    boolean isReady();

    /** Seconds left before the last fetched value may be fetched again. */
    long getLastUsedTime();
}
