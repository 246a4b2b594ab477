/*
 * Gathers device, app and account details into JSON objects, and returns string values chosen by
 * the shared AnalyticsService's state code. buildDeviceInfo reads AnalyticsService and UserSession
 * through ServiceLocator, runs the device id, IMEI and signature key through transformCached, and
 * appendDeviceInfo nests that result into a caller's object before wrapping it once more.
 * transformCached keeps two process-wide ConcurrentHashMap caches, one per transform branch, so a
 * repeated input is transformed only once. Every method measures its own run time and prints the
 * elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取App信息
 */
public class AppInfo2 {

    /**
     * State code value zero; the per-state getters below compare getStateCode() against the
     * literal 0 rather than this constant.
     */
    public static final int CODE_NONE = 0;
    /**
     * Alias kept equal to CODE_NONE, so both names always hold the same value.
     */
    @Deprecated
    public static final int LEGACY_CODE_NONE = CODE_NONE;

    /**
     * Cache for the isEncode == false branch of transformCached, mapping each input to its
     * CryptoUtil.encrypt result; entries are never removed in this class.
     */
    private static final Map<String, String> encodeCache = new ConcurrentHashMap<>();
    /**
     * Cache for the isEncode == true branch of transformCached, mapping each input to its
     * Convert.encode result; like the other cache it only grows.
     */
    private static final Map<String, String> decodeCache = new ConcurrentHashMap<>();


