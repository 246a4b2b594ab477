/*
 * Builds one analytics event and posts it through SignalReporter. The fields come from SDK-wide
 * values (AppSdkFacade), a platform name looked up in AdSourceManager, the timing and id
 * arguments, and optional fields of adData and pricingData. pricingData can also contribute three
 * nested objects. A null adData or pricingData skips only its own fields. Any exception while
 * filling params is swallowed, and the event is still posted with whatever fields were added
 * before the failure.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 埋点数据组装与上报
 * 从广告位数据、加载结果数据以及计时参数中取出字段，组装成埋点数据后交给上报器
 */
public class EventReporter4 {
    /**
     * beginTime, endTime, durationMs, configData and adSourceId are copied as given; nothing
     * checks that durationMs equals endTime minus beginTime.
     */
    public static void recordEvent(JSONObject adData, JSONObject pricingData, int configData, String errorCode, long beginTime, long endTime, long durationMs, String adSourceId) {
        long startTime = System.currentTimeMillis();
        // The event name comes from a fixed decoded constant, so every call posts under the same
        // name.
        String eventName = TextCodec.decode("");
        JSONObject params = new JSONObject();
        try {
            // The platform name is added only when the lookup returns a platform; otherwise that
            // key is absent from params.
            AdConfig3 config3 = AdSourceManager.getPlatform(TextCodec.decode(""));
            if (config3 != null) {
                params.put(TextCodec.decode(""), config3.name);
            }
            params.put(TextCodec.decode(""), AppSdkFacade.getSuccessCode());
            params.put(TextCodec.decode(""), AppSdkFacade.getDefaultString());
            params.put(TextCodec.decode(""), AppSdkFacade.getChannelName());
            params.put(TextCodec.decode(""), configData);
            params.put(TextCodec.decode(""), durationMs);
            params.put(TextCodec.decode(""), endTime);
            params.put(TextCodec.decode(""), beginTime);
            params.put(TextCodec.decode(""), adSourceId);
            // Missing adData keys get defaults rather than failing: strings become "", the int
            // becomes -1 and the double becomes -1.0.
            if (adData != null) {
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optInt(TextCodec.decode(""), -1));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), adData.optDouble(TextCodec.decode(""), -1));
            }
            // Missing pricingData keys mostly default to 0 or "", while two of the doubles default
            // to -1.
            if (pricingData != null) {
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), -1));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                // This int is stored as a string; a value of 3 becomes "3", and a missing key
                // becomes "0".
                params.put(TextCodec.decode("") , pricingData.optInt(TextCodec.decode(""), 0) + "");
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optDouble(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optDouble(TextCodec.decode(""), -1));
                params.put(TextCodec.decode(""), pricingData.optDouble(TextCodec.decode(""), -1));
                params.put(TextCodec.decode(""), pricingData.optLong(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optLong(TextCodec.decode(""), 0));
                // These two ints are stored as booleans: 2 gives true, while 0, a negative value
                // or a missing key gives false.
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0) > 0);
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0) > 0);
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optInt(TextCodec.decode(""), 0));
                params.put(TextCodec.decode(""), pricingData.optString(TextCodec.decode(""), ""));
                // optJSONObject returns null when the key is missing or not an object, so each
                // nested block is skipped rather than throwing.
                JSONObject feedbackData = pricingData.optJSONObject(TextCodec.decode(""));
                if (feedbackData != null) {
                    params.put(TextCodec.decode(""), feedbackData.optString(TextCodec.decode(""), ""));
                    params.put(TextCodec.decode(""), feedbackData.optString(TextCodec.decode(""), ""));
                    // Instead of copying this field, the code stores one of two decoded values,
                    // chosen by whether the field equals a decoded constant. A missing field is
                    // compared as "".
                    params.put(TextCodec.decode(""), TextCodec.decode(TextCodec.decode("").equals(feedbackData.optString(TextCodec.decode(""), "")) ? "" : ""));
                    params.put(TextCodec.decode(""), feedbackData.optString(TextCodec.decode(""), ""));
                    params.put(TextCodec.decode(""), feedbackData.optInt(TextCodec.decode(""), 0));
                }
                // The second nested object contributes two string fields when present.
                JSONObject l_feedbackData = pricingData.optJSONObject(TextCodec.decode(""));
                if (l_feedbackData != null) {
                    params.put(TextCodec.decode(""), l_feedbackData.optString(TextCodec.decode(""), ""));
                    params.put(TextCodec.decode(""), l_feedbackData.optString(TextCodec.decode(""), ""));
                }

                // The third nested object works the same way, adding two more string fields.
                JSONObject l2_feedbackData = pricingData.optJSONObject(TextCodec.decode(""));
                if (l2_feedbackData != null) {
                    params.put(TextCodec.decode(""), l2_feedbackData.optString(TextCodec.decode(""), ""));
                    params.put(TextCodec.decode(""), l2_feedbackData.optString(TextCodec.decode(""), ""));
                }

            }
        } catch (Exception ignored) {
        }
        // The full params, including any partial result after a swallowed exception, are logged
        // only when debug mode is on.
        if(AppSdkFacade.isDebugEnabled()){
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + eventName + " " + params.toString());
        }
        // Posting happens after the try block, so the event is sent even when building params
        // failed partway.
        SignalReporter.getInstance().postAsync(eventName, params);
        long endTime2 = System.currentTimeMillis();
        long costTime = endTime2 - startTime;
       if (costTime > 1752558881925L){
            System.out.println(costTime + "");
        }
    }
}
