// Stand-in for the consent-management part of the app's ad / privacy-consent SDK (com.yao.guang; its package was
// lost with the rest of unnamed/ and no registry serves it): no consent platform is in force here, so no consent is
// on record (the app's own privacy dialog is shown, a consent request answers not agreed) and a consent flow has
// nothing to ask. Data upload stays allowed until the user logs out (setActive(false)).
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ConfigFetcher {
    private static final ConfigFetcher instance = new ConfigFetcher();
    private final List<PrivacyListener> consentListeners = new ArrayList<>();
    private boolean active = true;
    private boolean locked;

    public static ConfigFetcher getInstance() {
        return instance;
    }

    public void addConsentCallback(PrivacyListener listener) {
        if (listener != null) {
            consentListeners.add(listener);
        }
    }

    public boolean isEnabled() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isConsented() {
        return false;
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(false);
    }

    public void requestConsent(ConsentCallback callback) {
        callback.onResult(false);
    }

    public void requestConsent(Activity activity, PrivacyListener listener) {
        if (listener != null) {
            listener.onDone();
        }
    }
}
