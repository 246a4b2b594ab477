/*
 * Builds and sends a JSON request through a Volley RequestQueue, with a body made from device
 * information and a timestamp, then signed. A Builder collects the URL, parameters, method,
 * request type, callbacks and retry policy, and the constructor copies them into public fields.
 * sendRequest or sendEncryptedRequest calls buildBody and buildParams, passes both to
 * buildRequest, and adds the resulting ServerJsonRequest to the queue. Responses and errors are
 * logged with the body that was sent and then passed to the optional callbacks.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认自动签名
 * 如果不是自动签名，可以用buildBody获取体自己再做其他操作
 */
public class ApiClient3{

    /**
     * Tag used for every verbose log entry written by this class.
     */
    public static final String TAG = StringDecoder.decode("");

    /**
     * Used only when paramArray is null or empty; build() replaces a null value with an empty
     * JSONObject.
     */
    public JSONObject params;
    public JSONArray paramArray;
    /**
     * build() throws if no URL was set, so a constructed client always has one.
     */
    @NonNull
    public String url;
    public ApiCallbacks.SuccessListener<JSONObject> responseCallback;
    public ApiCallbacks.ErrorListener errorCallback;
    public Context context;
    public int method;
    /**
     * Passed through unchanged to ServerJsonRequest; it defaults to 0 in the builder.
     */
    public int requestType;
    /**
     * May be null; buildRequest then uses a default policy.
     */
    public RetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    
    /**
     * Only build() calls this, after it has checked url and defaulted params. The static getters
     * are called through the instance reference.
     */
    public ApiClient3(Builder builder) {
        this.params = builder.getParams(builder);
        this.paramArray = builder.getParamArray(builder);
        this.url = builder.getUrl(builder);
        this.responseCallback = builder.getResponseCallback(builder);
        this.errorCallback = builder.getErrorCallback(builder);
        this.context = builder.getContext(builder);
        this.retryPolicy = builder.getRetryPolicy(builder);
        this.requestQueue = builder.getRequestQueue(builder);
        this.method = builder.getMethod(builder);
        this.requestType = builder.getRequestType(builder);
    }

