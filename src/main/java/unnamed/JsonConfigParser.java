/*
 * Converts JSON into config objects. parseConfig reads three top-level string arrays into an
 * AdConfig3. parseAdItem fills an AdItemConfig, and parseDetail fills an AdError2, both through
 * the shared fillItem, which also reads a nested switch object and a tag array. Absent keys fall
 * back to the opt defaults instead of failing. Every string array goes through parseStringList,
 * and each finished result is serialized with fastjson and logged when AppSdkFacade reports debug
 * mode.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigParser {

    public static AdConfig3 parseConfig(String jsonData) {
        long startTime = System.currentTimeMillis();
        
        // Null or empty text returns null, not an empty config, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(jsonData)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558882041L) {
                System.out.println(duration + "");
            }
            return null;
        }

        AdConfig3 config = new AdConfig3();
        // Only the JSONObject constructor can throw in this block. On malformed text the stack
        // trace is printed and a config is still returned, with none of the three lists assigned.
        try {
            JSONObject root = new JSONObject(jsonData);

            config.whiteList = parseStringList(root.optJSONArray(StringDecoder.decode("")));
            config.blackList = parseStringList(root.optJSONArray(StringDecoder.decode("")));
            config.sourceList = parseStringList(root.optJSONArray(StringDecoder.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.infoAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(config), 2);
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882041L) {
            System.out.println(duration + "");
        }
        return config;
    }

    /**
     * A null object gives a null SwitchConfig. optJSONObject also yields null when the key is
     * missing or is not an object, so switchConfig can be null.
     */
    private static SwitchConfig parseSwitch(JSONObject json) {
        long startTime = System.currentTimeMillis();
        
        if (json == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558882041L) {
                System.out.println(duration + "");
            }
            return null;
        }
        SwitchConfig config = new SwitchConfig();
        config.enabled = json.optBoolean(StringDecoder.decode(""), false);
        config.duration = json.optLong(StringDecoder.decode(""),
            0L);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882041L) {
            System.out.println(duration + "");
        }
        return config;
    }

    public static AdItemConfig parseAdItem(JSONObject json) {
        long startTime = System.currentTimeMillis();
        
        // A null json makes fillItem return at once, so the item keeps AdItemConfig's own field
        // values and is still logged and returned.
        AdItemConfig item = new AdItemConfig();
        fillItem(item, json);

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.infoAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(item), 2);
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882041L) {
            System.out.println(duration + "");
        }
        return item;
    }
    
    private static List<String> parseStringList(JSONArray arr) {
        long startTime = System.currentTimeMillis();
        
        List<String> list = new ArrayList<>();
        // The result is never null: a null or empty array gives an empty list. Empty strings are
        // skipped, so ["a", "", "b"] becomes [a, b].
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                String s = arr.optString(i);
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882041L) {
            System.out.println(duration + "");
        }
        return list;
    }

    public static AdError2 parseDetail(JSONObject json) {
        long startTime = System.currentTimeMillis();
        
        AdError2 error2 = new AdError2();
        // A null json still yields a fresh AdError2, and that object is logged and returned.
        if (json != null) {
            // Passing error2 here means AdError2 is an AdItemConfig subtype, so the common fields
            // are filled first and the detail fields are added on top.
            fillItem(error2, json);
            error2.skipOnError = json.optBoolean(StringDecoder.decode(""), false);
            error2.actionLabel = json.optString(StringDecoder.decode(""));
            error2.actionUrl = json.optString(StringDecoder.decode(""));
            error2.message = json.optString(StringDecoder.decode(""));
            error2.title = json.optString(StringDecoder.decode(""));
            error2.showCloseButton = json.optBoolean(StringDecoder.decode(""), false);
            error2.repeatable = json.optBoolean(StringDecoder.decode(""), false);
            
            // retryDelay is assigned only when its key is present. Otherwise it keeps AdError2's
            // initial value instead of being reset to 0.
            if (json.has(StringDecoder.decode(""))) {
                error2.retryDelay = json.optLong(StringDecoder.decode(""),
                    0L);
            }

            error2.clickable = json.optBoolean(StringDecoder.decode(""), false);
            error2.packageName = json.optString(StringDecoder.decode(""));
            error2.iconUrl = json.optString(StringDecoder.decode(""));
            error2.keywords = parseStringList(json.optJSONArray(StringDecoder.decode("")));
            error2.category = json.optString(StringDecoder.decode(""));
            error2.description = json.optString(StringDecoder.decode(""));
        }

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.infoAtLevel(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(error2), 2);
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882041L) {
            System.out.println(duration + "");
        }
        return error2;
    }

    private static void fillItem(AdItemConfig item, JSONObject json) {
        long startTime = System.currentTimeMillis();
        
        if (json == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558882041L) {
                System.out.println(duration + "");
            }
            return;
        }

        item.name = json.optString(StringDecoder.decode(""));
        // visible defaults to true and weight to 1, while the other flags default to false and the
        // numbers to 0.
        item.visible = json.optBoolean(StringDecoder.decode(""),
            true);
        item.position = json.optInt(StringDecoder.decode(""), 0);
        item.weight = json.optInt(StringDecoder.decode(""), 1);
        // A missing or non-object switch entry leaves switchConfig null, as parseSwitch returns
        // null for null input.
        item.switchConfig = parseSwitch(json.optJSONObject(StringDecoder.decode("")));
        item.autoPlay = json.optBoolean(StringDecoder.decode(""), false);
        item.extra = json.optString(StringDecoder.decode(""));
        item.required = json.optBoolean(StringDecoder.decode(""), false);
        item.tags = parseStringList(json.optJSONArray(StringDecoder.decode("")));
        item.expireTime = json.optLong(StringDecoder.decode(""),
            0L);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882041L) {
            System.out.println(duration + "");
        }
    }
}
