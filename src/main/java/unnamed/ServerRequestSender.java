/*
 * Sends signed requests for BaseAdRequest. Each public method builds an optional JSON body and
 * signs one of the fixed paths with DeviceParamsBuilder.buildSignature and the secret key. The
 * signed string becomes the URL of a request built through newRequest(), which is then executed.
 * Callers receive results only through the listeners they pass, except in postSimple, which
 * supplies its own. Every method times itself and prints the elapsed milliseconds only above a
 * fixed constant.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestSender extends BaseAdRequest {

    private static final String pathUnused = StringDecoder.decode("");
    private static final String pathGet = StringDecoder.decode("");
    private static final String pathPairPost = StringDecoder.decode("");
    private static final String pathSimplePost = StringDecoder.decode("");
    private static final String pathAltPost = StringDecoder.decode("");

    public ServerRequestSender(Context context) {
        super(context);
    }


    @Override
    public String getBaseUrl() {
        long begin = System.currentTimeMillis();
        // The URL is decoded from StringDecoder on every call, not cached.
        String url = StringDecoder.decode("");
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558879234l)
            System.out.println(l + "");
        return url;
    }

    public void postPairRequest(String value1, String value2, ApiCallbacks.SuccessListener<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        long begin = System.currentTimeMillis();
        JSONObject body = new JSONObject();
        // A failure while filling the body is only printed, so the request still goes out with
        // whatever fields were added before it.
        try {
            body.put(StringDecoder.decode(""), value1);
            body.put(StringDecoder.decode(""), value2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The signed string is used directly as the full request URL.
        String fullPath = DeviceParamsBuilder.buildSignature(DeviceParamsBuilder.getSecretKey(), StringDecoder.decode(""), pathPairPost);
        // The builder's result is cast to CallbackRequest, so build must return that type or a
        // ClassCastException is thrown before anything is sent.
        CallbackRequest request = (CallbackRequest) this.newRequest().setUrl(fullPath).setBody(body).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build();
        request.execute();
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558879234l)
            System.out.println(l + "");
    }

    public void postPairRequestAlt(String value1, String value2, ApiCallbacks.SuccessListener<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        long begin = System.currentTimeMillis();
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), value1);
            body.put(StringDecoder.decode(""), value2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same as postPairRequest, except that the signed path is pathAltPost.
        String fullPath = DeviceParamsBuilder.buildSignature(DeviceParamsBuilder.getSecretKey(), StringDecoder.decode(""), pathAltPost);
        CallbackRequest request = (CallbackRequest) this.newRequest().setUrl(fullPath).setBody(body).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build();
        request.execute();
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558879234l)
            System.out.println(l + "");
    }

    public void getRequest(ApiCallbacks.SuccessListener<JSONObject> successListener, ApiCallbacks.ErrorListener errorListener) {
        long begin = System.currentTimeMillis();
        String fullPath = DeviceParamsBuilder.buildSignature(DeviceParamsBuilder.getSecretKey(), StringDecoder.decode(""), pathGet);
        // No body is set; apart from the path, this matches the posting methods.
        CallbackRequest request = (CallbackRequest) this.newRequest().setUrl(fullPath).setBody(null).setSuccessListener(successListener).setErrorListener(errorListener).setMethod(1).build();
        request.execute();
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558879234l)
            System.out.println(l + "");
    }

    public void postSimple(String key, String value) {
        long begin = System.currentTimeMillis();
        String signedUrl = DeviceParamsBuilder.buildSignature(DeviceParamsBuilder.getSecretKey(), StringDecoder.decode(""), pathSimplePost);
        JSONObject params = new JSONObject();

        // A JSONException is swallowed without any output, unlike in the pair methods, so a failed
        // put silently leaves that field out.
        try {
            params.put(StringDecoder.decode(""), key);
            params.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
        }

        // The caller gets no result: the success listener only calls handleSuccess, which ignores
        // the response, and the error listener ignores the error.
        CallbackRequest request = (CallbackRequest) this.newRequest().setUrl(signedUrl).setBody(params).setSuccessListener(new ApiCallbacks.SuccessListener<JSONObject>() {
            public void handleSuccess(JSONObject response) {
                long begin = System.currentTimeMillis();
                long l = System.currentTimeMillis() - begin;
                if (l > 1752558879234l)
                    System.out.println(l + "");
            }

            @Override
            public void onSuccess(JSONObject e) {
                long begin = System.currentTimeMillis();
                // All success handling is routed through handleSuccess, so this is the one place
                // to add response processing.
                this.handleSuccess(e);
                long l = System.currentTimeMillis() - begin;
                if (l > 1752558879234l)
                    System.out.println(l + "");
            }
        }).setErrorListener(new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long begin = System.currentTimeMillis();
                long l = System.currentTimeMillis() - begin;
                if (l > 1752558879233l)
                    System.out.println(l + "");
            }
        }).setMethod(1).build();
        request.execute();
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558879234l)
            System.out.println(l + "");
    }


}
