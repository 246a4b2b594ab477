package unnamed;

/** The app's stored first start time (AppActivityTracker). */
public class AppStore {
    private final PrefStore preferenceStore
            = new PrefStore(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));

    public String getFirstStartTime() {
        return preferenceStore.getString(TextCodec.decode(""));
    }

    public void setFirstStartTime(String time) {
        preferenceStore.putString(TextCodec.decode(""), time);
    }
}
