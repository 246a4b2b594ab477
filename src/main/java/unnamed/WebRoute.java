/*
 * Answers AnalyticsService's questions from AppSdkFacade's SDK config, channel, param store and
 * session, from PrivacyManager's restricted flag, and from the device's locale, time zone and
 * carrier. Each getter that reads the AdRequestConfig fetches it afresh on every call and returns
 * 0, false or "" while it is null. All three restriction queries return that one PrivacyManager
 * flag. Events are handed on to EventReporter7.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** AnalyticsService on the SDK's start-up parameters (AdRequestConfig) and AppSdkFacade's state. */
public class WebRoute implements AnalyticsService {
    /**
     * The config is read on each call rather than cached, so a config set after this object is
     * made is still seen.
     */
    private static AdRequestConfig config() {
        return AppSdkFacade.getSdkConfig();
    }

    @Override
    public Application getApplication() {
        return AppSdkFacade.getApplicationContext();
    }

    @Override
    public int getStateCode() {
        AdRequestConfig config = config();
        return config == null ? 0 : config.getNetMode();
    }

    @Override
    public boolean isDebug() {
        AdRequestConfig config = config();
        return config != null && config.isDebugMode();
    }

    @Override
    public String getAppKey() {
        AdRequestConfig config = config();
        return config == null ? "" : config.getAppKey();
    }

    @Override
    public String getChannel() {
        return AppSdkFacade.getChannelName();
    }

    @Override
    public int getSDKVersionCode() {
        AdRequestConfig config = config();
        return config == null ? 0 : config.getAppVersionCode();
    }

    @Override
    public String getSdkLabel() {
        AdRequestConfig config = config();
        return config == null ? "" : config.getFlavor();
    }

    @Override
    public String getBrandCode() {
        AdRequestConfig config = config();
        return config == null ? "" : config.getProductId();
    }

    @Override
    public String getRegionCode() {
        // Unlike the config getters, this has no null fallback, so getParamStore() must return a
        // store here.
        return AppSdkFacade.getParamStore().getRegion();
    }

    @Override
    public String getInstallId() {
        AdRequestConfig config = config();
        return config == null ? "" : config.getUserId();
    }

    @Override
    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getLocale() {
        return Locale.getDefault().toString();
    }

    @Override
    public String getCarrierName() {
        // The service is looked up on each call, and a null service gives an empty name.
        // getApplication() must be non-null here.
        TelephonyManager telephony = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    @Override
    public String getSignatureKey() {
        AdRequestConfig config = config();
        return config == null ? "" : config.getPlatformSecret();
    }

    @Override
    public String getSessionToken() {
        SessionInfo session = AppSdkFacade.getSessionInfo();
        return session == null ? "" : session.getToken();
    }

    @Override
    public String getStoredDeviceId() {
        return AppSdkFacade.getParamStore().getToken();
    }

    /** The device id the app hands the SDK at start (AdRequestConfig's user id), used before the SDK's own. */
    @Override
    public String getOverrideUserAgent() {
        AdRequestConfig config = config();
        // Returns the same value as getInstallId, which is the config's user id.
        return config == null ? "" : config.getUserId();
    }

    @Override
    public boolean isImeiRestricted() {
        // Tied to the same restricted flag as isDisabled and shouldDefer.
        return isDisabled();
    }

    /** The restricted (basic) mode the app starts in until the user consents. */
    @Override
    public boolean isDisabled() {
        return PrivacyManager.getInstance().isRestricted();
    }

    /** Events wait in the restricted mode; PrivacyManager.setRestricted flushes them when it ends. */
    @Override
    public boolean shouldDefer() {
        return PrivacyManager.getInstance().isRestricted();
    }

    @Override
    public List<String> getAdTypes() {
        // Empty until AppSdkFacade is initialized; after that, one name per ad source, in the
        // order getSources returns them.
        List<String> types = new ArrayList<>();
        if (AppSdkFacade.isInitialized()) {
            for (AdRequest source : AdSourceManager.getInstance().getSources()) {
                types.add(source.getSourceName());
            }
        }
        return types;
    }

    @Override
    public void sendEvent(String eventName, JSONObject params) {
        // Hands the name and params unchanged to EventReporter7's shared instance.
        EventReporter7.getInstance().reportEvent(eventName, params);
    }
}
