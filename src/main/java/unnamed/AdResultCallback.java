package unnamed;

// The answer of AdPreloader.fetchAd: the cached ad of the type asked for, or null when there is none.
public interface AdResultCallback {
    void onResult(Measurement measurement);
}
