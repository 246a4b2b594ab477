/*
 * Builds a JSON body from device and install details, waits briefly for a device id and a device
 * label, and posts it to a signed URL. requestAds fills the body and starts two callbacks that
 * each count down a shared latch of two. A worker waits on that latch for up to a delay, then
 * posts sendRequest to the main thread. sendRequest adds the server-provided key set, runs the
 * HTTP call and persists the install time. handleResponse either forwards the reply or schedules a
 * fresh fetch after a delay the server returns. A foreground audio-recording check can trigger
 * sendUpdate and a background event report.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdFetcher extends BaseAdRequest {
    /**
     * Preference store opened on the application context; it persists lastTimestamp between
     * process restarts.
     */
    private PrefStore store;
    /**
     * Last install time passed to updateTimestamp, loaded in the constructor so an unchanged value
     * is not reported again after a restart.
     */
    private long lastTimestamp;

    public AdFetcher(Context context) {
        super(context);
        this.store = new PrefStore(AppSdkFacade.getApplicationContext(),
                StringDecoder.decode(""));
        this.lastTimestamp = this.store.getLong(StringDecoder.decode(""));
    }

    /**
     * Static accessor that lets the delayed runnable in checkAppState reach this instance's
     * context.
     */
    public static Context getContextOf(AdFetcher adFetcher) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = adFetcher.context;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
        return context;
    }

    /**
     * z turns on delayed retry and z2 turns on a stats flush; both come from requestAds through
     * sendRequest. The delay is read as an int with default -1, so a missing key counts as "no
     * delay". Example: z true and a value of 3000 means the listener is not called now; fetchAds
     * runs after 3000 ms with z false, so the second reply is forwarded whatever it holds.
     */
    private void handleResponse(final boolean z, final Response.Listener responseCallback, final Response.ErrorListener errorCallback, final boolean z2, JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        int optInt = jSONObject.optInt(StringDecoder.decode(""), -1);
        if (z) {
            if (optInt > 0) {
                AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + optInt + StringDecoder.decode(""));
            } else {
                AppLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            }
        }
        // With retry off, or a delay of zero, negative or absent, the reply goes straight to the
        // listener. The error listener is only reached through the HTTP error path set in
        // sendRequest.
        if (!z || optInt <= 0) {
            responseCallback.onResponse(jSONObject);
        } else {
            // retry after the delay the server asked for
            HandlerUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    AdFetcher.this.fetchAds(responseCallback, errorCallback);
                }
            }, optInt);
        }
        // The flush happens whenever z2 is set and the value is positive, whether or not a retry
        // was scheduled.
        if (z2 && optInt > 0) {
            StatsReporter.flush();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sends one event from a background thread with channel, the flag, the given text, a constant,
     * brand, trimmed model and app version name. A missing model is left out. A failed package
     * lookup only drops the version field, but any JSON error drops the whole event.
     */
    private void reportDeviceInfo(final boolean z, final String str) {
        long currentTimeMillis = System.currentTimeMillis();
        HandlerUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis1 = System.currentTimeMillis();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put(StringDecoder.decode(""), AppSdkFacade.getChannelName());
                    jSONObject.put(StringDecoder.decode(""), z);
                    jSONObject.put(StringDecoder.decode(""), str);
                    jSONObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    jSONObject.put(StringDecoder.decode(""), Build.BRAND);
                    // This local shadows the captured parameter str: the put above sends the
                    // caller's text, and from here on str is the model name.
                    String str = Build.MODEL;
                    if (!TextUtils.isEmpty(str)) {
                        jSONObject.put(StringDecoder.decode(""), str.trim());
                    }
                    try {
                        PackageInfo packageInfo = AppSdkFacade.getApplicationContext().getPackageManager().getPackageInfo(AppSdkFacade.getApplicationContext().getPackageName(), 0);
                        jSONObject.put(StringDecoder.decode(""), packageInfo.versionName);
                    } catch (Exception unused) {
                    }
                    EventReporter7.getInstance().reportEvent(StringDecoder.decode(""), jSONObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1752558882052L) {
                    System.out.println(l1 + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
    }

    /**
     * The key set is written as a JSON array; if that step fails, the error is printed and the
     * request is still sent without it. Volley's DefaultRetryPolicy with a max of 1 allows a
     * single retry at the default timeout. updateTimestamp and the stats report run right after
     * execute, not after the reply arrives.
     */
    private void sendRequest(Set set, JSONObject jSONObject, String str, final boolean z, final Response.Listener responseCallback, final Response.ErrorListener errorCallback, final boolean z2, long j, AtomicBoolean atomicBoolean, AtomicReference atomicReference) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            JSONArray jSONArray = new JSONArray();
            int i = 0;
            // Array order follows the set's iteration order, which a HashSet does not define.
            for (String put : (Set<String>) set) {
                jSONArray.put(i, put);
                i++;
            }
            jSONObject.put(StringDecoder.decode(""), jSONArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jSONObject.toString());
        }
        CallbackRequest<JSONObject> build = HttpClient.newRequest(this.context).setUrl(str).setBody(jSONObject).setSuccessListener(new ApiCallbacks.SuccessListener<JSONObject>() {
            public void onSuccess(JSONObject jSONObject) {
                AdFetcher.this.handleResponse(z, responseCallback, errorCallback, z2, jSONObject);
            }
        }).setErrorListener(errorCallback).setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)).build();
        build.execute();
        updateTimestamp(j);
        // Stats carry whether a non-empty name was found and the label text, which is "" if the
        // label failed or arrived after the wait ended.
        Map<String, Boolean> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(""), atomicBoolean.get());
        Map<String, String> hashMap2 = new HashMap<>();
        hashMap2.put(StringDecoder.decode(""), (String) atomicReference.get());
        StatsReporter.report(hashMap, hashMap2);
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1752558882052L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * In the foreground it returns the audio-recording state and reports an event when that state
     * is true. In the background it returns false at once and rechecks after 2000 ms. If the app
     * is then foreground and recording, it sends a separate update through sendUpdate, since the
     * original request has already gone with 0.
     */
    private boolean checkAppState() {
        long currentTimeMillis = System.currentTimeMillis();
        if (ProcessLifecycleObserver.isAppForeground()) {
            boolean isAudioRecording = NetworkUtil.isAudioRecording(this.context);
            if (isAudioRecording) {
                reportDeviceInfo(true, StringDecoder.decode(""));
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1752558882052L) {
                System.out.println(l + "");
            }
            return isAudioRecording;
        }
        HandlerUtils.postToBackgroundDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis1 = System.currentTimeMillis();
                if (ProcessLifecycleObserver.isAppForeground() && NetworkUtil.isAudioRecording(AdFetcher.getContextOf(AdFetcher.this))) {
                    AdFetcher.this.sendUpdate(true, StringDecoder.decode(""));
                }
                long l = System.currentTimeMillis() - currentTimeMillis1;
                if (l > 1752558882051L) {
                    System.out.println(l + "");
                }
            }
        }, 2000L);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
        return false;
    }

    /**
     * Acts only when the value differs from the last one seen. It persists the value first and
     * then reports an event with channel, formatted time and the negated package check. Example:
     * stored 900 and then 1000 passed in gives a store and a report; a later call with 1000 does
     * nothing.
     */
    private void updateTimestamp(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        if (j != this.lastTimestamp) {
            this.lastTimestamp = j;
            this.store.putLong(StringDecoder.decode(""), j);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(StringDecoder.decode(""), AppSdkFacade.getChannelName());
                jSONObject.put(StringDecoder.decode(""), DateUtils.formatMillis(this.lastTimestamp, null));
                jSONObject.put(StringDecoder.decode(""), !PackageUtils.isPackageInstalled(this.context, StringDecoder.decode("")));
                EventReporter7.getInstance().reportEvent(StringDecoder.decode(""), jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1752558882052L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Used only for the scheduled retry in handleResponse. z false stops the retry from scheduling
     * another retry. z2 true skips the random wait and allows the stats flush.
     */
    private void fetchAds(Response.Listener responseCallback, Response.ErrorListener errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        requestAds(false, true, responseCallback, errorCallback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
    }

    /**
     * z enables delayed retry in handleResponse. z2 true means the worker waits 0 ms instead of a
     * random delay and allows the stats flush. If building the body throws, the error is printed
     * and nothing is sent, so neither listener is called.
     */
    public void requestAds(final boolean z, boolean z2, Response.Listener<JSONObject> responseCallback, Response.ErrorListener errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        final boolean z4 = z2;
        final Response.Listener<JSONObject> responseCallback2 = responseCallback;
        final Response.ErrorListener errorCallback2 = errorCallback;
        boolean z5 = z2;
        // Signed endpoint URL, also captured by the runnable that finally calls sendRequest.
        String key = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject jSONObject = new JSONObject();
            long firstInstallTime = NetworkUtil.getFirstInstallTime(this.context);
            jSONObject.put(StringDecoder.decode(""), firstInstallTime);
            String cachedUserAgent = NetworkUtil.getCachedUserAgent();
            String systemUserAgent = NetworkUtil.getSystemUserAgent();
            // Both user-agent strings are URL-encoded with URLEncoder's single-argument form,
            // which uses the platform default charset. Empty ones are left out.
            if (!TextUtils.isEmpty(cachedUserAgent)) {
                jSONObject.put(StringDecoder.decode(""), URLEncoder.encode(cachedUserAgent));
            }
            if (!TextUtils.isEmpty(systemUserAgent)) {
                jSONObject.put(StringDecoder.decode(""), URLEncoder.encode(systemUserAgent));
            }
            // Location goes in only when the SDK config allows it and a fix exists; index 0 and
            // index 1 go under two separate keys.
            if (AppSdkFacade.getSdkConfig().isEnabled()) {
                double[] lastLocation = NetworkUtil.getLastLocation(this.context);
                if (lastLocation != null) {
                    jSONObject.put(StringDecoder.decode(""), lastLocation[0]);
                    jSONObject.put(StringDecoder.decode(""), lastLocation[1]);
                }
            }
            jSONObject.put(StringDecoder.decode(""), NetworkUtil.isDevelopmentEnabled(this.context));
            jSONObject.put(StringDecoder.decode(""), NetworkUtil.getRootStatus(this.context));
            jSONObject.put(StringDecoder.decode(""), AppSdkFacade.getSdkVersion());
            jSONObject.put(StringDecoder.decode(""), NetworkUtil.isSimReady());
            String configValue = AdConfigProvider.getInstance().getConfigValue();
            // A non-empty config value is sent as a one-element array.
            if (!TextUtils.isEmpty(configValue)) {
                JSONArray jSONArray = new JSONArray();
                jSONArray.put(configValue);
                jSONObject.put(StringDecoder.decode(""), jSONArray);
            }
            jSONObject.put(StringDecoder.decode(""), 1);
            jSONObject.put(StringDecoder.decode(""), 1);
            // Only for matching manufacturers is the foreground/audio check run, which may also
            // schedule the delayed recheck described in checkAppState.
            if (NetworkUtil.isManufacturerMatch()) {
                jSONObject.put(StringDecoder.decode(""), checkAppState() ? 1 : 0);
            }
            jSONObject.put(StringDecoder.decode(""), !PackageUtils.isPackageInstalled(this.context, StringDecoder.decode("")));
            // Filled by the config callback. sendRequest reads it when it finally runs, so keys
            // added after that are not sent.
            HashSet hashSet = new HashSet();
            AdConfigProvider.getInstance().loadConfig(this.context, new AdConfigProvider.IBidsCallback() {
                public void getAdConfigFromServer(String str) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    hashSet.addAll(AdConfigProvider.getInstance().getAllKeys());
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1752558882052L) {
                        System.out.println(l1 + "");
                    }
                }
            });
            // released once the device id and the device label are both known
            CountDownLatch countDownLatch = new CountDownLatch(2);
            // Records whether the device-id callback found a non-empty name; the reference holds
            // the label and stays "" unless the label succeeds.
            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            AtomicReference atomicReference = new AtomicReference<>("");
            final JSONObject jSONObject2 = jSONObject;
            final Set set = hashSet;
            // Built here but run only after the worker's wait, on the main thread, with whatever
            // the body holds by then.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AdFetcher.this.sendRequest(set, jSONObject2, key, z, responseCallback2, errorCallback2, z5, firstInstallTime, atomicBoolean, atomicReference);
                }
            };
            final JSONObject jSONObject3 = jSONObject;
            final AtomicReference atomicReference2 = atomicReference;
            final CountDownLatch countDownLatch2 = countDownLatch;
            final AtomicBoolean atomicBoolean2 = atomicBoolean;
            // The count-down sits in finally so the latch still reaches zero if the put throws.
            DeviceIdManager.getInstance().runWhenReady(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    String value = AppSdkFacade.getParamStore().getName();
                    try {
                        if (!TextUtils.isEmpty(value)) {
                            jSONObject3.put(StringDecoder.decode(""), value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        atomicBoolean2.set(!TextUtils.isEmpty(value));
                        countDownLatch2.countDown();
                        long l1 = System.currentTimeMillis() - currentTimeMillis1;
                        if (l1 > 1752558882052L) {
                            System.out.println(l1 + "");
                        }
                    }
                }
            });
            // Failure also counts down, so a failed label ends the wait early rather than using up
            // the full delay.
            DeviceIdManager.getInstance().whenDeviceLabelReady(new BidCallback<String>() {
                @Override
                public void onFail(String str) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    countDownLatch2.countDown();
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1752558882051L) {
                        System.out.println(l1 + "");
                    }
                }

                @Override
                public void onSuccess(String str) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    try {
                        jSONObject3.put(StringDecoder.decode(""), str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        atomicReference2.set(str);
                        countDownLatch2.countDown();
                        long l1 = System.currentTimeMillis() - currentTimeMillis1;
                        if (l1 > 1752558882051L) {
                            System.out.println(l1 + "");
                        }
                    }
                }
            });
            // Waits up to j ms for both callbacks. Example: a random delay of 1500 ms with the id
            // ready at 200 ms and the label at 400 ms gives true at 400 ms, and the request is
            // posted then. With z2 true, j is 0, so the request goes at once unless both callbacks
            // have already run.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long j = 0;
                    long currentTimeMillis1 = System.currentTimeMillis();
                    if (!z4) {
                        j = SleepUtils.getRandomDelay();
                    }
                    boolean await = false;
                    try {
                        // await returns false on timeout; an interruption is caught and leaves it
                        // false.
                        await = countDownLatch.await(j, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        // the request is sent anyway, without the missing values
                    } finally {
                        if (AppSdkFacade.isDebugEnabled()) {
                            if (await) {
                                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                            } else {
                                // The warning names the missing field only if the body still lacks
                                // that key, and includes the wait in ms.
                                AppLogger.warn(StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                        + (jSONObject.has(StringDecoder.decode("")) ? "" : StringDecoder.decode(""))
                                        + StringDecoder.decode("") + j + StringDecoder.decode(""));
                            }
                        }
                        // Posting sits in finally, so the request is sent on success, timeout and
                        // interruption alike.
                        HandlerUtils.postToMainThread(runnable);
                        long l2 = System.currentTimeMillis() - currentTimeMillis1;
                        if (l2 > 1752558882052L) {
                            System.out.println(l2 + "");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
    }

    /**
     * Posts a small body with two flags to its own signed path, with one retry and no listeners,
     * then reports device info. If anything throws first, the report is skipped as well.
     */
    public void sendUpdate(boolean z, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        String key = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(""), true);
            jSONObject.put(StringDecoder.decode(""), z);
            HttpClient.newRequest(this.context).setUrl(key).setBody(jSONObject).setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)).build().execute();
            reportDeviceInfo(z, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
    }

    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = StringDecoder.decode("");
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
        return s;
    }

    @Override
    public String buildUrl(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Combines a policy value, the base URL and the path through AppInfo2.buildSignature into
        // the final request URL.
        String s = AppInfo2.buildSignature(AppInfo2.getPolicyValue(), getBaseUrl(), str);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Entry point that always uses the random wait and never enables the stats flush.
     */
    public void requestAdsInternal(boolean z, Response.Listener<JSONObject> responseCallback, Response.ErrorListener errorCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        requestAds(z, false, responseCallback, errorCallback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558882052L) {
            System.out.println(l + "");
        }
    }

    /**
     * Calls sendRequest directly, skipping body building and the latch wait. The caller supplies
     * the key set, body, URL, flags, the install time for updateTimestamp and the stats holders.
     */
    public void requestWithParams(Set set, JSONObject jSONObject, String str, boolean z, Response.Listener responseCallback, Response.ErrorListener errorCallback, boolean z2, long j, AtomicBoolean atomicBoolean, AtomicReference atomicReference) {
        sendRequest(set, jSONObject, str, z, responseCallback, errorCallback, z2, j, atomicBoolean, atomicReference);
    }
}
