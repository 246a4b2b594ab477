/*
 * Uploads ecpm data as a POST with a JSON body. It builds the request through
 * HttpClient.newRequest, not through the inherited newRequest used by the config request.
 * getSourceName is overridden to return the value from DeviceParamsBuilder.getSecretKey.
 * Exceptions thrown while building or executing are logged, printed and, when an error listener
 * exists, wrapped in a VolleyError. Callers therefore see local failures through the same callback
 * as network failures.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class AdEcpmUploadRequest extends BaseAdRequest {
    private static final String logTag = TextCodec.decode("");

    public AdEcpmUploadRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String decode = TextCodec.decode("");
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558879237L) {
            System.out.println(total + "");
        }
        return decode;
    }

    @Override
    public String getSourceName() {
        long currentTimeMillis = System.currentTimeMillis();
        // The source name is taken from DeviceParamsBuilder.getSecretKey rather than from anything
        // stored in this class.
        String platform = DeviceParamsBuilder.getSecretKey();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558879237L) {
            System.out.println(total + "");
        }
        return platform;
    }

    /**
     * 以 POST 方式发送请求，失败时回调错误监听
     *
     * @param listener Response listener
     * @param error    Error listener, or null to ignore errors
     */
    public void uploadEcpm(Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));
        try {
            // The body is a fresh JSONObject and nothing is put into it before sending.
            JSONObject jsonParam = new JSONObject();
            // Uses the application context from AppSdkFacade rather than the constructor's
            // context. DefaultRetryPolicy(30000, 1, 1f) allows one retry, and the 1f multiplier
            // raises the retry's timeout to 60000 ms (30000 + 30000 × 1).
            CallbackRequest request = (CallbackRequest) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                    .setUrl(url)
                    // json body
                    .setBody(jsonParam)
                    // 成功监听
                    .setSuccessListener(listener)
                    // 失败监听
                    .setErrorListener(error)
                    .setMethod(1)
                    .setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f))
                    .build();
            request.execute();
        } catch (Exception e) {
            AppLogger.logException(logTag, e);
            e.printStackTrace();
            // With a null error listener, a local exception is only logged and printed, and the
            // caller gets no callback at all.
            if (error != null) {
                // 回调本地异常
                error.onErrorResponse(new VolleyError(e));
            }
        }
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558879237L) {
            System.out.println(total + "");
        }
    }
}
