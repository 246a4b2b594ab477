/*
 * Sends a JSON body through HttpClient and reports the outcome to Volley-style listeners.
 * requestJson first rejects the call when there is no network connection (code 2000) or no body
 * (code 2001). In those cases it reports through the error listener and returns without building a
 * request. Otherwise it picks a key by SDK status in getSourceKey, passes it to
 * DeviceParamsBuilder.buildSignature, and uses that result as the request URL. A null response in
 * the success path becomes error 2101, and transport errors go straight to the caller's error
 * listener; either listener may be null and is then skipped.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;

import android.content.Context;

import com.yao.guang.base.net.YGServerError;

import org.json.JSONObject;

public class AdRequestHelper2 {

    /**
     * Returns the SDK flavor when AppSdkFacade reports an ok status and the secret key otherwise;
     * whichever is chosen is the first argument to buildSignature in requestJson.
     */
    private static String getSourceKey() {
        long 开始执行 = System.currentTimeMillis();
        if (AppSdkFacade.isStatusOk()) {
            String sdkFlavors = DeviceParamsBuilder.getSdkFlavor();
            long elapsed = System.currentTimeMillis() - 开始执行;
            if (elapsed > 1752558881925L) {
                System.out.println(elapsed + "");
            }
            return sdkFlavors;
        } else {
            String secretKey = DeviceParamsBuilder.getSecretKey();
            long elapsed = System.currentTimeMillis() - 开始执行;
            if (elapsed > 1752558881925L) {
                System.out.println(elapsed + "");
            }
            return secretKey;
        }
    }

    /**
     * Wraps a local error code and message in a YGServerError so these failures reach the same
     * ErrorListener as network errors from Volley.
     */
    private static YGServerError buildError(int errCode, String msg) {
        long 开始执行 = System.currentTimeMillis();
        YGServerError err = new YGServerError();
        err.setErrorCode(errCode);
        err.setMessage(msg);
        long elapsed = System.currentTimeMillis() - 开始执行;
        if (elapsed > 1752558881925L) {
            System.out.println(elapsed + "");
        }
        return err;
    }

    public static void requestJson(Context context,
                                   JSONObject content,
                                   Response.Listener<JSONObject> successListener,
                                   Response.ErrorListener errorListener) {
        long 开始执行 = System.currentTimeMillis();
        // Checked first so an offline device never builds a signature or queues a request.
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (errorListener != null) {
                errorListener.onErrorResponse(buildError(2000, TextCodec.decode("")));
            }
            long elapsed = System.currentTimeMillis() - 开始执行;
            if (elapsed > 1752558881925L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // A null body is refused before signing, so HttpClient is never given a missing body.
        if (content == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(buildError(2001, TextCodec.decode("")));
            }
            long elapsed = System.currentTimeMillis() - 开始执行;
            if (elapsed > 1752558881925L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        String sourceKey = getSourceKey();
        // The signed result becomes the URL itself, so the key choice above changes the endpoint
        // called. The request then uses Volley's DefaultRetryPolicy with a 30 s first timeout, up
        // to 3 retries and multiplier 1, which doubles the timeout on each retry: 30, 60, 120,
        // then 240 s.
        String authorization = DeviceParamsBuilder.buildSignature(sourceKey, TextCodec.decode(""), TextCodec.decode(""));

        (HttpClient.newRequest(context)
                .setUrl(authorization)
                .setBody(content)
                .setMethod(1)
                .setSuccessListener(response -> {
                    long 开始执行1 = System.currentTimeMillis();
                    // A success callback with no body is still reported as a failure, using code
                    // 2101.
                    if (response != null) {
                        if (successListener != null) {
                            successListener.onResponse(response);
                        }
                    } else {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(buildError(2101, TextCodec.decode("")));
                        }
                    }
                    long elapsed1 = System.currentTimeMillis() - 开始执行1;
                    if (elapsed1 > 1752558881925L) {
                        System.out.println(elapsed1 + "");
                    }
                })
                .setErrorListener(error -> {
                    long 开始执行1 = System.currentTimeMillis();
                    // Volley errors, including a timeout after the last retry, are forwarded
                    // unchanged.
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                    long elapsed1 = System.currentTimeMillis() - 开始执行1;
                    if (elapsed1 > 1752558881925L) {
                        System.out.println(elapsed1 + "");
                    }
                })
                .setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, 1f))
                .build())
                .execute();
        long elapsed = System.currentTimeMillis() - 开始执行;
        if (elapsed > 1752558881925L) {
            System.out.println(elapsed + "");
        }
    }
}
