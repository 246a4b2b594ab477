package unnamed;

import com.yao.guang.base.beans.UserInfo;
import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessListener;

import org.json.JSONObject;

/** The signed-in user of the SDK (SplashRoute). */
public interface UserSession {
    UserInfo getUserInfo();

    void fetchUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener);

    /** The user info, from memory, a recent cache or the server; listeners queue while a load runs. */
    void loadUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener);

    /** A user-service request with the given parameters. */
    void requestWithParam(String params, SuccessListener<JSONObject> successListener, ErrorListener errorListener);

    /** The user switch of the SDK config, handed on when the config loads. */
    void applySwitch(boolean enabled);

    void addLoginListener(LoginListener listener);

    /** The app came to the foreground: a user-info refresh that failed before is tried again. */
    void onForeground();

    void saveToken(String aliUserId);

    boolean isLoggedIn();

    /** When the user was created on the server (ms). */
    long getInstallTime();

    /** When the user info was last stored (ms). */
    long getLastTime();
}
