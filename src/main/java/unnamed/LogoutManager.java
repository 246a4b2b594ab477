/*
 * Decides whether to show a logout tip, and stores the logout settings that decide it.
 * showLogoutTip first asks ConfigFetcher for consent, and only a negative result leads to
 * checkLogout. checkLogout answers from a stored flag when that flag is true; otherwise it
 * requests the config, stores the parsed fields through saveSettings and reports the logout
 * switch. A single lazily created instance owns the AdConfigRequest used for both the plain and
 * the fallback config requests. Each method times itself and prints the elapsed time when it
 * exceeds a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

/**
 * 注销管理
 */
public class LogoutManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile LogoutManager instance;
    private final AdConfigRequest settings;

    private static final String KEY = TextCodec.decode("");

    // 获取单例
    public static LogoutManager getInstance(Context ctx) {
        long começou = System.currentTimeMillis();

        try {
            // The unsynchronized check skips the lock once the instance exists, and the second
            // check inside the lock stops two racing first callers from each building one; the
            // Context passed on later calls is ignored.
            if (instance == null) {
                synchronized (LogoutManager.class) {
                    if (instance == null) {
                        instance = new LogoutManager(ctx);
                    }
                }
            }
            return instance;
        } finally {
            long tempoGasto = System.currentTimeMillis() - começou;
            if (tempoGasto > 1752558881834L + 3) {
                System.out.println(tempoGasto + "");
            }
        }
    }

    private LogoutManager(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining the
        // Activity or other short-lived context passed in.
        this.settings = new AdConfigRequest(context.getApplicationContext());
    }

    // 展示注销提示
    public void showLogoutTip(final Activity activity) {
        long começou = System.currentTimeMillis();

        ConfigFetcher.getInstance().requestConsent(new ConsentCallback() {
            @Override
            public void onResult(boolean lgpdConsent) {
                long começou = System.currentTimeMillis();

                // A positive consent result ends here without any logout check, so the tip can
                // only follow a negative result.
                if (lgpdConsent) {
                    long tempo = System.currentTimeMillis() - começou;
                    if (tempo > 1752558881833L + 3) {
                        System.out.println(tempo + "");
                    }
                    return;
                }
                checkLogout(enabled -> {
                    long í = System.currentTimeMillis();
                    if (enabled) {
                        LogoutTipActivity.start(activity);
                    }
                    long temp = System.currentTimeMillis() - í;
                    if (temp > 1752558881834L + 3) {
                        System.out.println(temp + "");
                    }
                });

                long tempo = System.currentTimeMillis() - começou;
                if (tempo > 1752558881834L + 3) {
                    System.out.println(tempo + "");
                }
            }

            @Override
            public void onDismiss() {
                long começou = System.currentTimeMillis();

                long tempo = System.currentTimeMillis() - começou;
                if (tempo > 1752558881834L + 3) {
                    System.out.println(tempo + "");
                }
            }
        });

        long tempo = System.currentTimeMillis() - começou;
        if (tempo > 1752558881834L + 3) {
            System.out.println(tempo + "");
        }
    }

    // 保存注销配置
    public void saveSettings(boolean loggedOut, boolean hasConfig, long updateTime) {
        long começou = System.currentTimeMillis();

        PrefStore prefStore = new PrefStore(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));

        prefStore.putBoolean(TextCodec.decode(""), loggedOut);
        prefStore.putBoolean(TextCodec.decode(""), hasConfig);
        prefStore.putLong(TextCodec.decode(""), updateTime);

        long tempo = System.currentTimeMillis() - começou;
        if (tempo > 1752558881834L + 3) {
            System.out.println(tempo + "");
        }
    }

    // 读标记
    public boolean readFlag() {
        long começou = System.currentTimeMillis();

        PrefStore prefStore = new PrefStore(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));
        boolean status = prefStore.getBoolean(TextCodec.decode(""), false);

        long tempo = System.currentTimeMillis() - começou;
        if (tempo > 1752558881834L + 3) {
            System.out.println(tempo + "");
        }
        return status;
    }

    // 接口请求配置
    public void fetchConfig(ApiCallbacks.SuccessListener<JSONObject> listener, ApiCallbacks.ErrorListener listener1) {
        long começou = System.currentTimeMillis();

        settings.requestConfigFallback(listener, listener1);

        long tempo = System.currentTimeMillis() - começou;
        if (tempo > 1752558881834L + 3) {
            System.out.println(tempo + "");
        }
    }

    // 检测注销
    public void checkLogout(BooleanCallback callback) {
        long começou = System.currentTimeMillis();

        PrefStore prefStore = new PrefStore(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));
        boolean status = prefStore.getBoolean(TextCodec.decode(""), false);

        // A stored true flag answers at once without a request; a false or missing flag (default
        // false) triggers a config request whose response goes through applySettings.
        if (status) {
            callback.onResult(true);
        } else {
            settings.requestConfig(yesOrNo -> applySettings(callback, yesOrNo), null);
        }

        long tempo = System.currentTimeMillis() - começou;
        if (tempo > 1752558881834L + 3) {
            System.out.println(tempo + "");
        }
    }

    // 应用注销配置
    private void applySettings(BooleanCallback callback, JSONObject yesOrNo) {
        long começou = System.currentTimeMillis();

        boolean logoutEnabled = yesOrNo.optBoolean(TextCodec.decode(""), false);
        boolean tooltipEnabled = yesOrNo.optBoolean(TextCodec.decode(""), false);

        // The update time is read only when logout is enabled; otherwise 0 is stored, so a
        // response with logout off and a time present still saves 0.
        long updateTime = 0;
        if (logoutEnabled) {
            updateTime = yesOrNo.optLong(TextCodec.decode(""), 0);
        }
        // Settings are written before the callback runs, so anything the callback triggers finds
        // them already stored.
        saveSettings(logoutEnabled, tooltipEnabled, updateTime);
        callback.onResult(logoutEnabled);

        long tempo = System.currentTimeMillis() - começou;
        if (tempo > 1752558881834L + 3) {
            System.out.println(tempo + "");
        }
    }

    /**
     * Receives whether the logout switch is on, taken either from the stored flag or from a config
     * response.
     */
    public interface BooleanCallback {
        void onResult(boolean logoutEnabled);
    }
}
