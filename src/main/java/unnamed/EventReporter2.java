/*
 * Sends four kinds of request to one service, each to its own endpoint path. Every request URL
 * comes from buildUrl, which signs the base URL and the path together. Each request is then built
 * from newRequest with that URL, a body, the caller's two listeners and method code 1, and
 * executed. The result arrives only through those listeners. Every public method also times itself
 * and prints the cost when it exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to several endpoints of one service; each call is timed and the cost
 * is printed when it exceeds a fixed threshold.
 */
public class EventReporter2 extends BaseAdRequest {
    /**
     * Each path constant serves exactly one request method: pathInit is for reportEvent,
     * pathSubmit for sendRequest, pathQuery for syncRequest and pathSync for reportMap.
     */
    private static final String pathInit = TextCodec.decode("");
    private static final String pathSubmit = TextCodec.decode("");
    private static final String pathQuery = TextCodec.decode("");
    private static final String pathSync = TextCodec.decode("");

    public EventReporter2(Context context) {
        super(context);
    }

    /**
     * Decodes the base URL on every call instead of caching it. buildUrl calls this again for each
     * request.
     */
    @Override
    public String getBaseUrl() {
        long start = System.currentTimeMillis();
        String result = TextCodec.decode("");
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882116L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Sends the four strings as one JSON object with four fields. Null values are passed to
     * JSONObject.put as given.
     */
    public void reportEvent(String eventType, String eventName, String eventValue, String timestamp, ApiCallbacks.SuccessListener<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        // If a put throws, the stack trace is printed and the request is still sent with only the
        // fields added before the failure.
        try {
            params.put(TextCodec.decode(""), eventType);
            params.put(TextCodec.decode(""), eventName);
            params.put(TextCodec.decode(""), eventValue);
            params.put(TextCodec.decode(""), timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((CallbackRequest) newRequest().setUrl(buildUrl(pathInit)).setBody(params).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).execute();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882116L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Every request URL is produced here. The secret key, base URL and endpoint are combined by
     * DeviceParamsBuilder.buildSignature, so any change to the signing affects all four requests
     * at once.
     */
    @Override
    public String buildUrl(String endpoint) {
        long start = System.currentTimeMillis();
        String ret = DeviceParamsBuilder.buildSignature(DeviceParamsBuilder.getSecretKey(), getBaseUrl(), endpoint);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882116L) {
            System.out.println(cost + "");
        }
        return ret;
    }

    /**
     * Sends a request to pathSubmit with a null body, so only the signed URL carries data.
     */
    public void sendRequest(ApiCallbacks.SuccessListener<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        ((CallbackRequest) newRequest().setUrl(buildUrl(pathSubmit)).setBody(null).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).execute();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882116L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Identical to sendRequest except that it targets pathQuery.
     */
    public void syncRequest(ApiCallbacks.SuccessListener<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        ((CallbackRequest) newRequest().setUrl(buildUrl(pathQuery)).setBody(null).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).execute();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882116L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Turns each map entry into a two-field object holding its key and value. An empty map still
     * sends a request with an empty array, and a null map throws at entrySet before anything is
     * sent.
     */
    public void reportMap(Map<String, String> attributes, ApiCallbacks.SuccessListener<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        long start = System.currentTimeMillis();
        JSONArray attributeList = new JSONArray();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            JSONObject attributeObj = new JSONObject();
            try {
                attributeObj.put(TextCodec.decode(""), entry.getKey());
                attributeObj.put(TextCodec.decode(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is added even if a put failed, so the array always has one element per
            // entry.
            attributeList.put(attributeObj);
        }
        ((CallbackRequest) newRequest().setUrl(buildUrl(pathSync)).setBody(DeviceParamsBuilder.wrapArray(attributeList)).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build()).execute();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882116L) {
            System.out.println(cost + "");
        }
    }
}