    /**
     * Returns the device id stored by AnalyticsService, falling back to NetworkUtil.getUserAgent
     * when none is stored; unlike buildDeviceInfo it does not consult isDisabled().
     */
    public static String getDeviceId(Context context) {
        long startTime = System.currentTimeMillis();
        // The result of ServiceLocator.get is used without a null check, so the service must be
        // registered before this is called.
        AnalyticsService provider = ServiceLocator.get(AnalyticsService.class);
        String value = provider.getStoredDeviceId();
        if (TextUtils.isEmpty(value)) {
            value = NetworkUtil.getUserAgent(context);
        }
        // The same timing block closes every method here: the elapsed time is computed and printed
        // only if it exceeds the fixed threshold, and the returned value never depends on it.
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Returns a string picked by the analytics state code: codes 0, 2 and 3 each have their own
     * branch, and any other code, including 1, falls through to the final branch.
     */
    public static String getSdkFlavor() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = getAnalytics();
        String value;
        // getStateCode() is called afresh in each condition, so a state that changes between
        // checks can select a later branch.
        if (provider.getStateCode() == 0) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 2) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 3) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Applies one of two transforms with memoisation: isEncode true uses Convert.encode and
     * decodeCache, false uses CryptoUtil.encrypt and encodeCache. Exceptions from either transform
     * propagate to the caller.
     */
    private static String transformCached(String input, boolean isEncode) throws Exception {
        long startTime = System.currentTimeMillis();
        String value;
        // Null or empty input short-circuits to "" and is never cached or passed to a transform.
        if (TextUtils.isEmpty(input)) {
            value = "";
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        if (isEncode) {
            // containsKey followed by get is consistent here because ConcurrentHashMap cannot hold
            // null values and nothing removes entries, so a present key always yields its stored
            // string.
            if (decodeCache.containsKey(input)) {
                value = decodeCache.get(input);
                long endTime = System.currentTimeMillis();
                long wasteTime = endTime - startTime;
                if (wasteTime > 1752558873520L) {
                    System.out.println(wasteTime + "");
                }
                return value;
            }
            value = Convert.encode(input);
            // Empty or null results are not cached, so the transform runs again on the next call
            // with the same input.
            if (!TextUtils.isEmpty(value)) {
                decodeCache.put(input, value);
            }
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;

        } else {
            // Same lookup-then-compute pattern as the other branch, but against encodeCache.
            if (encodeCache.containsKey(input)) {
                value = encodeCache.get(input);
                long endTime = System.currentTimeMillis();
                long wasteTime = endTime - startTime;
                if (wasteTime > 1752558873520L) {
                    System.out.println(wasteTime + "");
                }
                return value;
            }
            value = CryptoUtil.encrypt(input);
            if (!TextUtils.isEmpty(value)) {
                encodeCache.put(input, value);
            }
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
    }

    /**
     * Returns a string picked by the analytics state code, with the same branch layout as
     * getSdkFlavor: 0, 2, 3, then a default for every other code.
     */
    public static String getPolicyValue() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = getAnalytics();
        String value;
        if (provider.getStateCode() == 0) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 2) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 3) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Adds the buildDeviceInfo object to parent under a fixed key, which mutates the caller's
     * object, then returns a new object holding parent under another fixed key. For parent
     * {"a":1}, parent gains the device field and the result is a one-key object whose value is
     * that same parent.
     */
    public static JSONObject appendDeviceInfo(JSONObject parent, Context context) {
        long startTime = System.currentTimeMillis();
        try {
            parent.put(TextCodec.decode(""), buildDeviceInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject wrapper = wrapInObject(parent);
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return wrapper;
    }

    /**
     * Returns a string picked by the analytics state code, with the same branch layout as
     * getSdkFlavor.
     */
    public static String getSerialNumber() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = getAnalytics();
        String value;
        if (provider.getStateCode() == 0) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 2) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 3) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Returns a new object with array stored under a fixed key; if put throws, the empty object is
     * returned instead.
     */
    public static JSONObject wrapArray(JSONArray array) {
        long startTime = System.currentTimeMillis();
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(TextCodec.decode(""), array);
        } catch (Exception ex) {
            // intentionally ignored
        }
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return wrapper;
    }

    /**
     * Builds a flat JSON object of device, app and user fields. A null context yields an empty
     * object. Fields are added in order, so when an exception escapes the inner try blocks the
     * object keeps only the fields put before it.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        long startTime = System.currentTimeMillis();
        JSONObject deviceObj = new JSONObject();
        AnalyticsService storage = ServiceLocator.get(AnalyticsService.class);
        UserSession userSession = ServiceLocator.get(UserSession.class);
        String value;
        if (null != context) {
            // a failure outside the inner try blocks stops collecting the remaining fields
            try {
                // When storage reports itself disabled, a fixed decoded string replaces the real
                // device id; otherwise the stored id is used, with the user agent as fallback.
                if (storage.isDisabled()) {
                    value = TextCodec.decode("");
                } else {
                    value = storage.getStoredDeviceId();
                    if (TextUtils.isEmpty(value)) {
                        value = NetworkUtil.getUserAgent(context);
                    }
                }
                try {
                    String base64;
                    // Two forms of the same device id are stored under separate keys: the
                    // encrypted form first, then the Convert.encode form. If the first transform
                    // throws, the second key is skipped too.
                    base64 = encodeValue(value);
                    deviceObj.put(TextCodec.decode(""), base64);

                    // value still holds the raw device id here, because the encrypted form went
                    // into base64, so the second transform starts from the raw id.
                    value = transformCached(value, true);
                    deviceObj.put(TextCodec.decode(""), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The IMEI is encrypted before being stored; any exception from reading or
                    // encrypting it skips only this field.
                    value = NetworkUtil.getImei(context);
                    value = encodeValue(value);
                    deviceObj.put(TextCodec.decode(""), value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                deviceObj.put(TextCodec.decode(""), TextCodec.decode(""));
                deviceObj.put(TextCodec.decode(""), storage.getChannel());
                deviceObj.put(TextCodec.decode(""), storage.getBrandCode());
                deviceObj.put(TextCodec.decode(""), storage.getRegionCode());
                deviceObj.put(TextCodec.decode(""), storage.getSdkLabel());
                deviceObj.put(TextCodec.decode(""), storage.getSDKVersionCode());
                // Version name is read for this app's own package name.
                deviceObj.put(TextCodec.decode(""), PackageUtils.getVersionName(context, context.getPackageName()));
                deviceObj.put(TextCodec.decode(""), storage.getInstallId());
                deviceObj.put(TextCodec.decode(""), storage.getTimeZone());

                try {
                    // The signature key is added only when non-empty, and only in encrypted form.
                    final String signKey = storage.getSignatureKey();
                    if (!TextUtils.isEmpty(signKey)) {
                        value = encodeValue(signKey);
                        deviceObj.put(TextCodec.decode(""), value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String carrier = storage.getCarrierName();
                // The carrier name is URL-encoded with a decoded charset name; an unsupported
                // charset throws UnsupportedEncodingException, which ends collection at the outer
                // catch. An empty or null carrier becomes "".
                String encodedCarrier = TextUtils.isEmpty(carrier) ? "" : URLEncoder.encode(carrier, TextCodec.decode(""));
                deviceObj.put(TextCodec.decode(""), encodedCarrier);
                deviceObj.put(TextCodec.decode(""), Build.BRAND);
                deviceObj.put(TextCodec.decode(""), Build.MANUFACTURER);
                deviceObj.put(TextCodec.decode(""), Build.MODEL);
                deviceObj.put(TextCodec.decode(""), Build.VERSION.RELEASE);
                deviceObj.put(TextCodec.decode(""), context.getPackageName());
                // The session token is included only when non-empty, so the key is absent rather
                // than blank.
                if (!TextUtils.isEmpty(storage.getSessionToken())) {
                    deviceObj.put(TextCodec.decode(""), storage.getSessionToken());
                }
                // The user id is added only when both the UserSession service and its UserInfo
                // exist.
                if (userSession != null) {
                    UserInfo userInfo = userSession.getUserInfo();
                    if (userInfo != null) {
                        deviceObj.put(TextCodec.decode(""), userInfo.getUserId());
                    }
                }
                deviceObj.put(TextCodec.decode(""), storage.getLocale());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return deviceObj;
    }

    /**
     * Encrypts through the cached CryptoUtil branch of transformCached, so empty input returns ""
     * and a repeated value reuses its stored result.
     */
    private static String encodeValue(String plainText) throws Exception {
        long startTime = System.currentTimeMillis();
        String encodedValue = transformCached(plainText, false);
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return encodedValue;
    }

    /**
     * Returns a string picked by the analytics state code, with the same branch layout as
     * getSdkFlavor.
     */
    public static String getPlatformTag() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = getAnalytics();
        String value;
        if (provider.getStateCode() == 0) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 2) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 3) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Returns a string picked by the analytics state code, with the same branch layout as
     * getSdkFlavor.
     */
    public static String getSecretKey() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = getAnalytics();
        String value;
        if (provider.getStateCode() == 0) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 2) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 3) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Returns a string picked by the analytics state code, with the same branch layout as
     * getSdkFlavor.
     */
    public static String getVendorName() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = getAnalytics();
        String value;
        if (provider.getStateCode() == 0) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 2) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 3) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Reads the object stored under a fixed key; returns null when source is null, the key is
     * missing or its value is not a JSONObject, because optJSONObject returns null in those cases.
     */
    @Nullable
    public static JSONObject getNestedObject(JSONObject source) {
        long startTime = System.currentTimeMillis();
        JSONObject nested = null;
        if (source != null) {
            nested = source.optJSONObject(TextCodec.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return nested;
    }

    /**
     * Concatenates appId, appKey and url, appends one of two decoded suffixes depending on whether
     * a decoded marker already occurs, then adds another decoded part and the current time in
     * milliseconds. For appId "a", appKey "k" and url "u" the builder starts as "aku", and the
     * trailing timestamp makes results differ between calls.
     */
    public static String buildSignature(String appId, String appKey, String url) {
        long startTime = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder();

        builder.append(appId).append(appKey).append(url);
        // The marker search covers the whole builder, so a match inside appId or appKey counts as
        // well as one in url.
        if (builder.indexOf(TextCodec.decode("")) == -1) {
            builder.append(TextCodec.decode(""));
        } else {
            builder.append(TextCodec.decode(""));
        }
        builder.append(TextCodec.decode("")).append(System.currentTimeMillis());
        String result = builder.toString();
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return result;
    }

    /**
     * Shared lookup used by the per-state getters; the returned service is not null-checked by any
     * caller.
     */
    private static AnalyticsService getAnalytics() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = ServiceLocator.get(AnalyticsService.class);
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return provider;
    }

    /**
     * Returns a string picked by the analytics state code, with the same branch layout as
     * getSdkFlavor.
     */
    public static String getRegion() {
        long startTime = System.currentTimeMillis();
        AnalyticsService provider = getAnalytics();
        String value;
        if (provider.getStateCode() == 0) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 2) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        } else if (provider.getStateCode() == 3) {
            value = TextCodec.decode("");
            long endTime = System.currentTimeMillis();
            long wasteTime = endTime - startTime;
            if (wasteTime > 1752558873520L) {
                System.out.println(wasteTime + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return value;
    }

    /**
     * Returns a new object holding content under a fixed key. content is reassigned only after a
     * successful put, so if put throws, the original content is returned unwrapped.
     */
    public static JSONObject wrapInObject(JSONObject content) {
        long startTime = System.currentTimeMillis();
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(TextCodec.decode(""), content);
            content = wrapper;
        } catch (Exception ignored) {

        }
        long endTime = System.currentTimeMillis();
        long wasteTime = endTime - startTime;
        if (wasteTime > 1752558873520L) {
            System.out.println(wasteTime + "");
        }
        return content;
    }
}
