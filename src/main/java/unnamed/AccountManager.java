/*
 * Implements the in-app purchase and membership service on top of ApiClient4, keeping membership
 * expiry, a token, the last refresh time and a device fingerprint both in fields and in an MMKV
 * store. A purchase first asks the server for an order, persists the returned expiry, decrypts the
 * returned payload, then hands off by type to an order service, a pay service or an immediate
 * failure. For the order and pay paths, each outcome goes to the caller's callbacks and to an
 * analytics event. getMemberInfo serves cached membership while the fingerprint matches, otherwise
 * it fetches from the server and writes the fields and store together. Only setUserId assigns
 * userId, so until it is called the requests that send userId send null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are loaded once in the constructor and afterwards changed through the static helpers at
 * the bottom. updateExpireTime writes to the store as well, while the set helpers change memory
 * only.
 */
public class AccountManager implements InnerBuyService {
    /**
     * Keys and store name come from TextCodec at class load. STORE_NAME is the store that
     * clearCache wipes and that saveExpireTime writes to.
     */
    private static final String STORE_NAME = TextCodec.decode("");
    private static final String EXPIRE_KEY = TextCodec.decode("");
    private static final String TOKEN_KEY = TextCodec.decode("");
    private static final String REFRESH_TIME_KEY = TextCodec.decode("");
    private static final String DEVICE_INFO_KEY = TextCodec.decode("");

    private Application application;
    private String userId;
    private ApiClient4 apiClient;
    /**
     * Zero means no known membership; getMemberInfo treats any positive value as a valid cached
     * membership.
     */
    private long expireTime;
    /**
     * Millisecond timestamp of the last successful membership fetch, or 0 when there has been none
     * or after a fingerprint reset.
     */
    private long lastRefreshTime;
    private String cachedToken;
    /**
     * Fingerprint read from the store at construction and compared with buildDeviceInfo in
     * getMemberInfo. It is not reassigned after construction.
     */
    private String deviceInfo;

    public AccountManager(Application app) {
        this.application = app;
        this.apiClient = new ApiClient4(app);
        // Restores persisted state. Missing longs read as 0, so a fresh install starts with no
        // membership and no refresh time. A missing deviceInfo is covered by the TextUtils.isEmpty
        // check in getMemberInfo.
        MMKV mmkv = KvStore.open(TextCodec.decode(""));
        expireTime = mmkv.decodeLong(TextCodec.decode(""), 0L);
        lastRefreshTime = mmkv.decodeLong(TextCodec.decode(""));
        cachedToken = mmkv.decodeString(TextCodec.decode(""), "");
        deviceInfo = mmkv.decodeString(TextCodec.decode(""));
    }

    // Fingerprint of the current configuration; when it changes the cached member data is dropped.
    private String buildDeviceInfo() {
        // Concatenates a config value, the SDK version and the param store name. A change in any
        // one of them yields a different string and triggers the cache reset in getMemberInfo.
        return ConfigReader.read(application).optString(TextCodec.decode(""))
                + AppSdkFacade.getSdkVersion()
                + AppSdkFacade.getParamStore().getName();
    }

    private void clearCache() {
        // clearAll removes every key in that store, not only the ones this class writes.
        KvStore.open(STORE_NAME).clearAll();
    }

    /**
     * Persists the fingerprint together with the expiry so that a later getMemberInfo compares
     * against the configuration that was current when this expiry was saved.
     */
    private void saveExpireTime(long time) {
        this.expireTime = time;
        MMKV mmkv = KvStore.open(STORE_NAME);
        mmkv.encode(EXPIRE_KEY, time);
        mmkv.encode(DEVICE_INFO_KEY, buildDeviceInfo());
    }

    private void failPurchase(Activity activity, String orderId, String productId, int type,
                              final SuccessCallback<PurchaseResult> success,
                              FailureCallback failure) {
        failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
    }

