/*
 * Serves the SDK's signed-in user by handing each UserSession call to one UserInfoManager, made
 * from the Application in the constructor, so user info, fetches, loads, parameter requests and
 * login listeners all share that manager's state. Several calls reach manager methods under other
 * names: saveToken stores its value as the manager's Ali user id, isLoggedIn reports whether an
 * Ali account is bound, and the two time getters return the manager's ctime and its stored ctime.
 * applySwitch differs from the rest: it only records the flag in this object.
 */
package unnamed;

import android.app.Application;

import com.yao.guang.base.beans.UserInfo;
import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessListener;

import org.json.JSONObject;

/** UserSession on UserInfoManager. */
public class SplashRoute implements UserSession {
    private final UserInfoManager manager;
    private boolean switchEnabled;

    public SplashRoute(Application application) {
        manager = new UserInfoManager(application);
    }

    @Override
    public UserInfo getUserInfo() {
        return manager.getUserInfo();
    }

    @Override
    public void fetchUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener) {
        manager.fetchUserInfo(successListener, errorListener);
    }

    @Override
    public void loadUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener) {
        manager.loadUserInfo(successListener, errorListener);
    }

    @Override
    public void requestWithParam(String params, SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        manager.requestWithParam(params, successListener, errorListener);
    }

    @Override
    public void applySwitch(boolean enabled) {
        switchEnabled = enabled;
    }

    @Override
    public void addLoginListener(LoginListener listener) {
        manager.addLoginListener(listener);
    }

    @Override
    public void onForeground() {
        manager.retryPendingRefresh();
    }

    @Override
    public void saveToken(String aliUserId) {
        manager.setAliUserId(aliUserId);
    }

    @Override
    public boolean isLoggedIn() {
        return manager.isBindAli();
    }

    @Override
    public long getInstallTime() {
        return manager.getCtime();
    }

    @Override
    public long getLastTime() {
        return manager.getStoredCtime();
    }
}
