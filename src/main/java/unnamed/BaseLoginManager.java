package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Base of the pay / sign-in modules: keeps the application and the module's stored payload. */
public abstract class BaseLoginManager {
    protected Context appContext;

    public void init(Application application) {
        appContext = application;
    }

    public void saveEncryptedToken(Context context, String token) {
        KvStore.open(getClass().getSimpleName()).encode("token", token);
    }

    /** A module without an agreement of its own: nothing was agreed. */
    public void showPrivacyDialog(Activity activity, boolean force, AgreementCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
