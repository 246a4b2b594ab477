package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A pay / sign-in module (AlipayAuthHelper): sign-in, payment and the module's own agreement dialog. */
public interface PayService {
    void init(Application application);

    void login(Activity activity, boolean showLoginUI, LoginCallback callback);

    void pay(Activity activity, String orderInfo, String aliUserId, PayCallback2 callback);

    void openBrowser(Context context, String url);

    /** Keeps the signed payload the server handed back after a purchase. */
    void saveEncryptedToken(Context context, String token);

    void showPrivacyDialog(Activity activity, boolean force, AgreementCallback callback);
}
