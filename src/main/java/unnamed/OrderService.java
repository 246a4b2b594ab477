package unnamed;

import android.app.Application;
import android.content.Context;

/** The sign-in / order module: signs the user in (LoginDialog) and places orders (AccountManager). */
public interface OrderService {
    void setLoginListener(LoginListener2 listener);

    void requestLogin(Context context, int type, LoginListener2 listener);

    void placeOrder(Application application, String orderInfo, PayCallback3 callback);
}
