/*
 * Decides whether the privacy-agreement dialog must be shown, shows it, and records acceptance,
 * revocation and a generated id in a PrefStore. Callers use the lazily created singleton and start
 * at checkPrivacyPolicy, which either hands off to ConfigFetcher, finishes at once, or reaches
 * showPrivacyDialog, whose accept path calls markInitialized and setRestricted. The initialized
 * flag and remoteUrl are read from storage once, in the constructor, and written back when they
 * change.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.pack.activity.LogoutTipActivity;
import com.yao.guang.pack.dialog.PrivacyPolicyDialog;
import com.yao.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.yao.guang.pack.dialog.RevokePrivacyPolicyDialog;
import com.yao.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

/**
 * 隐私协议管理器
 * 处理协议的显示、判断、存储和撤销
 */
public class PrivacyManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile PrivacyManager instance;

    private String uuid;
    /**
     * Starts false, so setRestricted does its re-enable work only after something has first set it
     * to true.
     */
    private boolean restricted = false;
    private ConfigManager settings = ConfigManager.getInstance();
    private PrefStore storage;
    private boolean initialized;
    private String remoteUrl;

    private PrivacyManager() {
        Application application = AppSdkFacade.getApplicationContext();
        storage = new PrefStore(application, TextCodec.decode(""));
        this.initialized = storage.getBoolean(TextCodec.decode(""), false);
        this.remoteUrl = storage.getString(TextCodec.decode(""));
    }

    private void markInitialized() {
        this.initialized = true;
        storage.putBoolean(TextCodec.decode(""), true);
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    private void showPrivacyDialog(final Activity activity, PrivacyListener listener) {
        // With prior consent the whole flow goes to ConfigFetcher; otherwise the dialog is built
        // and the listener hears state 0 before any button is pressed.
        ConfigFetcher.getInstance().checkConsent(new ConsentCallback() {
            @Override
            public void onResult(boolean isAgreed) {
                if (isAgreed) {
                    ConfigFetcher.getInstance().requestConsent(activity, listener);
                } else {
                    PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                    listener.onState(0);
                    dialog.setCallbacks(new Runnable() {
                        @Override
                        public void run() {
                            // Acceptance is persisted and restrictions lifted before the listener
                            // hears state 1 and onDone, so a listener calling isInitialized or
                            // isRestricted already sees the new values; cached statistics are
                            // flushed last.
                            markInitialized();
                            setRestricted(false, true);
                            listener.onState(1);
                            listener.onDone();
                            StatCacheManager.getInstance(activity).flush();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Refusal only reports state 2 and stores nothing, so a later check
                            // can show the dialog again.
                            listener.onState(2);
                        }
                    });
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 当前固定返回 0
     */
    public int getState() {
        return 0;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * 显示撤回协议弹窗
     */
    public void showRevokeDialog(Activity activity) {
        // The first callback does nothing; the second calls the SDK config listener's onLoad, if
        // one exists, then logs out and ends the process.
        RevokePrivacyPolicyDialog.show(activity, () -> {
        }, () -> {
            AdRequestConfig config = AppSdkFacade.getSdkConfig();
            if (config != null && config.getListener() != null) {
                config.getListener().onLoad();
            }
            logout(activity);
        });
    }

    /**
     * False when the configured key equals any ad source, otherwise true only when the show count
     * is 0; true when there is no SDK config. Example: key "a" with sources ["b","a"] gives false
     * whatever the show count.
     */
    public boolean shouldShowPrivacyPolicy() {
        AdRequestConfig sdkConfig = AppSdkFacade.getSdkConfig();
        if (sdkConfig != null) {
            if (sdkConfig.getAdSources() != null && !TextUtils.isEmpty(settings.getKey())) {
                for (String adSource : sdkConfig.getAdSources()) {
                    if (settings.getKey().equals(adSource)) {
                        return false;
                    }
                }
            }
            return sdkConfig.getShowCount() == 0;
        }
        return true;
    }

    /**
     * After acceptance this always returns false; before it, the callback's success decides when
     * the policy is needed, otherwise true.
     */
    public boolean canProceed(AdItemConfig callback) {
        if (this.initialized) {
            return false;
        }
        if (shouldShowPrivacyPolicy()) {
            return callback.success;
        }
        return true;
    }

    public void checkPrivacyPolicy(final Activity activity, final PrivacyListener listener) {
        if (ConfigFetcher.getInstance().isConsented()) {
            ConfigFetcher.getInstance().requestConsent(activity, listener);
            return;
        }

        if (this.initialized) {
            listener.onDone();
            return;
        }

        // The calling thread then sleeps 2000 ms after starting the dialog flow.
        if (AppSdkFacade.getSdkConfig().shouldRefresh()) {
            showPrivacyDialog(activity, listener);
            SleepUtils.sleep(2000L);
            return;
        }

        if (!TextUtils.isEmpty(settings.getKey())) {
            // 已获取到 key
            if (shouldShowPrivacyPolicy()) {
                // With the key known, a needed policy with settings disabled counts as accepted
                // without a dialog; every other case shows the dialog.
                if (!settings.isEnabled()) {
                    markInitialized();
                    listener.onDone();
                    return;
                }
                showPrivacyDialog(activity, listener);
            } else {
                showPrivacyDialog(activity, listener);
            }
        } else {
            // key 未获取到，异步获取
            settings.getConfigAsync(new ConfigListener() {
                @Override
                public void onConfig(AdItemConfig callback) {
                    if (shouldShowPrivacyPolicy()) {
                        if (callback.success) {
                            showPrivacyDialog(activity, listener);
                        } else {
                            markInitialized();
                            listener.onDone();
                        }
                    } else {
                        showPrivacyDialog(activity, listener);
                    }
                }
            });
        }
    }

    /** The consent step of the start: agreed answers 200, refused 500. */
    public void showPayDialog(Activity activity, PayDialogCallback callback) {
        checkPrivacyPolicy(activity, new PrivacyListener() {
            @Override
            public void onState(int state) {
                if (state == 2) callback.onStatus(500);
            }

            @Override
            public void onDone() {
                callback.onStatus(200);
            }
        });
    }

    public void setRestricted(boolean restricted, boolean checkConfig) {
        // Only the change from restricted to unrestricted does work: reporters are re-initialised
        // with false, pending events flushed, then config loaded if asked and not yet loaded.
        boolean wasRevoked = this.restricted;
        this.restricted = restricted;
        if (wasRevoked && !restricted) {
            EventReporter7.getInstance().init(restricted);

            Application application = AppSdkFacade.getApplicationContext();
            EventReporter5.getInstance(application).flushPendingEvents(restricted);

            if (checkConfig && !ConfigManager.getInstance().isLoaded()) {
                ConfigManager.getInstance().checkAndLoad();
            }
        }
    }

    public String getUuid() {
        // Storage is re-read on every call; a random UUID is generated and saved only when the
        // stored value is empty or missing.
        this.uuid = storage.getString(TextCodec.decode(""));
        if (TextUtils.isEmpty(uuid)) {
            this.uuid = java.util.UUID.randomUUID().toString();
            storage.putString(TextCodec.decode(""), this.uuid);
        }
        return uuid;
    }

    public void requestRemoteConfig(Activity activity) {
        StandardChecker.checkItem(1);
        // Uses remoteUrl as known at call time; the error callback is empty, so a failure changes
        // nothing.
        RemoteConfigClient.getInstance().requestConfig(remoteUrl,
                jsonObject -> handleRemoteConfig(activity, jsonObject), error -> {

                });
    }

    private void handleRemoteConfig(Activity activity, JSONObject jsonObject) {
        // Missing keys give false and empty strings, so an empty url still replaces the stored
        // one, and it is saved whether or not the dialog shows.
        boolean isEnabled = jsonObject.optBoolean(TextCodec.decode(""), false);
        String url = jsonObject.optString(TextCodec.decode(""));
        String uuid = jsonObject.optString(TextCodec.decode(""));
        this.remoteUrl = url;
        if (isEnabled) {
            PrivacyPolicyVChangeDialog.show(activity, uuid);
        }
        storage.putString(TextCodec.decode(""), url);
    }

    private void logout(Activity activity) {
        // Stored acceptance and another stored value are cleared before the UI is torn down, so
        // the next launch starts unaccepted.
        storage.putBoolean(TextCodec.decode(""), false);
        storage.putString(TextCodec.decode(""), null);
        LogoutTipActivity.start(activity);
        ConfigFetcher.getInstance().setActive(false);
        ConfigFetcher.getInstance().setLocked(false);
        ActivityUtils.finishAllActivities();
        // The process exits 100 ms later through the main-thread handler, after every activity has
        // been asked to finish.
        HandlerUtils.postToMainDelayed(() -> System.exit(0), 100L);
    }

    public boolean isRestricted() {
        return this.restricted;
    }
}
