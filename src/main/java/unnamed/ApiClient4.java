/*
 * Wraps a set of ad-backend POST calls on top of BaseAdRequest. Each public send method resolves
 * its own endpoint through buildUrl, fills a JSONObject body from its arguments, and passes the
 * URL, body and both callbacks to the HttpClient builder with method code 1. It then executes the
 * resulting CallbackRequest. The two overrides give the base class its base URL and source name.
 * Results reach the caller only through the success or error listener, never through a return
 * value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient4 extends BaseAdRequest {

    /**
     * Each of these seven paths is decoded once, when the class is initialized, and exactly one
     * send method uses each; fallbackEndpoint is the one sendOptionalTokenRequest posts to.
     */
    private static final String fallbackEndpoint = TextCodec.decode("");
    private static final String rangeEndpoint = TextCodec.decode("");
    private static final String optionalQueryEndpoint = TextCodec.decode("");
    private static final String tokenEndpoint = TextCodec.decode("");
    private static final String batchEndpoint = TextCodec.decode("");
    private static final String emptyEndpoint = TextCodec.decode("");
    private static final String payloadEndpoint = TextCodec.decode("");


    public ApiClient4(Context context) {
        super(context);
    }

    // Optional field: skipped if empty
    public void sendTokenRequest(
            String pri_token,
            ApiCallbacks.SuccessListener<JSONObject> successListener,
            ApiCallbacks.ErrorListener errorListener) {
        // The start time is kept so that, after execute, the elapsed milliseconds are printed only
        // when they exceed the fixed constant below; the same pattern closes every method in these
        // files.
        long __st = System.currentTimeMillis();
        String postUrl = buildUrl(tokenEndpoint);
        JSONObject postDataParams = new JSONObject();
        // A JSONException from put is swallowed, so the request still goes out with whatever
        // fields were added before the failure.
        try {
            // TextUtils.isEmpty is true for both null and "", so either leaves the body as an
            // empty JSONObject rather than null, unlike sendOptionalQuery.
            if (!TextUtils.isEmpty(pri_token)) {
                postDataParams.put(TextCodec.decode(""), pri_token);
            }
        } catch (JSONException e) {
        }

        // The result of build() is cast to CallbackRequest, so a builder that returned any other
        // type would throw ClassCastException here, before anything is sent.
        CallbackRequest callbackRequest = (CallbackRequest) HttpClient.newRequest(context)
                .setUrl(postUrl)
                .setBody(postDataParams)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        // Success or failure is reported only through the listeners given above; the method itself
        // returns nothing.
        callbackRequest.execute();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
    }

    /**
     * The base URL is decoded on every call instead of being cached in a field.
     */
    @Override
    public String getBaseUrl() {
        long __st = System.currentTimeMillis();
        String f0 = TextCodec.decode("");
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
        return f0;
    }

    public void submitPayload(
            String apiKey,
            ApiCallbacks.SuccessListener<JSONObject> successListener,
            ApiCallbacks.ErrorListener errorListener) {
        long __st = System.currentTimeMillis();
        String postUrl = buildUrl(payloadEndpoint);
        JSONObject postDataParams = new JSONObject();
        try {
            // The key is written unconditionally; with Android's org.json a null apiKey removes
            // the mapping, leaving {}, while "" is sent as an empty string.
            postDataParams.put(TextCodec.decode(""), apiKey);
        } catch (JSONException e) {
        }

        CallbackRequest callbackRequest = (CallbackRequest) HttpClient.newRequest(context)
                .setUrl(postUrl)
                .setBody(postDataParams)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
    }

    // Required fields plus optional ones skipped if empty
    public void submitRangeQuery(
            String segment,
            String spot_id,
            int offset,
            int page_size,
            String category,
            ApiCallbacks.SuccessListener<JSONObject> successListener,
            ApiCallbacks.ErrorListener errorListener) {
        long __st = System.currentTimeMillis();
        String postUrl = buildUrl(rangeEndpoint);

        JSONObject postDataParams = new JSONObject();
        // Only segment and category are optional. For example, segment "", spot_id "s1", offset 0,
        // page_size 20 and category null give a body with just the spot id, offset and page size.
        try {
            if (!TextUtils.isEmpty(segment)) {
                postDataParams.put(TextCodec.decode(""), segment);
            }

            postDataParams.put(TextCodec.decode(""), spot_id);
            postDataParams.put(TextCodec.decode(""), offset);
            postDataParams.put(TextCodec.decode(""), page_size);
            if (!TextUtils.isEmpty(category)) {
                postDataParams.put(TextCodec.decode(""), category);
            }

        } catch (JSONException e) {
        }

        CallbackRequest callbackRequest = (CallbackRequest) HttpClient.newRequest(context)
                .setUrl(postUrl)
                .setBody(postDataParams)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
    }

    // No body is sent when the value is empty
    public void sendOptionalQuery(
            String groupCode,
            ApiCallbacks.SuccessListener<JSONObject> successListener,
            ApiCallbacks.ErrorListener errorListener) {
        long __st = System.currentTimeMillis();
        String postUrl = buildUrl(optionalQueryEndpoint);
        JSONObject postDataParams = null;

        // When groupCode is null or "", postDataParams stays null and is handed to setBody as
        // null.
        if (!TextUtils.isEmpty(groupCode)) {
            postDataParams = new JSONObject();
            try {
                postDataParams.put(TextCodec.decode(""), groupCode);

            } catch (JSONException e) {
            }
        }

        CallbackRequest callbackRequest = (CallbackRequest) HttpClient.newRequest(context)
                .setUrl(postUrl)
                .setBody(postDataParams)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
    }

    // Required fields plus an optional one skipped if empty
    public void sendBatchRequest(
            String token_a,
            String cache_policy,
            int num_companions,
            ApiCallbacks.SuccessListener<JSONObject> successListener,
            ApiCallbacks.ErrorListener errorListener) {
        long __st = System.currentTimeMillis();
        String postUrl = buildUrl(batchEndpoint);

        JSONObject postDataParams = new JSONObject();
        try {
            // Only token_a is optional; cache_policy and num_companions are always written, and
            // the last field is the fixed integer 1 whatever the arguments are.
            if (!TextUtils.isEmpty(token_a)) {
                postDataParams.put(TextCodec.decode(""), token_a);
            }

            postDataParams.put(TextCodec.decode(""), cache_policy);
            postDataParams.put(TextCodec.decode(""), num_companions);
            postDataParams.put(TextCodec.decode(""), 1);

        } catch (JSONException e) {
        }

        CallbackRequest callbackRequest = (CallbackRequest) HttpClient.newRequest(context)
                .setUrl(postUrl)
                .setBody(postDataParams)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
    }

    /**
     * The source name is whatever DeviceParamsBuilder.getSecretKey returns, passed through
     * unchanged.
     */
    @Override
    public String getSourceName() {
        long __st = System.currentTimeMillis();
        String f0 = DeviceParamsBuilder.getSecretKey();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
        return f0;
    }

    // Sends an empty JSON object as body
    public void sendEmptyRequest(
            ApiCallbacks.SuccessListener<JSONObject> successListener,
            ApiCallbacks.ErrorListener errorListener) {
        long __st = System.currentTimeMillis();
        String postUrl = buildUrl(emptyEndpoint);
        // Nothing is put into this object, so no JSONException can arise and no try block is
        // needed.
        JSONObject postDataParams = new JSONObject();

        CallbackRequest callbackRequest = (CallbackRequest) HttpClient.newRequest(context)
                .setUrl(postUrl)
                .setBody(postDataParams)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879238L) {
            System.out.println(__el + "");
        }
    }

    // No body is sent when the value is empty
    public void sendOptionalTokenRequest(
            String cmpTrackingToken,
            ApiCallbacks.SuccessListener<JSONObject> successListener,
            ApiCallbacks.ErrorListener errorListener) {
        long __st = System.currentTimeMillis();
        String postUrl = buildUrl(fallbackEndpoint);
        JSONObject postDataParams = null;

        // Same null-body rule as sendOptionalQuery, but the request goes to fallbackEndpoint.
        if (!TextUtils.isEmpty(cmpTrackingToken)) {
            postDataParams = new JSONObject();
            try {
                postDataParams.put(TextCodec.decode(""), cmpTrackingToken);

            } catch (JSONException e) {
            }
        }

        CallbackRequest callbackRequest = (CallbackRequest) HttpClient.newRequest(context)
                .setUrl(postUrl)
                .setBody(postDataParams)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        callbackRequest.execute();
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558879237L) {
            System.out.println(__el + "");
        }
    }

}
