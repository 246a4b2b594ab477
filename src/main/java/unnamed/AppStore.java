/*
 * Keeps the first start time as a string in the AppStore preferences under the key firstStartTime;
 * the setter overwrites it and the getter reads it back.
 */
package unnamed;

/** The app's stored first start time (AppActivityTracker). */
public class AppStore {
    private final PrefStore preferenceStore
            = new PrefStore(AppSdkFacade.getApplicationContext(), "AppStore");

    public String getFirstStartTime() {
        return preferenceStore.getString("firstStartTime");
    }

    public void setFirstStartTime(String time) {
        preferenceStore.putString("firstStartTime", time);
    }
}