    /**
     * 错误处理
     */
    private void handleError(String logSource, VolleyError error) {
        // 记录错误日志
        // 使用AppLogger记录错误信息
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        // logSource is the body string that buildRequest captured, so each error log shows the
        // request it belongs to.
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        AppLogger.verbose(TAG, StringDecoder.decode("") + method);
        AppLogger.verbose(TAG, StringDecoder.decode("") + url);
        AppLogger.verbose(TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
        AppLogger.verbose(TAG, StringDecoder.decode("") + logSource);
        AppLogger.verbose(TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        // Callbacks are optional; with no listener the error is only logged.
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
    }

    /**
     * 创建参数构建工具
     */
    public static Builder newBuilder(Context context) {
        // The queue comes from AppInfo3 for this context and is later used by sendRequest to run
        // the request.
        return Builder.create(context,AppInfo3.getRequestQueue(context));
    }

    /**
     * 响应处理
     */
    private void handleResponse(String logSource, JSONObject response) {
        // 记录响应日志
        // 使用AppLogger记录响应信息
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        AppLogger.verbose(TAG, StringDecoder.decode("") + method);
        AppLogger.verbose(TAG, StringDecoder.decode("") + url);
        AppLogger.verbose(TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
        AppLogger.verbose(TAG, StringDecoder.decode("") + logSource);
        AppLogger.verbose(TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        // With no listener, a successful response is only logged.
        if (responseCallback != null) {
            responseCallback.onResponse(response);
        }
    }

    /**
     * 创建网络请求
     */

    public Request<?> buildRequest(String body,final JSONObject params) {
        // Both lambdas capture body, which lets the response and error logs show the body that was
        // sent.
        Request<JSONObject> serverJsonRequest = new ServerJsonRequest(
                method
                , url
                , params
                , body
                , response -> handleResponse(body, response)
                , error -> handleError(body, error)
                , requestType);
        if(retryPolicy!=null){
            serverJsonRequest.setRetryPolicy(retryPolicy);
        }else{
            // Uses a 10000 ms initial timeout and one retry. With Volley's backoff, the retry
            // timeout grows by timeout times multiplier, so the retry waits 20000 ms.
            serverJsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        }
        // 使用AppLogger记录请求信息
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        AppLogger.verbose(TAG, StringDecoder.decode("") + method);
        AppLogger.verbose(TAG, StringDecoder.decode("") + url);
        // The log shows this.params, not the wrapped params argument that is actually sent.
        if(paramArray!=null){
            AppLogger.verbose(TAG, StringDecoder.decode("") + paramArray.toString());
        }else{
            AppLogger.verbose(TAG, StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
        }
        AppLogger.verbose(TAG, StringDecoder.decode("") + body);
        AppLogger.verbose(TAG, StringDecoder.decode(""));
        // The request is returned without being queued, so the caller must add it to a queue.
        return serverJsonRequest;
    }

    /**
     * 执行请求
     */
    public final void sendRequest() {
        try {
            // Java evaluates arguments left to right, so buildBody runs before buildParams. If
            // buildBody throws JSONException, nothing is queued and no callback fires.
            Request<?> request = buildRequest(buildBody(false),buildParams());
            // Assumes requestQueue is non-null; clients made through newBuilder get it from
            // AppInfo3.
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行请求
     */
    public final void sendEncryptedRequest() {
        try {
            // Differs from sendRequest only in the encrypt flag passed to buildBody.
            Request<?> request = buildRequest(buildBody(true),buildParams());
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建请求参数
     */
    public JSONObject buildParams(){
        JSONObject sendObj;
        // An array takes priority only when it has items. For example, an array of length 0 falls
        // through to wrapInObject(params).
        if(paramArray!=null&&paramArray.length()>0){
            sendObj = DeviceParamsBuilder.wrapArray(paramArray);
        }else{
            sendObj = DeviceParamsBuilder.wrapInObject(params);
        }
        return sendObj;
    }

    /**
     * 获取签名后的请求体
     * @param encrypt 是否加密
     */
    public String buildBody(boolean encrypt)throws JSONException{
        JSONObject deviceObj = DeviceParamsBuilder.buildDeviceInfo(context);
        // The timestamp is added before encoding, so it is part of the encoded or encrypted
        // string.
        deviceObj.put(StringDecoder.decode(""), System.currentTimeMillis());
        String queryParamsStr = encrypt?
                Convert.encryptParams(deviceObj):
                Convert.encodeParams(deviceObj);
        // The encoded string goes into the same object it was computed from, so it covers only the
        // fields that existed before this line.
        deviceObj.put(StringDecoder.decode(""), queryParamsStr);
        // Signing runs last, so it sees the finished object. Its return value is unused, and the
        // body is serialized after it runs.
        RequestSigner.sign(deviceObj);
        return deviceObj.toString();
    }

    /**
     * 参数构建器
     */
    public static class Builder {
        private JSONObject params;
        private JSONArray paramArray;
        private String url;
        /**
         * Requests default to POST unless setMethod is called.
         */
        private int method = Request.Method.POST;
        private int requestType = 0;
        private Context context;
        private ApiCallbacks.SuccessListener<JSONObject> responseCallback;
        private ApiCallbacks.ErrorListener errorCallback;
        private RetryPolicy retryPolicy;
        private RequestQueue requestQueue;

        /**
         * Only create builds instances, which ensures a queue is attached.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder setParamArray(JSONArray paramArray) {
            this.paramArray = paramArray;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setErrorCallback(ApiCallbacks.ErrorListener errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder setResponseCallback(ApiCallbacks.SuccessListener<JSONObject> responseCallback) {
            this.responseCallback = responseCallback;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * 构建工具实例
         */
        public ApiClient3 build() {
            // A null params is replaced by an empty object, so buildParams never wraps null from a
            // built client.
            if (params == null) {
                params = new JSONObject();
            }
            // A missing URL fails at build time rather than when the request is sent.
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new ApiClient3(this);
        }

        /**
         * The queue set here is the only way requestQueue gets a value, because no setter exists
         * for it.
         */
        public static Builder create(Context context,RequestQueue oueue) {
            Builder builder = new Builder(context);
            builder.requestQueue=oueue;
            return builder;
        }

        /**
         * These static getters take the builder as an argument and expose its private fields to
         * the outer class's constructor.
         */
        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static JSONArray getParamArray(Builder builder) {
            return builder.paramArray;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static int getMethod(Builder builder) {
            return builder.method;
        }

        public static int getRequestType(Builder builder) {
            return builder.requestType;
        }

        /**
         * Returns the raw SuccessListener type; the constructor assigns it to a field typed as
         * SuccessListener of JSONObject without a check.
         */
        public static ApiCallbacks.SuccessListener getResponseCallback(Builder builder) {
            return builder.responseCallback;
        }

        public static ApiCallbacks.ErrorListener getErrorCallback(Builder builder) {
            return builder.errorCallback;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static RetryPolicy getRetryPolicy(Builder builder) {
            return builder.retryPolicy;
        }

        public static RequestQueue getRequestQueue(Builder builder) {
            return builder.requestQueue;
        }
    }
}
