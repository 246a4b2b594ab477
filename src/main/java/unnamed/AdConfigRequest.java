/*
 * Builds and sends the ad configuration request through the request builder inherited from
 * BaseAdRequest. getBaseUrl returns a decoded base address. Both request methods build a URL with
 * buildUrl from a decoded path, attach the caller's listeners, choose the HTTP method and execute
 * immediately. They differ only in the method code: 0 is Volley's GET and 1 is Volley's POST.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import org.json.JSONObject;

public class AdConfigRequest extends BaseAdRequest {

    private final String logTag = TextCodec.decode("");

    public AdConfigRequest(Context context) {
        super(context);
    }

    /**
     * 配置请求的url
     *
     * @return url
     */
    @Override
    public String getBaseUrl() {
        // The timing check prints the elapsed milliseconds only when they exceed the constant
        // below; it has no effect on the returned string.
        long currentTimeMillis = System.currentTimeMillis();
        String decode = TextCodec.decode("");
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881837L) {
            System.out.println(total + "");
        }
        return decode;
    }

    /**
     * 以 GET 方式发送请求
     *
     * @param listener Response listener
     * @param error    Error listener
     */
    public void requestConfig(Response.Listener<JSONObject> listener,
                              Response.ErrorListener error) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));
        // setMethod(0) selects Volley GET and no body is set, so anything the server needs must
        // already be in the URL built above.
        CallbackRequest<JSONObject> request = newRequest()
                // get请求
                .setUrl(url)
                // 成功监听
                .setSuccessListener(listener)
                // 失败监听
                .setErrorListener(error)
                .setMethod(0)
                .build();
        // Listeners are attached before execute, and this method returns nothing, so the outcome
        // reaches callers only through those listeners.
        request.execute();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881837L) {
            System.out.println(total + "");
        }
    }

    /**
     * 以 POST 方式发送请求
     *
     * @param listener Response listener
     * @param error    Error listener
     */
    public void requestConfigFallback(Response.Listener<JSONObject> listener,
                                      Response.ErrorListener error) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));
        // Same builder chain as requestConfig, except that setMethod(1) selects Volley POST; no
        // body is attached here either.
        CallbackRequest<JSONObject> request = newRequest()
                .setUrl(url)
                // 成功监听
                .setSuccessListener(listener)
                // 失败监听
                .setErrorListener(error)
                // 配置请求的方式
                .setMethod(1)
                .build();
        request.execute();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881837L) {
            System.out.println(total + "");
        }
    }
}
