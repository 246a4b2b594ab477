/*
 * Adapts the TTAdSdk ad library to the AdRequest contract by running its initialization once
 * behind an atomic flag. Callers that arrive while that run is in flight are queued, and one
 * result goes to the caller's own listener and then to every queued one. Any result clears the
 * flag, so a later load passes the gate again. The class also pushes a privacy flag to the SDK as
 * JSON and filters ad type codes. It requests missing runtime permissions on the first bound
 * activity and gives the SDK a controller that answers its device-identifier queries.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PangleAdapter extends AdRequest {
    /**
     * Listeners that called load while an initialization was already running; a HashSet, so one
     * listener queued twice is called once. Every access synchronizes on the set itself.
     */
    private final Set<InitListener> listeners = new HashSet<>();
    /**
     * Gate that lets only one caller run the initialization body; notifyListeners sets it back to
     * false after each result.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Cleared after the first bindActivity on any API level, so permissions are checked at most
     * once per adapter instance.
     */
    private boolean needsPermissionRequest = true;
    /**
     * Taken from the request config, or from AdSourceConfigManager when the config has none; read
     * back through getAppId.
     */
    private String appId;

    public String getAppId() {
        return appId;
    }

    @Override
    public String getSourceName() {
        long __enter = System.currentTimeMillis();
        String __r = TextCodec.decode("");
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
        return __r;
    }

    public boolean supportsAsyncInit() {
        long __enter = System.currentTimeMillis();
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
        return true;
    }

    @Override
    public void initialize(Context ctx, AdRequestConfig cfg) {
        long __enter = System.currentTimeMillis();
        AppLogger.debug(null, TextCodec.decode(""));
        load(ctx, cfg, null);
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
    }

    @Override
    public void load(Context ctx, AdRequestConfig cfg, InitListener listener) {
        long __enter = System.currentTimeMillis();
        // compareAndSet lets exactly one caller flip the flag from false to true and run the setup
        // below. Every other caller takes this branch and returns at once.
        if (!initStarted.compareAndSet(false, true)) {
            // Init already started: queue the listener, or answer it right away
            if (listener != null) {
                // If the SDK is not yet initialized, the listener waits for the running attempt.
                // Otherwise it is answered with success on the spot. A null listener is ignored in
                // both cases.
                if (!isInit()) {
                    synchronized (listeners) {
                        listeners.add(listener);
                    }
                    AppLogger.debug(null, TextCodec.decode(""));
                } else {
                    listener.onResult(true, null);
                    AppLogger.debug(null, TextCodec.decode(""));
                }
            }
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880924L) {
                System.out.println(__exit - __enter + "");
            }
            return;
        }
        AppLogger.debug(null, TextCodec.decode(""));
        String keyId = TextCodec.decode("");
        appId = cfg.getAppId();
        if (TextUtils.isEmpty(appId)) {
            // getConfig is called twice, once to test for null and once to read appId. If the
            // config exists but its appId is null, the list holds one null entry, appId stays
            // empty and the check below rejects it.
            List<String> list = AdSourceConfigManager.getInstance().getConfig(keyId) != null
                    ? Collections.singletonList(AdSourceConfigManager.getInstance().getConfig(keyId).appId) : null;
            if (list != null && list.size() > 0) appId = list.get(0);
        }
        // With no app id from either source, the attempt fails without touching the SDK.
        // notifyListeners reports false and reopens the gate for a retry.
        if (TextUtils.isEmpty(appId)) {
            TextCodec.decode("");
            AppLogger.error(null, TextCodec.decode(""));
            notifyListeners(false, TextCodec.decode(""), listener);
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880924L) {
                System.out.println(__exit - __enter + "");
            }
            return;
        }
        // App name and debug mode come from the request config; the other builder options are
        // fixed for every initialization.
        TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(appId).appName(cfg.getAppName()).titleBarTheme(1).allowShowNotify(true).debug(cfg.isDebugMode()).directDownloadNetworkType(4, 3, 5, 2).supportMultiProcess(true);
        // Hands the SDK the controller below, so its device-data queries are answered by this
        // adapter rather than by the SDK's defaults.
        builder.customController(new PrivacyController(ctx));
        TTAdSdk.init(ctx, builder.build());
        // start reports back through this callback, so load returns before the outcome is known.
        // The listener passed to load is captured and answered from here.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                long __enter = System.currentTimeMillis();
                // Formats the SDK's error code and message into one string; it is both logged and
                // passed to every listener.
                String errMsg = String.format(Locale.CHINA, TextCodec.decode(""), code, msg);
                AppLogger.error(null, errMsg);
                notifyResult(PangleAdapter.this, false, errMsg, listener);
                long __exit = System.currentTimeMillis();
                if (__exit - __enter > 1752558880923L) {
                    System.out.println(__exit - __enter + "");
                }
            }

            @Override
            public void success() {
                long __enter = System.currentTimeMillis();
                // Marks the adapter initialized before notifying, so a listener that checks the
                // initialized state inside its callback already sees success.
                onInitSuccess();
                AppLogger.debug(null, TextCodec.decode(""));
                notifyResult(PangleAdapter.this, true, null, listener);
                long __exit = System.currentTimeMillis();
                if (__exit - __enter > 1752558880923L) {
                    System.out.println(__exit - __enter + "");
                }
            }
        });
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
    }

    @Override
    public void updatePrivacy(boolean allow) {
        long __enter = System.currentTimeMillis();
        // The privacy choice is sent as a JSON array holding one object and applied through
        // updateAdConfig rather than a fresh init.
        String json = buildConfigJson(allow);
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(json).build());
        AppLogger.info(null, getSourceName() + TextCodec.decode("") + allow);
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
    }

    private String buildConfigJson(boolean allow) {
        long __enter = System.currentTimeMillis();
        JSONArray arr = new JSONArray();
        // If a put throws, the exception is printed and the array stays empty, so the string "[]"
        // is sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put(TextCodec.decode(""), TextCodec.decode(""));
            obj.put(TextCodec.decode(""), TextCodec.decode(allow ? "" : ""));
            arr.put(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String __r = arr.toString();
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
        return __r;
    }

    @Override
    public boolean canHandle(int type) {
        long __enter = System.currentTimeMillis();
        // Accepts exactly these five type codes. For example, canHandle(5) is false while
        // isTargetType(5) below is true, so the two checks are independent.
        boolean __r = type == 2 || type == 4 || type == 6 || type == 8 || type == 12;
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
        return __r;
    }

    @Override
    public boolean isTargetType(int type) {
        long __enter = System.currentTimeMillis();
        boolean __r = type == 2 || type == 5;
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
        return __r;
    }

    @Override
    public void bindActivity(Activity activity) {
        long __enter = System.currentTimeMillis();
        super.bindActivity(activity);
        // Runtime permission checks exist only from Android M upward. On older devices the flag is
        // still cleared, so the request never runs later.
        if (needsPermissionRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestMissingPermissions(activity);
        needsPermissionRequest = false;
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        long __enter = System.currentTimeMillis();
        // Each of the four checks adds a permission to the list only when it is not yet granted,
        // so the request asks for just the missing ones.
        List<String> perms = new ArrayList<>();
        if (activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED)
            perms.add(TextCodec.decode(""));
        if (activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED)
            perms.add(TextCodec.decode(""));
        if (activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED)
            perms.add(TextCodec.decode(""));
        if (activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED)
            perms.add(TextCodec.decode(""));
        // Requests only when something is missing. The activity receives the user's answer under
        // request code 1025.
        if (perms.size() > 0) {
            String[] arr = new String[perms.size()];
            perms.toArray(arr);
            activity.requestPermissions(arr, 1025);
        }
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
    }

    private void notifyListeners(boolean ok, String msg, InitListener listener) {
        long __enter = System.currentTimeMillis();
        // The flag is reset before any callback runs, so a listener that calls load again starts a
        // fresh attempt instead of being queued.
        initStarted.set(false);
        if (listener != null) listener.onResult(ok, msg);
        // The direct listener is answered first, then each queued one, all under the set's lock.
        // The set is then cleared, so each queued listener hears one result.
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (InitListener l : listeners) {
                    l.onResult(ok, msg);
                }
                listeners.clear();
            }
        }
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
    }

    /**
     * Static entry point through which the anonymous start callback reaches the instance's
     * notifyListeners.
     */
    public static void notifyResult(PangleAdapter adapter, boolean ok, String msg, InitListener listener) {
        long __enter = System.currentTimeMillis();
        adapter.notifyListeners(ok, msg, listener);
        long __exit = System.currentTimeMillis();
        if (__exit - __enter > 1752558880924L) {
            System.out.println(__exit - __enter + "");
        }
    }

    /**
     * Answers the SDK's device-data questions. Phone state, location, Android ID and alist access
     * are reported as not allowed. The identifier getters instead return values supplied by other
     * helpers in the program.
     */
    public static final class PrivacyController extends TTCustomController {
        private Context appContext;

        private PrivacyController(Context ctx) {
            // Keeps only the application context, so an Activity passed as ctx is not held for the
            // controller's lifetime.
            appContext = ctx.getApplicationContext();
        }

        @Override
        public boolean isCanUsePhoneState() {
            long __enter = System.currentTimeMillis();
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880923L) {
                System.out.println(__exit - __enter + "");
            }
            return false;
        }

        @Override
        public String getDevImei() {
            long __enter = System.currentTimeMillis();
            // The IMEI value comes from NetworkUtil using the stored application context.
            String __r = NetworkUtil.getImei(appContext);
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880923L) {
                System.out.println(__exit - __enter + "");
            }
            return __r;
        }

        @Override
        public boolean isCanUseLocation() {
            long __enter = System.currentTimeMillis();
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880923L) {
                System.out.println(__exit - __enter + "");
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long __enter = System.currentTimeMillis();
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880923L) {
                System.out.println(__exit - __enter + "");
            }
            return false;
        }

        @Override
        public String getAndroidId() {
            long __enter = System.currentTimeMillis();
            // Returns the local token from AppSdkFacade as the Android ID, using the facade's own
            // application context rather than the stored one.
            String __r = AppSdkFacade.getLocalToken(AppSdkFacade.getApplicationContext());
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880923L) {
                System.out.println(__exit - __enter + "");
            }
            return __r;
        }

        @Override
        public boolean alist() {
            long __enter = System.currentTimeMillis();
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880923L) {
                System.out.println(__exit - __enter + "");
            }
            return false;
        }

        @Override
        public String getDevOaid() {
            long __enter = System.currentTimeMillis();
            // Returns the channel value from AppSdkFacade's parameter store as the OAID.
            String __r = AppSdkFacade.getParamStore().getChannel();
            long __exit = System.currentTimeMillis();
            if (__exit - __enter > 1752558880923L) {
                System.out.println(__exit - __enter + "");
            }
            return __r;
        }
    }
}
