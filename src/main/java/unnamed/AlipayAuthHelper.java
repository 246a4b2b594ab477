/*
 * Connects an app's login and payment flow to the Alipay SDK and a backend reached through
 * ServerRequestSender. Login first checks the UserSession for an existing user, then asks the
 * server for an encoded auth string, decodes it and runs the SDK's AuthTask on a background
 * thread. The SDK result is handled on the main thread, where a user id and auth code are
 * exchanged with the server through startAuth, or fetched first through requestAuthUrl. Payment
 * runs PayTask on a background thread in the same way. init must run before login or pay, because
 * it creates the shared authService that every server call uses.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the login flow inherited from BaseLoginManager and the PayService contract, so
 * one instance serves login and pay calls.
 */
public class AlipayAuthHelper extends BaseLoginManager implements PayService {

    private static final String logTag = StringCodec.decode("");
    /**
     * Created in init; every server call in this class goes through it, so login and pay must not
     * run before init.
     */
    private ServerRequestSender authService;
    /**
     * Wall-clock time of the last login request that was sent; zero means none has been sent yet,
     * which turns off the one-second guard in doLogin.
     */
    private long lastLoginTime;


    /**
     * Called when the first server request in doLogin fails; it reports a fixed message through
     * failWith and ignores the VolleyError details.
     */
    private void onLoginError(LoginCallback callback, VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        failWith(StringCodec.decode(""), callback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Inspects the raw response string returned by a failed payment. It parses it as JSON, takes a
     * nested object and one string field from it, and forwards the whole string with the user id
     * through postSimple unless that field equals one fixed value. Empty input is skipped, and a
     * JSONException, such as a missing key, only prints a stack trace, so nothing is sent.
     */
    private void handleResponse(String response, String aliUserId) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject = jsonObject.getJSONObject(StringCodec.decode(""));
                String bizMsg = jsonObject.getString(StringCodec.decode(""));
                if (!StringCodec.decode("").equals(bizMsg)) {
                    authService.postSimple(response, aliUserId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Calls super.init first and only then builds authService from appContext, so the sender sees
     * whatever the superclass set up.
     */
    @Override
    public void init(Application application) {
        long currentTimeMillis = System.currentTimeMillis();
        super.init(application);
        authService = new ServerRequestSender(appContext);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879231L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sends the first login request and routes its result to handleAuthUrl or onLoginError.
     */
    private void doLogin(Activity activity, boolean showLoginUI, LoginCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated login attempts within one second
        if (lastLoginTime != 0 && System.currentTimeMillis() - lastLoginTime < 1000) {
            AppLogger.info(logTag,
                    StringCodec.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1752558879232L) {
                System.out.println(l + "");
            }
            return;
        }

        // The timestamp is stored before the request is sent, so the guard also holds while that
        // request is still in flight.
        lastLoginTime = System.currentTimeMillis();
        // showLoginUI is passed through as handleAuthUrl's useWebView flag, which picks the suffix
        // appended to the auth string.
        authService.getRequest(
                response -> handleAuthUrl(showLoginUI, activity, callback, response),
                error -> onLoginError(callback, error));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Opens authUrl in an external activity through an intent with a fixed action.
     */
    @Override
    public void openBrowser(Context ctx, String authUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        Uri uri = Uri.parse(authUrl);
        Intent intent = new Intent(StringCodec.decode(""), uri);
        // FLAG_ACTIVITY_NEW_TASK is needed because ctx may be an application context, and Android
        // refuses to start an activity from a non-Activity context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Runs on the thread chosen by pay. It maps the SDK's result map to the PayCallback2 methods
     * on the main thread.
     */
    private void runAlipayPay(Activity activity, String orderInfo, PayCallback2 callback, String aliUserId) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // Checks that a required class is present before using the SDK; if it is missing, the
            // catch below reports code 501.
            Class.forName(StringCodec.decode(""));
            final PayTask payTask = new PayTask(activity);

            // payV2 blocks until the user finishes or leaves the payment screen, which is why pay
            // runs this method on a background thread.
            final Map<String, String> result = payTask.payV2(orderInfo, true);

            // The callback runs on the main thread, so callers can touch the UI from it.
            HandlerUtils.postToMainThread(new Runnable() {
                public void run() {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    if (result != null) {
                        String resultStatus = result.get(StringCodec.decode(""));
                        String resultMemo = result.get(StringCodec.decode(""));

                        if (StringCodec.decode("").equals(resultStatus)) {
                            callback.onSuccess();
                        } else {
                            try {
                                // A non-success status that is numeric is passed through as the
                                // error code; for example, a status of "6001" gives onError(6001,
                                // memo).
                                int intValue = Integer.parseInt(resultStatus);
                                callback.onError(intValue, resultMemo);
                            } catch (Exception e) {
                                // A status that is null or not a number falls back to code 500.
                                callback.onError(500, StringCodec.decode(""));
                            }
                            try {
                                // Any exception from the follow-up report is swallowed, so it
                                // cannot undo the onError already delivered.
                                handleResponse(result.get(StringCodec.decode("")), aliUserId);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // A null result map from the SDK is reported as code 502.
                        callback.onError(502, StringCodec.decode(""));
                    }
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1752558879231L) {
                        System.out.println(l1 + "");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // Unlike the other outcomes, this one is delivered on the calling background thread,
            // not posted to the main thread.
            callback.onError(501, StringCodec.decode(""));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Runs on a BackgroundExecutor thread. It calls the SDK's blocking authV2 with the decoded
     * auth string and handles the result on the main thread.
     */
    private void runAlipayAuth(Activity activity, String orderInfo, LoginCallback callback, String aliUserId) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            Class.forName(StringCodec.decode(""));
            // Both branches report event type 1 with different messages, which records whether
            // canResolveIntent succeeded before the auth screen opens.
            if (SystemCapabilityChecker.canResolveIntent(activity.getApplicationContext())) {
                reportEvent( 1, StringCodec.decode(""), null, null);
            } else {
                reportEvent(1, StringCodec.decode(""), null, null);
            }
            final AuthTask authTask = new AuthTask(activity);
            final Map<String, String> result = authTask.authV2(orderInfo, true);

            HandlerUtils.postToMainThread(new Runnable() {
                public void run() {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    // ParsedParams splits the SDK result; getPrimary supplies the status compared
                    // below.
                    ParsedParams parsedParams = new ParsedParams(result, true);
                    String resultStatus = parsedParams.getPrimary();
                    AppLogger.info(StringCodec.decode(""),
                            StringCodec.decode("") + resultStatus);
                    if (StringCodec.decode("").equals(resultStatus)) {
                        String userId = parsedParams.getParsedPrimary();
                        String authCode = parsedParams.getParsedSecondary();
                        // When the SDK already returned an auth code, the server exchange starts
                        // at once. Otherwise the prefix is sent with aliUserId to get the user id
                        // and code from the server first.
                        if (!TextUtils.isEmpty(authCode)) {
                            startAuth(userId, authCode, callback);
                        } else {
                            requestAuthUrl(aliUserId, parsedParams.getPrefix(), callback);
                        }
                    } else {
                        // On a non-success status, the callback gets a fixed message plus the
                        // status, while the event report also carries the extra field.
                        String msg = String.format(StringCodec.decode(""), resultStatus, parsedParams.getExtra());
                        callback.onFailure(StringCodec.decode("") + resultStatus);
                        reportEvent(3, msg, null, null);
                    }
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1752558879231L) {
                        System.out.println(l1 + "");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // A missing SDK class is reported on the main thread, as the other auth outcomes are.
            HandlerUtils.postToMainThread(new Runnable() {
                public void run() {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    String msg = StringCodec.decode("");
                    callback.onFailure(msg);
                    reportEvent(3, msg, null, null);
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1752558879231L) {
                        System.out.println(l1 + "");
                    }
                }
            });
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Failure path for requestAuthUrl; the VolleyError is not included in the message.
     */
    private void onRequestError(LoginCallback callback, VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        String msg = StringCodec.decode("");
        callback.onFailure(msg);
        reportEvent( 3, msg, null, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Completes the two-step path: the two fields read from the server's JSON become the user id
     * and auth code for startAuth. optString returns an empty string for a missing key, so a
     * response without them still reaches startAuth.
     */
    private void onAuthUrlReceived(LoginCallback callback, JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        if (response != null) {
            startAuth(response.optString(StringCodec.decode("")),
                    response.optString(StringCodec.decode("")), callback);
        } else {
            String msg = StringCodec.decode("");
            callback.onFailure(msg);
            reportEvent(3, msg, null, null);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Asks the server for the user id and auth code when the SDK result had no auth code; the
     * response goes to onAuthUrlReceived.
     */
    private void requestAuthUrl(String aliUserId, String authCode, LoginCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        authService.postPairRequestAlt(aliUserId, authCode, response -> {
            onAuthUrlReceived(callback, response);
        }, error -> {
            onRequestError(callback, error);
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }



    /**
     * Unlike onRequestError, the message includes error.toString(), and the outcome is sent
     * through reportResult instead of reportEvent.
     */
    private void onAuthError(LoginCallback callback, String authCode, String aliUserId, VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        String msg = StringCodec.decode("") + error.toString();
        AppLogger.info(logTag, msg);
        callback.onFailure(msg);
        reportResult(false, msg, authCode, aliUserId);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Builds one event report: the type (1, 2 or 3 in this class), a message, one fixed pair, and
     * the two optional params only when they are non-empty. A JSONException leaves a partly filled
     * object, which is still sent.
     */
    private void reportEvent(int eventType, String errorCode, String param1, String param2) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCodec.decode(""), eventType);
            jsonObject.put(StringCodec.decode(""), errorCode);
            jsonObject.put(StringCodec.decode(""), StringCodec.decode(""));
            if (!TextUtils.isEmpty(param1)) {
                jsonObject.put(StringCodec.decode(""), param1);
            }
            if (!TextUtils.isEmpty(param2)) {
                jsonObject.put(StringCodec.decode(""), param2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdkFacade.reportWithParams(StringCodec.decode(""), jsonObject);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Final success step of a fresh login.
     */
    private void onAuthSuccess(String aliUserId, LoginCallback callback, String extra, JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        // This local UserSession hides the authService field of the same name inside this method.
        UserSession authService = ServiceLocator.get(UserSession.class);
        // The user id is saved with saveToken, so a later login call can find the session and skip
        // the whole flow.
        authService.saveToken(aliUserId);
        LoginResult loginResult = new LoginResult();
        loginResult.setUserId(aliUserId);
        callback.onSuccess(loginResult);
        String msg = StringCodec.decode("");
        AppLogger.info(logTag, msg);
        reportResult(true, msg, aliUserId, extra);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }
    
    /**
     * Reports the login outcome; the two optional values are added only when non-empty, in the
     * same way as reportEvent.
     */
    private void reportResult(boolean isSuccess, String errorMsg, String aliUserId, String extra) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCodec.decode(""), isSuccess);
            jsonObject.put(StringCodec.decode(""), errorMsg);
            if (!TextUtils.isEmpty(aliUserId)) {
                jsonObject.put(StringCodec.decode(""), aliUserId);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put(StringCodec.decode(""), extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppSdkFacade.reportWithParams(StringCodec.decode(""), jsonObject);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reads an encoded field from the server response, decodes and decompresses it into the string
     * passed to AuthTask, and starts the auth on a background thread.
     */
    private void handleAuthUrl(boolean useWebView, Activity activity, LoginCallback callback, JSONObject response) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (response != null && response.has(StringCodec.decode(""))) {
                String authUrl = StringCodec.decodeAndDecompress(response.getString(StringCodec.decode("")));
                // A suffix is appended only when the string does not already contain a fixed
                // marker, so a server value that already carries it is used unchanged.
                if (!authUrl.contains(StringCodec.decode(""))) {
                    if (useWebView) {
                        authUrl = authUrl + StringCodec.decode("");
                    } else {
                        authUrl = authUrl + StringCodec.decode("");
                    }
                }
                // optString gives an empty string when the key is absent, so the flow goes on
                // without a user id instead of failing.
                String aliUserId = response.optString(StringCodec.decode(""));
                runAuthInBackground(activity, authUrl, aliUserId, callback);
            } else {
                failWith(StringCodec.decode(""), callback);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            failWith(StringCodec.decode(""), callback);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Moves runAlipayAuth off the caller's thread because authV2 blocks.
     */
    private void runAuthInBackground(Activity activity, String orderInfo, String aliUserId, LoginCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
                    runAlipayAuth(activity, orderInfo, callback, aliUserId);
                });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Exchanges the user id and auth code with the server. Event type 2 is reported before the
     * request, so it records attempts, not results.
     */
    private void startAuth(String aliUserId, String authCode, LoginCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        reportEvent(2, StringCodec.decode(""), authCode, aliUserId);
        authService.postPairRequest(aliUserId, authCode, response -> {
            onAuthSuccess(aliUserId, callback, authCode, response);
        }, error -> {
            onAuthError(callback, authCode, aliUserId, error);
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Shared failure path: it notifies the callback first, then reports event type 3 with the same
     * message.
     */
    private void failWith(String msg, LoginCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        callback.onFailure(msg);
        reportEvent(3, msg, null, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879232L) {
            System.out.println(l + "");
        }
    }

    /**
     * Public entry for login. It returns the stored user at once when the session is already
     * logged in, without calling doLogin or touching the one-second guard.
     */
    @Override
    public void login(Activity activity, boolean showLoginUI, LoginCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        UserSession authService = ServiceLocator.get(UserSession.class);
        if (authService.isLoggedIn()) {
            String msg = StringCodec.decode("");
            // A cached login is also reported as a success, with the stored id and no extra value.
            reportResult(true, msg, authService.getUserInfo().getAliUserId(), null);
            LoginResult loginResult = new LoginResult();
            loginResult.setUserId(authService.getUserInfo().getAliUserId());
            callback.onSuccess(loginResult);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1752558879231L) {
                System.out.println(l + "");
            }
            return;
        }
        doLogin(activity, showLoginUI, callback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879231L) {
            System.out.println(l + "");
        }
    }

    /**
     * Runs the blocking payment on a BackgroundExecutor thread and returns at once; results come
     * later through callback, mostly on the main thread.
     */
    @Override
    public void pay(Activity activity, String orderInfo, String aliUserId, PayCallback2 callback) {
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            runAlipayPay(activity, orderInfo, callback, aliUserId);
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558879231L) {
            System.out.println(l + "");
        }
    }
}
