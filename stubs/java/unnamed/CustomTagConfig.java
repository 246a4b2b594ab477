// Stand-in for the custom-tag switches of the app's ad SDK (com.yao.guang; package lost, no registry serves it): the
// tags an app may attach to the SDK's config requests. The app sets none here, so the flag is off and adds nothing.
package unnamed;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

public final class CustomTagConfig {
    private CustomTagConfig() {
    }

    public static final class AdRequestFlag {
        private static final Map<String, String> customTags = Collections.emptyMap();

        private AdRequestFlag() {
        }

        public static boolean isEnabled() {
            return !customTags.isEmpty();
        }

        public static Map<String, String> getCustomTags() {
            return customTags;
        }

        public static void fillParams(JSONObject params) {
            for (Map.Entry<String, String> tag : customTags.entrySet()) {
                try {
                    params.put(tag.getKey(), tag.getValue());
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
