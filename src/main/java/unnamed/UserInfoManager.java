/*
 * Keeps the current user's profile in memory, gets it from the server through EventReporter2 or
 * falls back to a copy cached in an MMKV store, and tells waiting callbacks the result.
 * loadUserInfo is the main entry point: callers who arrive while a request is pending are queued
 * in the two listener lists, and applyUserInfo or onRefreshError notifies and clears them once a
 * result or failure comes back. LoginListener instances stay registered and are called on each
 * later success or failure. The binding flows replace userInfo with the server response and
 * persist it, and two ctime values are kept both in fields and in the store.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessListener;

public class UserInfoManager {

    /**
     * Store id and keys shared by the offline check, loadCachedUser, saveCtime and setCtime.
     */
    private static final String mmkvId = TextCodec.decode("");
    private static final String ctimeKey = TextCodec.decode("");
    private static final String ctimeKeyAlt = TextCodec.decode("");
    private static final String userInfoKey = TextCodec.decode("");
    private static final String lastRefreshKey = TextCodec.decode("");

    /**
     * Stays null until applyUserInfo, a login handler or restoreUserInfo sets it. While it is
     * non-null, loadUserInfo and addLoginListener answer at once, and requestWithParam,
     * requestSilently and setAliUserId are allowed to proceed.
     */
    private UserInfo userInfo;
    private final EventReporter2 userApi;
    /**
     * Callbacks waiting on the current loadUserInfo request. loadUserInfo treats a non-empty list
     * as a sign that a request is pending. If a caller passes two null listeners, both lists stay
     * empty, so the next call sends a second request.
     */
    private final List<SuccessListener<UserInfo>> successListeners;
    private final List<ErrorListener> errorListeners;
    /**
     * Set only by onRefreshError when no cached user exists, and reset at the start of each new
     * request. While it is set, addLoginListener fails new listeners at once instead of queueing
     * them.
     */
    private boolean loginFailed = false;
    /**
     * storedCtime comes from server responses through saveCtime, and ctime comes from setCtime.
     * getCtime prefers ctime when it is positive.
     */
    private long storedCtime;
    private long ctime;
    private boolean bindWeixin;
    private boolean bindAli;
    /**
     * This list is never cleared, so every registered listener is called on each applyUserInfo and
     * on each failure with no cached user.
     */
    private List<LoginListener> loginListeners;
    /**
     * Set when an offline cached user was used, so that retryPendingRefresh later fetches fresh
     * data.
     */
    private boolean pendingRefresh = false;

    /**
     * Reads both ctime values from the store up front so getCtime works before any request. An
     * absent key decodes as 0.
     */
    public UserInfoManager(Context context) {
        userApi = new EventReporter2(context);
        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();
        MMKV mmkv = KvStore.getStore(TextCodec.decode(""));
        storedCtime = mmkv.decodeLong(TextCodec.decode(""));
        ctime = mmkv.decodeLong(TextCodec.decode(""));
        loginListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * A listener added after a result is known is answered synchronously and is not stored.
     * Because it is not in the list, it hears no later refreshes.
     */
    public void addLoginListener(LoginListener listener) {
        long start = System.currentTimeMillis();
        if (userInfo != null) {
            listener.onSuccess(userInfo);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        if (loginFailed) {
            listener.onFail(TextCodec.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }

        if (loginListeners != null)
            loginListeners.add(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }
    /**
     * Resolves the user in this order: the in-memory value, joining a pending request, a recent
     * offline cache, and finally a new request. Each waiting callback hears the outcome once.
     */
    public void loadUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (userInfo != null) {
            if (successListener != null) {
                successListener.onSuccess(userInfo);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }

        // A request is already pending, so the new callbacks join the queue instead of sending
        // another request.
        if (!successListeners.isEmpty() || !errorListeners.isEmpty()) {
            if (successListener != null) {
                successListeners.add(successListener);
            }
            if (errorListener != null) {
                errorListeners.add(errorListener);
            }
            AppLogger.info(null, TextCodec.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }

        if (successListener != null) {
            successListeners.add(successListener);
        }
        if (errorListener != null) {
            errorListeners.add(errorListener);
        }

        // When offline with a missing or stale cache, the code falls through and still sends a
        // request.
        if (!AppSdkFacade.isNetworkAvailable()) {
            UserInfo cached = loadCachedUser();
            MMKV mmkv = KvStore.getStore(mmkvId);
            // If the value was never written, MMKV returns 0 and the age is far over the limit.
            // For example, a save 10 minutes ago gives 600000 ms, which is below 1800000 ms, so
            // the cache is used.
            long lastRefresh = mmkv.decodeLong(lastRefreshKey);
            // A cached user saved within the last 30 minutes is used instead of a request
            if (cached != null && System.currentTimeMillis() - lastRefresh < 30 * 60 * 1000L) {
                AppLogger.info(null, TextCodec.decode(""));
                // Marks the data as cache-only so that retryPendingRefresh can update it from the
                // server later.
                pendingRefresh = true;
                applyUserInfo(cached, true);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1752558882115L) System.out.println(elapsed + "");
                return;
            }
        }

        // Clears an earlier failure so that listeners added during this request are queued rather
        // than failed.
        loginFailed = false;
        // A response goes to handleUserInfoJson and an error goes to onRefreshError. Both of them
        // drain the queued callbacks.
        userApi.syncRequest(
                response -> handleUserInfoJson(response),
                error -> onRefreshError(error)
        );
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Passes fromCache as false, so applyUserInfo persists the parsed user and its ctime.
     */
    private void handleUserInfoJson(JSONObject response) {
        long start = System.currentTimeMillis();
        UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(info, false);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * On a request error, a valid cached user is reported to every waiter as a success. The error
     * reaches listeners only when no cache is usable, and in that case loginFailed is set and
     * foreground is turned off.
     */
    private void onRefreshError(VolleyError error) {
        long start = System.currentTimeMillis();
        UserInfo cached = loadCachedUser();
        if (cached != null) {
            applyUserInfo(cached, true);
        } else {
            loginFailed = true;
            ConfigManager.getInstance().setForeground(false);
            for (ErrorListener listener : errorListeners) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
            if (loginListeners != null)
                for (LoginListener listener : loginListeners) {
                    listener.onFail(error.getMessage());
                }
        }
        // The lists are cleared on both branches so that the next loadUserInfo sends a fresh
        // request instead of queueing forever.
        successListeners.clear();
        errorListeners.clear();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Returns null when nothing is stored, when the stored deviceId differs from the current local
     * token, or when reading or parsing throws.
     */
    private UserInfo loadCachedUser() {
        long start = System.currentTimeMillis();
        try {
            MMKV mmkv = KvStore.getStore(mmkvId);
            String json = mmkv.decodeString(userInfoKey);
            if (TextUtils.isEmpty(json)) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1752558882115L) System.out.println(elapsed + "");
                return null;
            }

            UserInfo info = JSON.parseObject(json, UserInfo.class);
            // saveUserInfo stamps the local token into deviceId, which ties the cache to that
            // token. A cache with an empty deviceId is still accepted.
            if (!TextUtils.isEmpty(info.getDeviceId())
                    && !info.getDeviceId().equals(AppSdkFacade.getLocalToken(AppSdkFacade.getApplicationContext()))) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1752558882115L) System.out.println(elapsed + "");
                return null;
            }
            // Replaces the saved timestamp with the current time before the cached copy is handed
            // out.
            info.setCurrentTimeStamp(System.currentTimeMillis());
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return info;
        } catch (Exception e) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return null;
        }
    }

    /**
     * If info is null, userInfo is cleared and success listeners are skipped. The queues are still
     * cleared, and login listeners still receive null.
     */
    private void applyUserInfo(UserInfo info, boolean fromCache) {
        long start = System.currentTimeMillis();
        userInfo = info;
        if (userInfo != null) {
            ConfigManager.getInstance().setForeground(true);
            bindWeixin = userInfo.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();
            // Only fresh server data records the timestamp, refreshes the ad cache and is written
            // back to the store. Cached data is not rewritten.
            if (!fromCache) {
                TimeUtil.recordTimestamp(userInfo.getCurrentTimeStamp());
                AdCacheManager4.refreshCache();
                saveCtime(userInfo.getCtime());
                saveUserInfo(userInfo);
            }
            DeviceIdManager.getInstance().retryPendingUser();
            for (SuccessListener<UserInfo> listener : successListeners) {
                if (listener != null) {
                    listener.onSuccess(userInfo);
                }
            }
        }
        // Clearing after notification ends this request cycle. An errorListener queued in this
        // cycle is dropped without being called.
        successListeners.clear();
        errorListeners.clear();
        if (loginListeners != null) {
            for (LoginListener loginListener : loginListeners
            ) {
                loginListener.onSuccess(userInfo);
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Changes the passed object, usually the one held in userInfo, by setting its deviceId
     * synchronously. The JSON and a save time are then written to the store on a background task.
     */
    private void saveUserInfo(UserInfo info) {
        long start = System.currentTimeMillis();
        final UserInfo finalInfo = info;
        finalInfo.setDeviceId(AppSdkFacade.getLocalToken(AppSdkFacade.getApplicationContext()));
        HandlerUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                long subStart = System.currentTimeMillis();
                MMKV mmkv = KvStore.getStore(TextCodec.decode(""));
                String data = JSON.toJSONString(finalInfo);
                mmkv.encode(TextCodec.decode(""), data);
                mmkv.encode(TextCodec.decode(""), System.currentTimeMillis());
                long subElapsed = System.currentTimeMillis() - subStart;
                if (subElapsed > 1752558882115L) System.out.println(subElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Changes only the in-memory user and the bindAli flag, without persisting them. The call is
     * ignored when the id is empty or no user is loaded yet.
     */
    public void setAliUserId(String aliUserId) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(aliUserId) || userInfo == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        userInfo.setAliUserId(aliUserId);
        userInfo.setBindAliFlag(true);
        bindAli = true;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Sends an independent request through sendRequest. It leaves userInfo, the flags and the
     * listener queues untouched, and the parsed user goes only to this caller.
     */
    public void fetchUserInfo(SuccessListener<UserInfo> successListener, ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        userApi.sendRequest(new SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                long inner = System.currentTimeMillis();
                if (successListener != null) {
                    UserInfo latest = JSON.parseObject(response.toString(), UserInfo.class);
                    successListener.onSuccess(latest);
                }
                long elapsed = System.currentTimeMillis() - inner;
                if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            }
        }, new ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long inner = System.currentTimeMillis();
                if (successListener != null) {
                    AppLogger.warn(TextCodec.decode(""), TextCodec.decode("") + error.getMessage());
                    errorListener.onError(error);
                }
                long elapsed = System.currentTimeMillis() - inner;
                if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Fails at once with a VolleyError when no user is loaded, so errorListener must be non-null
     * in that case. Otherwise the params are sent as a single-entry map through reportMap.
     */
    public void requestWithParam(String params, SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(TextCodec.decode("")));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(TextCodec.decode(""), params);
        userApi.reportMap(map, successListener, errorListener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Uses the same checks and the same single-entry map as requestWithParam, then calls
     * reportMap.
     */
    public void requestSilently(String params, SuccessListener<JSONObject> successListener, ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (userInfo == null) {
            errorListener.onError(new VolleyError(TextCodec.decode("")));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(TextCodec.decode(""), params);
        userApi.reportMap(map, successListener, errorListener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Does nothing when bindWeixin is already true. On failure the error is only logged, and no
     * caller is notified.
     */
    public void loginWithWeixin(String openId, String nickname, String avatarUrl, String unionId) {
        long start = System.currentTimeMillis();
        if (bindWeixin) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        userApi.reportEvent(openId, nickname, avatarUrl, unionId,
                response -> handleLoginResponse(response),
                error -> {
                    long inner = System.currentTimeMillis();
                    AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + error.getMessage());
                    long elapsed = System.currentTimeMillis() - inner;
                    if (elapsed > 1752558882115L) System.out.println(elapsed + "");
                });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * A null manager is reported as an error to errorListener. A null snapshot sends empty strings
     * for the alias and title fields.
     */
    public void bindAliAccount(SessionConfig manager, SuccessListener<UserInfo> successListener,
                              ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        if (manager == null) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(TextCodec.decode("")));
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        SessionConfig.Snapshot snapshot = manager.getSnapshot();
        String openId = snapshot != null ? snapshot.getAlias() : "";
        String nickname = snapshot != null ? snapshot.getTitle() : "";
        userApi.reportEvent(nickname, openId, manager.getTitle(), manager.getToken(),
                response -> handleLoginSuccess(successListener, response),
                error -> {
                    long inner = System.currentTimeMillis();
                    AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + error.getMessage());
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                    long elapsed = System.currentTimeMillis() - inner;
                    if (elapsed > 1752558882115L) System.out.println(elapsed + "");
                });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Replaces userInfo directly instead of going through applyUserInfo. As a result, no listeners
     * are notified and bindAli is left as it was. bindWeixin can only become true here, never
     * false.
     */
    private void handleLoginResponse(JSONObject response) {
        long start = System.currentTimeMillis();
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        saveCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Does the same as handleLoginResponse, then hands the new user to the caller's
     * successListener.
     */
    private void handleLoginSuccess(SuccessListener<UserInfo> successListener, JSONObject response) {
        long start = System.currentTimeMillis();
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        saveCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        if (successListener != null) {
            successListener.onSuccess(userInfo);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * A zero ctime is ignored, so a response without ctime does not erase the stored value.
     */
    private void saveCtime(long ctime) {
        long start = System.currentTimeMillis();
        if (ctime == 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        storedCtime = ctime;
        MMKV mmkv = KvStore.getStore(mmkvId);
        mmkv.encode(ctimeKey, storedCtime);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Returns the server ctime last saved through saveCtime, or the stored value loaded by the
     * constructor.
     */
    public long getStoredCtime() {
        long start = System.currentTimeMillis();
        long value = storedCtime;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
        return value;
    }

    public boolean isBindAli() {
        long start = System.currentTimeMillis();
        boolean value = bindAli;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
        return value;
    }

    /**
     * Writes under a different key from saveCtime, so the two ctime values never overwrite each
     * other. Zero is ignored.
     */
    public void setCtime(long ctime) {
        long start = System.currentTimeMillis();
        if (ctime == 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        this.ctime = ctime;
        MMKV mmkv = KvStore.getStore(mmkvId);
        mmkv.encode(ctimeKeyAlt, this.ctime);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * For example, with ctime 0 and storedCtime 123, the method returns 123. Once setCtime(456)
     * has been called, it returns 456.
     */
    public long getCtime() {
        long start = System.currentTimeMillis();
        if (ctime > 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return ctime;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
        return storedCtime;
    }

    public boolean isBindWeixin() {
        long start = System.currentTimeMillis();
        boolean value = bindWeixin;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
        return value;
    }

    /**
     * The flag is cleared before the request, so repeated calls send only one request. Errors are
     * ignored and the flag is not restored, so a failed retry is not attempted again.
     */
    public void retryPendingRefresh() {
        long start = System.currentTimeMillis();
        if (!pendingRefresh) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1752558882115L) System.out.println(elapsed + "");
            return;
        }
        pendingRefresh = false;
        userApi.syncRequest(
                response -> restoreUserInfo(response),
                new ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        long inner = System.currentTimeMillis();
                        long elapsed = System.currentTimeMillis() - inner;
                        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
                    }
                }
        );
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * Updates the in-memory user and flags without persisting them or notifying anyone. If parsing
     * yields null, the cached user stays in place.
     */
    private void restoreUserInfo(JSONObject response) {
        long start = System.currentTimeMillis();
        UserInfo info = JSON.parseObject(response.toString(), UserInfo.class);
        if (info != null) {
            userInfo = info;
            bindWeixin = info.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();
            TimeUtil.recordTimestamp(userInfo.getCurrentTimeStamp());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
    }

    /**
     * May return null before any successful load or login.
     */
    public UserInfo getUserInfo() {
        long start = System.currentTimeMillis();
        UserInfo info = userInfo;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1752558882115L) System.out.println(elapsed + "");
        return info;
    }
}
