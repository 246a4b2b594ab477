/*
 * Sends analytics events to a server as JSON POST requests built on BaseAdRequest's request
 * builder. The three send methods share one sequence: build a target URL with buildUrl, wrap the
 * caller's data in a new JSONObject, log it through AppLogger, attach the same retry policy and
 * the caller's listeners, then execute. They differ only in body shape: plain data, event name
 * with encrypted data, or plain data with a boolean flag. getBaseUrl overrides the parent's hook
 * and returns a decoded constant.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.yao.guang.convert.Convert;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter6 extends BaseAdRequest {

    /**
     * Tag passed to AppLogger.debug by every send method in this class.
     */
    private final static String logKey = TextCodec.decode("");

    public EventReporter6(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String result = TextCodec.decode("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration>1752558882107L) System.out.println(duration+"");
        return result;
    }

    /**
     * Puts the caller's object under one key. If jsonObject is null, org.json's put removes the
     * key, so an empty object is still posted.
     */
    public void sendEvent(JSONObject jsonObject, ApiCallbacks.SuccessListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));
        JSONObject json = new JSONObject();
        try {
            json.put(TextCodec.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.debug(logKey, Convert.encode(json.toString()));
        // Fifteen-second initial timeout and one retry. Volley's DefaultRetryPolicy grows the
        // timeout by timeout times multiplier, so the single retry waits 15000 + 15000 * 1.0 =
        // 30000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(15000,
                1, 1.0F);
        // Method 1 is the value of Volley's Request.Method.POST. The cast relies on newRequest's
        // builder producing a CallbackRequest.
        CallbackRequest callbackRequest = (CallbackRequest) newRequest()
                .setUrl(url)
                .setBody(json)
                .setRetryPolicy(policy)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        // The response reaches the caller only through the listener and errorListener set above;
        // the method itself returns nothing.
        callbackRequest.execute();
        long duration = System.currentTimeMillis() - startTime;
        if (duration>1752558882107L) System.out.println(duration+"");
    }

    /**
     * @param eventName 事件名称
     * @param jsonObject 事件数据
     * @param listener 成功回调
     * @param errorListener 错误回调
     */
    public void sendEventWithExtra(String eventName, JSONObject jsonObject, ApiCallbacks.SuccessListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        // The event name is always written. Data is encrypted and marked with a true flag only
        // when jsonObject is non-null, so a null object sends just the name.
        long startTime = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));

        JSONObject json = new JSONObject();
        try {
            json.put(TextCodec.decode(""), eventName);

            if (jsonObject != null) {
                String encryptedData = CryptoUtil.encrypt(jsonObject.toString());
                json.put(TextCodec.decode(""), encryptedData);
                json.put(TextCodec.decode(""), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果加密失败，回退到原始数据（明文）
            try {
                json.put(TextCodec.decode(""), jsonObject);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // The debug log is written only in debug mode and only when data exists. It records the
        // name and the unencrypted data rather than the body actually sent.
        if (AppSdkFacade.isDebugEnabled() && jsonObject != null) {
            try {
                JSONObject logJson = new JSONObject();
                logJson.put(TextCodec.decode(""), eventName);
                logJson.put(TextCodec.decode(""), jsonObject);
                AppLogger.debug(logKey, Convert.encode(logJson.toString()));
            } catch (Exception e) {
                // 忽略调试日志异常
            }
        }
        // Same POST setup and retry policy as sendEvent, so both methods time out and retry
        // identically.
        RetryPolicy policy = new DefaultRetryPolicy(15000,
                1, 1.0F);
        CallbackRequest callbackRequest = (CallbackRequest) newRequest()
                .setUrl(url)
                .setBody(json)
                .setRetryPolicy(policy)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long duration = System.currentTimeMillis() - startTime;
        if (duration>1752558882107L) System.out.println(duration+"");
    }

    /**
     * @param jsonObject 事件数据
     * @param listener 成功回调
     * @param errorListener 错误回调
     */
    public void sendEventWithFlag(JSONObject jsonObject , ApiCallbacks.SuccessListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        // Unlike sendEventWithExtra, the data is sent unencrypted next to a true flag. A null
        // jsonObject leaves only the flag in the body.
        long startTime = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));
        JSONObject json = new JSONObject();
        try {
            json.put(TextCodec.decode(""), true);
            json.put(TextCodec.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.debug(logKey, Convert.encode(json.toString()));
        RetryPolicy policy = new DefaultRetryPolicy(15000,
                1, 1.0F);
        CallbackRequest callbackRequest = (CallbackRequest) newRequest()
                .setUrl(url)
                .setBody(json)
                .setRetryPolicy(policy)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long duration = System.currentTimeMillis() - startTime;
        if (duration>1752558882107L) System.out.println(duration+"");
    }
}
