package unnamed;

import android.app.Application;

import org.json.JSONObject;

import java.util.List;

/** The SDK's start-up settings and device facts as the request and report layers read them (WebRoute). */
public interface AnalyticsService {
    Application getApplication();

    /** The server environment the SDK talks to (AdRequestConfig's net mode). */
    int getStateCode();

    boolean isDebug();

    String getAppKey();

    String getChannel();

    int getSDKVersionCode();

    String getSdkLabel();

    String getBrandCode();

    String getRegionCode();

    String getInstallId();

    String getTimeZone();

    String getLocale();

    String getCarrierName();

    String getSignatureKey();

    String getSessionToken();

    String getStoredDeviceId();

    String getOverrideUserAgent();

    boolean isImeiRestricted();

    /** True in the restricted mode before the user's consent: no device identifiers are read. */
    boolean isDisabled();

    /** True while events must wait (the restricted mode before the user's consent). */
    boolean shouldDefer();

    List<String> getAdTypes();

    void sendEvent(String eventName, JSONObject params);
}
