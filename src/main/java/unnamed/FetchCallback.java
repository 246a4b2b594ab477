package unnamed;

/** Told whether ConfigManager.fetchAd's request succeeded, with the error message when not. */
public interface FetchCallback {
    void onResult(boolean success, String message);
}
