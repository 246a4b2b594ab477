package unnamed;

import com.yao.guang.base.beans.UserInfo;

/** The signed-in user of the SDK (SplashRoute). */
public interface UserSession {
    UserInfo getUserInfo();

    void fetchUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener);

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
