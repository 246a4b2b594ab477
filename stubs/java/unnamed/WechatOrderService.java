// Stand-in for the WeChat sign-in / order module of the app's SDK (outside code that no registry serves): no WeChat
// here, so a sign-in answers not signed in and an order answers unpaid.
package unnamed;

import android.app.Application;
import android.content.Context;

public class WechatOrderService implements OrderService {
    private LoginListener2 loginListener;

    @Override
    public void setLoginListener(LoginListener2 listener) {
        loginListener = listener;
    }

    @Override
    public void requestLogin(Context context, int type, LoginListener2 listener) {
        LoginListener2 target = listener != null ? listener : loginListener;
        if (target != null) {
            target.onFailure(null);
        }
    }

    @Override
    public void placeOrder(Application application, String orderInfo, PayCallback3 callback) {
        callback.onFailure(-1, "unpaid");
    }
}
