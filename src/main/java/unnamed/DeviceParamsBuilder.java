package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Addresses and common parameters of the request layer: the server's address (the system property
 * wallpaper.server, see {@link BaseNetApi#SERVER_PROPERTY}), request addresses made of server, module and path, the
 * device description sent with each request, and the {"data": ...} envelope of a request body.
 */
public final class DeviceParamsBuilder {
    static final String KEY_DATA = "data";

    private DeviceParamsBuilder() {
    }

    /** The server's address. */
    public static String getSecretKey() {
        return System.getProperty(BaseNetApi.SERVER_PROPERTY, "");
    }

    /** The server's address for the SDK's own requests (the same server here). */
    public static String getSdkFlavor() {
        return getSecretKey();
    }

    public static String getBaseUrl() {
        return getSecretKey();
    }

    /** server + module + path, joined by single slashes; empty parts are left out. */
    public static String buildSignature(String server, String module, String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{server, module, path}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '/' && !part.startsWith("/")) {
                sb.append('/');
            } else if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/' && part.startsWith("/")) {
                part = part.substring(1);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    @SuppressLint("HardwareIds")
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("sysVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            if (context != null) {
                info.put("pkg", context.getPackageName());
                info.put("version", PackageUtils.getVersionName(context));
                info.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        } catch (JSONException ignored) {
        }
        return info;
    }

    public static JSONObject wrapInObject(JSONObject data) {
        JSONObject envelope = new JSONObject();
        try {
            envelope.put(KEY_DATA, data != null ? data : new JSONObject());
        } catch (JSONException ignored) {
        }
        return envelope;
    }

    public static JSONObject wrapArray(JSONArray data) {
        JSONObject envelope = new JSONObject();
        try {
            envelope.put(KEY_DATA, data);
        } catch (JSONException ignored) {
        }
        return envelope;
    }

    /** SHA-1 of the app's signing certificate in hex, "" when the package carries none. */
    @SuppressWarnings("deprecation")
    public static String decodeCache(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
