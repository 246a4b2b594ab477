package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's config file shipped in the app's assets, as JSON (empty when there is none). */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static JSONObject read(Context context) {
        String data = ResourceUtils.readAssets2String("sdk_config.json");
        if (!TextUtils.isEmpty(data)) {
            try {
                return new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }
}