    /**
     * Success calls the caller first and then logs the event with code 200 and an empty message.
     * Errors forward the pay service's code and message unchanged to both the caller and the
     * analytics event.
     */
    private void launchPayment(Activity activity, final String orderId, final int type,
                               final String payInfo,
                               final SuccessCallback<PurchaseResult> success,
                               final FailureCallback failure) {
        PayService pay = ServiceLocator.get(PayService.class);
        pay.pay(activity, payInfo, orderId, new PayCallback2() {
            @Override
            public void onSuccess() {
                StateReporter.reportEvent(orderId);
                PurchaseResult result = new PurchaseResult();
                result.setOrderId(orderId);
                success.onSuccess(result);
                reportPurchaseEvent(AccountManager.this, orderId, type, 200, "");
            }

            @Override
            public void onError(int code, String msg) {
                StateReporter.reportCode(code, msg);
                failure.onFailure(new ErrorInfo(code, msg));
                reportPurchaseEvent(AccountManager.this, orderId, type, code, msg);
            }
        });
    }

    /**
     * Entry used by purchase for type 4; it routes straight to failPurchase.
     */
    public static void startPurchase(AccountManager manager, final Activity activity, final String orderId,
                                     final String productId, final int type,
                                     final SuccessCallback<PurchaseResult> success,
                                     final FailureCallback failure) {
        manager.failPurchase(activity, orderId, productId, type, success, failure);
    }

    public static void startPayment(AccountManager manager, final Activity activity, final String orderId,
                                    final int type, final String attach,
                                    final SuccessCallback<PurchaseResult> success,
                                    final FailureCallback failure) {
        manager.launchPayment(activity, orderId, type, attach, success, failure);
    }

    /**
     * When called from purchase, productId actually holds the server-issued orderId. That value
     * becomes the result's orderId and the id in the analytics event. The order is placed with the
     * application context, so no Activity is needed on this path.
     */
    private void requestOrderInternal(final String productId, final String attach, final int type,
                                      final SuccessCallback<PurchaseResult> success,
                                      final FailureCallback failure) {
        OrderService orderService = ServiceLocator.get(OrderService.class);
        orderService.placeOrder(application, attach, new PayCallback3() {
            @Override
            public void onSuccess() {
                StateReporter.reportEvent(productId);
                PurchaseResult result = new PurchaseResult();
                result.setOrderId(productId);
                success.onSuccess(result);
                reportPurchaseEvent(AccountManager.this, productId, type, 200, "");
            }

            @Override
            public void onFailure(int code, String msg) {
                StateReporter.reportCode(code, msg);
                failure.onFailure(new ErrorInfo(code, msg));
                reportPurchaseEvent(AccountManager.this, productId, type, code, msg);
            }
        });
    }

    public static void requestOrder(AccountManager manager, String productId, String attach, int payType,
                                    SuccessCallback<PurchaseResult> success,
                                    FailureCallback failure) {
        manager.requestOrderInternal(productId, attach, payType, success, failure);
    }

