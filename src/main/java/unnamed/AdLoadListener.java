package unnamed;

/** The app's SDK listener (AdRequestConfig.getListener()): told the user's validity check and a privacy revoke. */
public interface AdLoadListener {
    void onResult(boolean valid, String userId);

    void onLoad();
}
