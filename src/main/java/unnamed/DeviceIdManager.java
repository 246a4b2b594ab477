/*
 * Fetches a query ID and then a device label from cn.shuzilm Main, and holds callers' work until
 * each answer arrives. init checks the app key, restores a stored ID, configures Main and calls
 * requestQueryId. Its callback, handleQueryResult, applies the ID, marks the manager ready, drains
 * pendingTasks on the main thread and then calls requestDeviceLabel. onDeviceLabel stores the
 * label and drains pendingCallbacks the same way. A valid ID that differs from the current one
 * goes to UserSession, or is parked in pendingUserId until retryPendingUser runs; getInstance
 * hands out the one shared instance.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {
    /**
     * Volatile, so the unsynchronized first null check in getInstance sees a fully built instance.
     */
    private static volatile DeviceIdManager instance;

    private Context appContext;
    /**
     * Counts invalid query results. handleQueryResult allows one new query after the first
     * failure.
     */
    private int retryCount = 0;
    /**
     * Set true once handleQueryResult finishes, whether the ID was valid or the retry ran out.
     * runWhenReady reads it to choose between posting a task and queueing it.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Null until onDeviceLabel runs. whenDeviceLabelReady queues callbacks while it is null.
     */
    private volatile String deviceLabel = null;
    /**
     * Copy-on-write lists let the main-thread drain iterate over a snapshot while other threads
     * append.
     */
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private List<BidCallback<String>> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * User ID held back by applyUserId when UserSession has no user info yet.
     */
    private String pendingUserId;

    private void requestQueryId() {
        long callStartTime = System.currentTimeMillis();
        final long startTime = SystemClock.elapsedRealtime();
        // The checksum is null if computeChecksum threw. The answer reaches handleQueryResult
        // together with this start time, which is used to report how long setup took.
        Main.getQueryID(appContext, AppSdkFacade.getAppName(), computeChecksum(), 1, (String result) -> handleQueryResult(startTime, result));
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * Sends the ID through UserSession. On success onSuccessResponse stores it; on a Volley error
     * only the network response is logged.
     */
    private void loadUserData(final String requestId) {
        long callStartTime = System.currentTimeMillis();
        ServiceLocator.get(UserSession.class)
                .requestWithParam(requestId, (JSONObject response) -> onSuccessResponse(requestId, response),
                        (VolleyError error) -> {
                            long callStartTime2 = System.currentTimeMillis();
                            AppLogger.info(StringDecoder.decode(""),
                                    StringDecoder.decode("") + error.networkResponse);
                            long callDuration2 = System.currentTimeMillis() - callStartTime2;
                            if (callDuration2 > 1752558882105L) {
                                System.out.println(callDuration2 + "");
                            }
                        });
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    private String computeChecksum() {
        long callStartTime = System.currentTimeMillis();
        String result;
        try {
            String channelName = AppSdkFacade.getChannelName();
            String token = AppSdkFacade.getLocalToken(appContext);
            // Channel name and local token are joined before hashing. The result is the lowercased
            // formatted CRC32, then this joined string, then one more decoded string.
            String raw = channelName + token;
            CRC32 crc32 = new CRC32();
            // getBytes uses the platform default charset, so the CRC of non-ASCII input depends on
            // it.
            crc32.update(raw.getBytes());
            long crcValue = crc32.getValue();
            String crcHex = String.format(StringDecoder.decode(""), crcValue).toLowerCase();
            result = crcHex + raw + StringDecoder.decode("");
        } catch (Exception exception) {
            long callDuration = System.currentTimeMillis() - callStartTime;
            if (callDuration > 1752558882105L) {
                System.out.println(callDuration + "");
            }
            return null;
        }
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
        return result;
    }

    /**
     * Runs the queued tasks in order, then empties the list. Every caller posts it to the main
     * thread, so every task runs there.
     */
    private void runPendingTasks() {
        long callStartTime = System.currentTimeMillis();
        if (pendingTasks.size() > 0) {
            for (Runnable runnable : pendingTasks) {
                runnable.run();
            }
            pendingTasks.clear();
        }
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882106L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * Reads deviceLabel when the posted call runs on the main thread, not at the time it was
     * posted.
     */
    private void deliverDeviceLabel(BidCallback callback) {
        long callStartTime = System.currentTimeMillis();
        callback.onSuccess(deviceLabel);
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    private void handleQueryResult(long startTime, String queryResult) {
        long callStartTime = System.currentTimeMillis();
        // a query ID made only of '0' characters counts as invalid
        boolean isValidResult = !TextUtils.isEmpty(queryResult) && queryResult.trim().chars().anyMatch(ch -> ch != '0');
        // Because of trim, " 00 " is also invalid. Input made only of whitespace trims to nothing,
        // so anyMatch is false and it is invalid too.
        boolean hasError = !isValidResult;

        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + queryResult);
        if (hasError) {
            String errorMsg = StringDecoder.decode("");
            AppLogger.error(StringDecoder.decode(""), errorMsg);
            if (AppSdkFacade.isReportingEnabled() && NetworkUtil.isNetworkConnected(appContext)) {
                EventReporter3.report(appContext, errorMsg, true);
            }
            // Trace: the first invalid answer makes retryCount 1 and asks again, returning without
            // marking ready. A second invalid answer makes it 2, so setup finishes with
            // isValidResult false.
            retryCount++;
            if (retryCount <= 1) {
                requestQueryId();
                long callDurationBeforeReturn = System.currentTimeMillis() - callStartTime;
                if (callDurationBeforeReturn > 1752558882105L) {
                    System.out.println(callDurationBeforeReturn + "");
                }
                return;
            }
        } else {
            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            applyUserId(queryResult);
        }
        // Time is measured from the requestQueryId call that produced this answer, so after a
        // retry it covers only the second query.
        long initDuration = SystemClock.elapsedRealtime() - startTime;
        String durationMsg = StringDecoder.decode("") + initDuration + StringDecoder.decode("");
        AppLogger.infoAtLevel(StringDecoder.decode(""), durationMsg, 2);
        LoadTimeReporter.report(StringDecoder.decode(""), AppSdkFacade.getParamStore().getName(), initDuration);
        // Ready is set before the drain is posted, so later runWhenReady calls post directly
        // instead of adding to a list that is about to be cleared.
        ready.set(true);
        AdLoadListener listener = AppSdkFacade.getSdkConfig().getListener();
        if (listener != null) {
            listener.onResult(isValidResult, AppSdkFacade.getParamStore().getName());
        }
        HandlerUtils.postToMainThread(() -> runPendingTasks());
        StateReporter.reportSwitch(isValidResult);
        // The device label is requested only after the query ID step ends, whatever its outcome.
        requestDeviceLabel();
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * Same drain pattern as runPendingTasks, but each queued callback gets the label passed in
     * here rather than the field.
     */
    private void runPendingCallbacks(String label) {
        long callStartTime = System.currentTimeMillis();
        if (pendingCallbacks.size() > 0) {
            for (BidCallback<String> callback : pendingCallbacks) {
                callback.onSuccess(label);
            }
            pendingCallbacks.clear();
        }
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    private void requestDeviceLabel() {
        long callStartTime = System.currentTimeMillis();
        final long startTime = SystemClock.elapsedRealtime();
        // The answer goes to onDeviceLabel along with this call's start time.
        Main.getDeviceLabel(1, (String label) -> onDeviceLabel(startTime, label));
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * Persists requestId under a PrefStore entry. The response body is not read.
     */
    private void onSuccessResponse(String requestId, org.json.JSONObject response) {
        long callStartTime = System.currentTimeMillis();
        new PrefStore(appContext, StringDecoder.decode(""))
                .putString(StringDecoder.decode(""), requestId);
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * True for null or empty input, or when the value equals one decoded string. onDeviceLabel
     * uses it only to pick its log text.
     */
    private boolean isInvalid(String value) {
        long callStartTime = System.currentTimeMillis();
        boolean result = TextUtils.isEmpty(value) || StringDecoder.decode("").equals(value);
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
        return result;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both saw null from each creating an instance.
     */
    public static DeviceIdManager getInstance() {
        long callStartTime = System.currentTimeMillis();
        DeviceIdManager result;
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        result = instance;
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
        return result;
    }

    public void init(Application application, AdRequestConfig config) {
        long callStartTime = System.currentTimeMillis();
        String appKey = config.getAppKey();
        // With no app key the listener is told false with a null name, and nothing else is set up.
        // ready stays false, so queued tasks keep waiting.
        if (TextUtils.isEmpty(appKey)) {
            AdLoadListener listener = config.getListener();
            if (listener != null) {
                listener.onResult(false, null);
            }
            AppLogger.info(null, StringDecoder.decode(""));
            long callDuration = System.currentTimeMillis() - callStartTime;
            if (callDuration > 1752558882105L) {
                System.out.println(callDuration + "");
            }
            return;
        }
        // Must be set before requestQueryId, because computeChecksum and handleQueryResult both
        // read appContext.
        appContext = application;  // 保存 Application Context
        String cachedId = new PrefStore(application,
                StringDecoder.decode(""))
                .getString(StringDecoder.decode(""));
        // An ID stored by an earlier run is applied at once, before the new query returns.
        if (!TextUtils.isEmpty(cachedId)) {
            AppSdkFacade.putSimpleParam(cachedId);
        }
        Main.init(application, appKey);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        // Main is initialised and configured first, since the query goes through it.
        requestQueryId();
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * Does nothing but log when the ID equals the current param store name, so the same user is
     * not sent again.
     */
    private void applyUserId(String userId) {
        long callStartTime = System.currentTimeMillis();
        String currentUserId = AppSdkFacade.getParamStore().getName();
        if (!userId.equals(currentUserId)) {
            AppSdkFacade.putSimpleParam(userId);
            UserSession configService = ServiceLocator.get(UserSession.class);
            // Without user info the request is deferred, and retryPendingUser sends it later.
            if (configService.getUserInfo() == null) {
                pendingUserId = userId;
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                long callDuration = System.currentTimeMillis() - callStartTime;
                if (callDuration > 1752558882105L) {
                    System.out.println(callDuration + "");
                }
                return;
            }
            loadUserData(userId);
        } else {
            AppLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * When ready, the task is posted to the main thread, and a null task is dropped. When not
     * ready, it is queued for runPendingTasks.
     */
    public void runWhenReady(Runnable task) {
        long callStartTime = System.currentTimeMillis();
        if (ready.get()) {
            if (task != null) {
                HandlerUtils.postToMainThread(task);
            }
        } else {
            pendingTasks.add(task);
        }
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    private void onDeviceLabel(long setupStartTime, String label) {
        long callStartTime = System.currentTimeMillis();
        // Stored even when isInvalid is true. A null label keeps whenDeviceLabelReady queueing
        // callbacks.
        deviceLabel = label;
        long costTime = SystemClock.elapsedRealtime() - setupStartTime;
        boolean invalid = isInvalid(label);
        StringBuilder debugBuilder = new StringBuilder();
        debugBuilder.append(StringDecoder.decode(""))
                .append(StringDecoder.decode(invalid ? "" : ""))
                .append(StringDecoder.decode(""))
                .append(label)
                .append(StringDecoder.decode(""))
                .append(costTime)
                .append(StringDecoder.decode(""));
        AppLogger.debug(StringDecoder.decode(""), debugBuilder.toString());
        LoadTimeReporter.report(StringDecoder.decode(""), label, costTime);
        // Queued callbacks receive this label on the main thread.
        HandlerUtils.postToMainThread(() -> runPendingCallbacks(label));
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    /**
     * Mirrors runWhenReady, but it depends on deviceLabel being non-null instead of on the ready
     * flag.
     */
    public void whenDeviceLabelReady(BidCallback<String> callback) {
        long callStartTime = System.currentTimeMillis();
        if (deviceLabel != null) {
            if (callback != null) {
                HandlerUtils.postToMainThread(() -> deliverDeviceLabel(callback));
            }
        } else {
            pendingCallbacks.add(callback);
        }
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }

    public void retryPendingUser() {
        long callStartTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingUserId)) {
            loadUserData(pendingUserId);
            // Cleared after sending, so a later call does not send the same parked ID again.
            pendingUserId = null;
        }
        long callDuration = System.currentTimeMillis() - callStartTime;
        if (callDuration > 1752558882105L) {
            System.out.println(callDuration + "");
        }
    }
}