    /**
     * A JSONException is only printed; the event is still sent with whichever fields were added
     * before it.
     */
    private void reportEvent(String orderId, int type, int code, String msg) {
        JSONObject data = new JSONObject();
        try {
            data.put(TextCodec.decode(""), orderId);
            data.put(TextCodec.decode(""), type);
            data.put(TextCodec.decode(""), code);
            data.put(TextCodec.decode(""), msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsService analytics = ServiceLocator.get(AnalyticsService.class);
        analytics.sendEvent(TextCodec.decode(""), data);
    }

    public static void reportPurchaseEvent(AccountManager manager, String productId, int payType, int code,
                                           String msg) {
        manager.reportEvent(productId, payType, code, msg);
    }

    // ----- FunctionInnerBuy implementation methods -----

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void getProductList(String param, final SuccessCallback<JSONArray> success, final FailureCallback failure) {
        // param may be null, as getAllProducts passes. Success requires an array under the decoded
        // key: an empty array still succeeds, while a missing or non-array value fails with code
        // -1.
        apiClient.sendOptionalTokenRequest(param,
                new ApiCallbacks.SuccessListener() {
                    public void handleResponse(JSONObject response) {
                        JSONArray arr = response.optJSONArray(TextCodec.decode(""));
                        if (arr != null) {
                            success.onSuccess(arr);
                        } else {
                            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((JSONObject) o);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        failure.onFailure(ErrorInfo.from(error));
                    }
                });
    }

    @Override
    public void verifyToken(final String token, final SuccessCallback<String> success, final FailureCallback failure) {
        // An empty or null token fails with code -1 before any cache or network check. The failure
        // callback is null-checked only on this path.
        if (TextUtils.isEmpty(token)) {
            if (failure != null) {
                failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
            }
            return;
        }
        // Once a token is cached, verification is purely local. For example, with cached "A",
        // token "A" succeeds and token "B" fails with code 2, with no request sent.
        if (!TextUtils.isEmpty(cachedToken)) {
            if (cachedToken.equals(token)) {
                success.onSuccess(TextCodec.decode(""));
            } else {
                failure.onFailure(new ErrorInfo(2, TextCodec.decode("")));
            }
            return;
        }
        apiClient.submitPayload(token,
                new ApiCallbacks.SuccessListener() {
                    public void handleResponse(JSONObject response) {
                        int status = response.optInt(TextCodec.decode(""));
                        // A status of 1 caches the token in memory and in the store, so later
                        // calls take the local branch above. Statuses 2 and 3 pass their own code
                        // on. Any other value, including a missing field that optInt reads as 0,
                        // fails with code 0.
                        switch (status) {
                            case 1:
                                setCachedToken(AccountManager.this, token);
                                MMKV mmkv = KvStore.open(TextCodec.decode(""));
                                mmkv.encode(TextCodec.decode(""), token);
                                success.onSuccess(TextCodec.decode(""));
                                break;
                            case 2:
                                failure.onFailure(new ErrorInfo(2, TextCodec.decode("")));
                                break;
                            case 3:
                                failure.onFailure(new ErrorInfo(3, TextCodec.decode("")));
                                break;
                            default:
                                failure.onFailure(new ErrorInfo(0, TextCodec.decode("")));
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((JSONObject) o);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // Network errors are reported as code 500 with the Volley message, unlike
                        // the other methods that use ErrorInfo.from.
                        failure.onFailure(new ErrorInfo(500, error.getMessage()));
                    }
                });
    }

    @Override
    public void purchaseViaApp(PurchaseParams params,
                               final SuccessCallback<PurchaseResult> success,
                               final FailureCallback failure) {
        // Fails with -1 before any request when the required package is not installed.
        if (!PackageUtils.isPackageInstalled(application, TextCodec.decode(""))) {
            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
            return;
        }
        // The request always carries type 2 for this path.
        apiClient.sendBatchRequest(userId, params.getProductId(), 2,
                new ApiCallbacks.SuccessListener() {
                    public void handleResponse(JSONObject response) {
                        if (response == null) {
                            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
                            return;
                        }
                        String payload = response.optString(TextCodec.decode(""));
                        String orderId = response.optString(TextCodec.decode(""));
                        long expire = response.optLong(TextCodec.decode(""));
                        // Expiry is persisted, along with the fingerprint, before decryption. A
                        // payload that fails to decrypt still leaves the new expiry stored while
                        // the caller gets a -1 failure.
                        updateExpireTime(AccountManager.this, expire);
                        try {
                            String decrypted = CryptoUtil.decrypt(payload);
                            PayService payService = ServiceLocator.get(PayService.class);
                            // The decrypted payload is handed to the pay service for storage, and
                            // only then is success reported with the server's orderId.
                            payService.saveEncryptedToken(AppSdkFacade.getApplicationContext(), decrypted);
                            PurchaseResult result = new PurchaseResult();
                            result.setOrderId(orderId);
                            success.onSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((JSONObject) o);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        failure.onFailure(ErrorInfo.from(error));
                    }
                });
    }

    @Override
    public void getPurchaseRecords(SuccessCallback<JSONArray> success, FailureCallback failure) {
        apiClient.sendTokenRequest(userId,
                new ApiCallbacks.SuccessListener() {
                    public void handleResponse(JSONObject response) {
                        JSONArray arr = response.optJSONArray(TextCodec.decode(""));
                        if (arr != null) {
                            success.onSuccess(arr);
                        } else {
                            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((JSONObject) o);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        failure.onFailure(ErrorInfo.from(error));
                    }
                });
    }

    @Override
    public void getAllProducts(SuccessCallback<JSONArray> success, FailureCallback failure) {
        // Passing null asks for the full list through the same request and parsing as
        // getProductList.
        getProductList(null, success, failure);
    }

    @Override
    public void purchaseDefault(PurchaseParams params,
                                SuccessCallback<PurchaseResult> success,
                                FailureCallback failure) {
        // Type 1 routes to requestOrder, which does not use the Activity, so a null top activity
        // is not touched on this path.
        Activity activity = ActivityUtils.getTopActivity();
        purchase(activity, 1, params, success, failure);
    }

    @Override
    public void purchase(Activity activity, int type,
                         PurchaseParams params,
                         SuccessCallback<PurchaseResult> success,
                         FailureCallback failure) {
        // Only types 0, 1, 2 and 4 are accepted; for example, type 3 fails with code -1 and sends
        // nothing.
        if (type != 0 && type != 1 && type != 2 && type != 4) {
            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
            return;
        }
        // Type 0 is treated as type 1, so both go through the order service below.
        if (type == 0) {
            type = 1;
        }
        final String productId = params.getProductId();
        // Copy of the possibly remapped type, captured by the anonymous listener.
        final int finalType = type;
        apiClient.submitRangeQuery(userId, productId, params.getAmount(), type,
                params.getExtra(),
                new ApiCallbacks.SuccessListener() {
                    public void handleResponse(JSONObject response) {
                        if (response == null) {
                            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
                            return;
                        }
                        String orderId = response.optString(TextCodec.decode(""));
                        String attach = response.optString(TextCodec.decode(""));
                        long expire = response.optLong(TextCodec.decode(""));
                        // Like purchaseViaApp, the expiry and fingerprint are saved before
                        // decryption, so they persist even if the rest of this handler fails.
                        updateExpireTime(AccountManager.this, expire);
                        try {
                            String decrypted = CryptoUtil.decrypt(attach);
                            // Dispatch by type: 1 places an order with the decrypted attach, 2
                            // launches payment with it, and 4 goes to startPurchase. Earlier
                            // validation means no other value reaches here.
                            if (finalType == 1) {
                                requestOrder(AccountManager.this, orderId, decrypted, finalType, success, failure);
                            } else if (finalType == 2) {
                                startPayment(AccountManager.this, activity, orderId, finalType, decrypted,
                                        success, failure);
                            } else if (finalType == 4) {
                                startPurchase(AccountManager.this, activity, orderId, productId, finalType,
                                        success, failure);
                            }
                        } catch (Exception e) {
                            StateReporter.reportCode(-1, TextCodec.decode(""));
                            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((JSONObject) o);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // The reported message is a decoded prefix joined to the error's own
                        // message; the caller receives the ErrorInfo unchanged.
                        ErrorInfo info = ErrorInfo.from(error);
                        StateReporter.reportCode(info.getCode(), TextCodec.decode("") + info.getMessage());
                        failure.onFailure(info);
                    }
                });
    }

    @Override
    public void getMemberInfo(final SuccessCallback<MemberInfo> success) {
        // An empty stored fingerprint, as on first run, skips the check. A mismatch wipes the
        // store and resets all three cached values, forcing the network fetch below.
        if (!TextUtils.isEmpty(deviceInfo) && !buildDeviceInfo().equals(deviceInfo)) {
            clearCache();
            expireTime = 0L;
            cachedToken = "";
            lastRefreshTime = 0L;
        }
        // A positive expiry is served from memory without checking it against the current time.
        if (expireTime > 0L) {
            MemberInfo result = new MemberInfo();
            result.setExpireTime(expireTime);
            result.setToken(cachedToken);
            success.onSuccess(result);
            return;
        }
        // With no expiry, a recent refresh still short-circuits: the cached empty membership is
        // returned if TimeUtil.isWithinPeriod accepts the current time against lastRefreshTime.
        // This avoids refetching for a non-member.
        if (lastRefreshTime > 0 && TimeUtil.isWithinPeriod(System.currentTimeMillis(), lastRefreshTime)) {
            MemberInfo result = new MemberInfo();
            result.setExpireTime(expireTime);
            result.setToken(cachedToken);
            success.onSuccess(result);
            return;
        }
        apiClient.sendEmptyRequest(new ApiCallbacks.SuccessListener() {
            public void handleResponse(JSONObject response) {
                String className = response.optString(TextCodec.decode(""));
                long expire = response.optLong(TextCodec.decode(""));
                // A className equal to the decoded constant is stored and returned as an empty
                // token.
                if (TextCodec.decode("").equals(className)) {
                    className = "";
                }
                MemberInfo result = new MemberInfo();
                result.setExpireTime(expire);
                result.setToken(className);
                // Memory is updated first, then the same values plus the current fingerprint are
                // written to the store, and only then is the caller notified.
                setExpireTime(AccountManager.this, expire);
                setCachedToken(AccountManager.this, className);
                setLastRefreshTime(AccountManager.this, System.currentTimeMillis());
                MMKV mmkv = KvStore.open(TextCodec.decode(""));
                mmkv.encode(TextCodec.decode(""), expire);
                mmkv.encode(TextCodec.decode(""), className);
                mmkv.encode(TextCodec.decode(""), getLastRefreshTime(AccountManager.this));
                mmkv.encode(TextCodec.decode(""), getDeviceInfo(AccountManager.this));
                success.onSuccess(result);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((JSONObject) o);
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // A network error is reported as success with no membership. Nothing is cached and
                // lastRefreshTime is unchanged, so the next call tries the server again.
                MemberInfo result = new MemberInfo();
                result.setExpireTime(0L);
                result.setToken("");
                success.onSuccess(result);
            }
        });
    }

    @Override
    public void queryOrderStatus(String orderId, final SuccessCallback<OrderStatus> success,
                                 final FailureCallback failure) {
        apiClient.sendOptionalQuery(orderId,
                new ApiCallbacks.SuccessListener() {
                    public void handleResponse(JSONObject response) {
                        // fastjson maps the response fields onto OrderStatus; only a null result
                        // becomes a -1 failure.
                        OrderStatus status = JSON.parseObject(response.toString(), OrderStatus.class);
                        if (status != null) {
                            success.onSuccess(status);
                        } else {
                            failure.onFailure(new ErrorInfo(-1, TextCodec.decode("")));
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((JSONObject) o);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        failure.onFailure(ErrorInfo.from(error));
                    }
                });
    }

    @Override
    public void setUserId(String id) {
        this.userId = id;
    }

    /**
     * Persists the expiry and current fingerprint through saveExpireTime, unlike setExpireTime,
     * which changes memory only.
     */
    public static void updateExpireTime(AccountManager manager, long time) {
        manager.saveExpireTime(time);
    }

    /**
     * Updates the in-memory expiry only and returns the value passed in.
     */
    public static long setExpireTime(AccountManager manager, long time) {
        manager.expireTime = time;
        return time;
    }

    /**
     * In-memory token only; callers write it to the store themselves where needed.
     */
    public static String setCachedToken(AccountManager manager, String token) {
        manager.cachedToken = token;
        return token;
    }

    public static long setLastRefreshTime(AccountManager manager, long time) {
        manager.lastRefreshTime = time;
        return time;
    }

    /**
     * Builds a fresh fingerprint from current configuration rather than returning the stored
     * deviceInfo field.
     */
    public static String getDeviceInfo(AccountManager manager) {
        return manager.buildDeviceInfo();
    }

    public static long getLastRefreshTime(AccountManager manager) {
        return manager.lastRefreshTime;
    }
}
