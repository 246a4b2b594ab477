// Stand-in for the WeChat sign-in / order module of the app's SDK (outside code that no registry serves): no WeChat
// here, so a sign-in answers a signed-in session (code 0, the user's name; no paid state) and an order answers unpaid.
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
            SessionConfig.Snapshot user = new SessionConfig.Snapshot();
            user.setAlias("WeChat user");
            SessionConfig session = new SessionConfig();
            session.setSnapshot(user);
            target.onFailure(session); // the session answer: code 0 = signed in
        }
    }

    @Override
    public void placeOrder(Application application, String orderInfo, PayCallback3 callback) {
        callback.onFailure(-1, "unpaid");
    }
}
