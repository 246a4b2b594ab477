/*
 * Static helpers that build app and device fields into JSONObjects and hand them to the
 * EventReporter7 singleton, plus small JSON-merging and int-choosing utilities. reportDeviceInfo
 * passes its object to reportData, while sendEvent and reportAppInfo pass theirs to mergeCache.
 * Every key name is produced by TextCodec.decode at the point of use.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils2 {

    public static void sendEvent(JSONObject event) {
        EventReporter7.getInstance().mergeCache(event);
    }

    public static void reportDeviceInfo() {
        try {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put(TextCodec.decode(""), AppSdkFacade.getChannelName());
            deviceInfo.put(TextCodec.decode(""), AppSdkFacade.getAppName());
            deviceInfo.put(TextCodec.decode(""), PackageUtils.getAppName(AppSdkFacade.getApplicationContext()));
            // This is reached only if every put succeeded; a JSONException skips the report and is
            // only printed.
            EventReporter7.getInstance().reportData(deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getManufacturerType() {
        // A null manufacturer becomes a decoded default, and any other value is trimmed before it
        // is compared.
        String manufacturer = Build.MANUFACTURER == null ? TextCodec.decode("") : Build.MANUFACTURER.trim();
        try {
            // An empty value is returned unchanged. Each later check matches case-insensitively
            // and returns its own replacement, and a value that matches none falls through to the
            // trimmed value.
            if (TextUtils.isEmpty(manufacturer)) return manufacturer;
            if (TextCodec.decode("").equalsIgnoreCase(manufacturer)) return TextCodec.decode("");
            if (TextCodec.decode("").equalsIgnoreCase(manufacturer)) return TextCodec.decode("");
            if (TextCodec.decode("").equalsIgnoreCase(manufacturer)) return TextCodec.decode("");
        } catch (Exception e) {
        }
        return manufacturer;
    }

    /**
     * Returns placementValue when configValue is 0 or 2, otherwise defaultValue; for example (2,
     * 5, 9) returns 5 and (1, 5, 9) returns 9.
     */
    public static int chooseFallbackInt(int configValue, int placementValue, int defaultValue) {
        return configValue == 0 || configValue == 2 ? placementValue : defaultValue;
    }

    /**
     * The same test with the last two roles swapped: (0, 7, 3) returns 3 and (1, 7, 3) returns 7.
     */
    public static int chooseIntIfZeroOrTwo(int configValue, int defaultValue, int fallbackValue) {
        return configValue == 0 || configValue == 2 ? fallbackValue : defaultValue;
    }

    /**
     * Copies every source entry into target, first removing one target key equal to the source key
     * ignoring case. For example, source {"Id":1} merged into target {"id":0} leaves {"Id":1}. Any
     * exception stops the merge silently and keeps the entries already copied.
     */
    public static void mergeJsonIgnoreCase(JSONObject source, JSONObject target) {
        try {
            Iterator<String> sourceKeys = source.keys();
            while (sourceKeys.hasNext()) {
                String sourceKey = sourceKeys.next();
                Iterator<String> targetKeys = target.keys();
                while (targetKeys.hasNext()) {
                    String targetKey = targetKeys.next();
                    // An empty source key skips the removal step but is still put into target.
                    if (!TextUtils.isEmpty(sourceKey) && sourceKey.toLowerCase().equals(targetKey.toLowerCase())) {
                        target.remove(targetKey);
                        // Stops right after the remove, so the keys iterator is not advanced once
                        // the object has changed.
                        break;
                    }
                }
                target.put(sourceKey, source.get(sourceKey));
            }
        } catch (Exception e) {
        }
    }

    /**
     * A plain copy in which only exactly equal keys, case included, are overwritten. A null source
     * does nothing, and an error stops the copy silently.
     */
    public static void copyJsonFields(JSONObject source, JSONObject target) {
        if (source == null) return;
        try {
            Iterator<String> sourceKeys = source.keys();
            while (sourceKeys.hasNext()) {
                String sourceKey = sourceKeys.next();
                target.put(sourceKey, source.get(sourceKey));
            }
        } catch (Exception e) {
        }
    }

    public static void reportAppInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put(TextCodec.decode(""), AppSdkFacade.getChannelName());
            params.put(TextCodec.decode(""), AppSdkFacade.getChannelName());
            params.put(TextCodec.decode(""), AppSdkFacade.getAppName());
            params.put(TextCodec.decode(""), AppSdkFacade.getAppName());
            params.put(TextCodec.decode(""), AppUtils.getAppVersionCode());
            params.put(TextCodec.decode(""), Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike reportDeviceInfo, this runs even after a JSONException and merges whatever fields
        // were put before the failure.
        EventReporter7.getInstance().mergeCache(params);
    }
}
