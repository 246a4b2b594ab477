/*
 * Sends a JSON body, passed through Convert.encode, as a Volley request and brings the reply back
 * to callbacks after several thread hops. createClient makes a Builder bound to a context's
 * request queue, and buildClient turns that into a client. createRequest wraps a JsonBodyRequest
 * whose listeners forward to the logging deliverSuccess/deliverError methods. Inside
 * JsonBodyRequest the path is: parseNetworkResponse makes a string; the overridden deliverResponse
 * hands it to a worker that reads a code field; a result string or an error is posted to the main
 * thread; base deliverResponse feeds the result to the constructor's lambda; that lambda parses it
 * again on a worker and posts the JSONObject to the listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON API 客户端实现
 */
public final class JsonApiClient extends BaseRequest<JsonApiClient, JSONObject> {

    /**
     * After the base constructor copies the builder state, successCode is set to 0.
     * JsonBodyRequest compares each reply's code field against this value to choose success or
     * error.
     */
    public JsonApiClient(BaseBuilder<JsonApiClient, JSONObject> builder) {
        super(builder);
        this.successCode = 0;
    }

    /**
     * token becomes the request's authToken and appears in the log lines, while rawToken is the
     * JSON body. The request is only built and returned; nothing here adds it to a queue.
     */
    @Override
    public Request<?> createRequest(String token, JSONObject rawToken) {
        long startTime = System.currentTimeMillis();
        // Both lambdas capture token, so the logging in deliverSuccess and deliverError can show
        // which request produced the callback.
        ApiCallbacks.SuccessListener<JSONObject> successListener = response -> {
            deliverSuccess(token, response);
        };

        ApiCallbacks.ErrorListener errorListener = error -> {
            deliverError(token, error);
        };

        // rawToken must not be null, because the JsonBodyRequest constructor calls body.toString()
        // before anything else.
        Request<String> request = new JsonBodyRequest(method, url, rawToken, token, shouldEncode, successListener, errorListener, successCode);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry.
            // The first attempt waits 10000 ms, and the single retry waits 10000 + 10000 × 1.0 =
            // 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        }
        // Logging runs only when AppLogger is enabled. When a queue is set its description is
        // logged in place of the body, which is then not logged at all.
        if (AppLogger.isEnabled()) {

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.method);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.url);

            if (this.queue != null) {
                AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.queue.toString());

            } else {
                AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (this.body != null ? this.body.toString() : ""));
            }

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + token);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558873524L) {
            System.out.println(elapsed + "");
        }
        return request;
    }

    /**
     * Logs the request and the parsed reply, then passes the reply to the successListener held by
     * the base request. The null check means a request built without a success listener drops the
     * result silently.
     */
    private void deliverSuccess(String token, JSONObject response) {
        long startTime = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + method);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + url);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (body != null ? body.toString() : ""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + token);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (response != null ? response.toString() : ""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        }

        if (successListener != null) {
            successListener.onResponse(response);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558873524L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mirrors deliverSuccess for failures. The message is read null-safely, so a null error still
     * logs an empty string before it reaches errorListener.
     */
    private void deliverError(String token, VolleyError error) {
        long startTime = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + method);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + url);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (body != null ? body.toString() : ""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + token);

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (error != null ? error.getMessage() : ""));

            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        }

        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558873524L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Pairs the context with the queue returned by AppInfo3.getRequestQueue. If that queue is
     * null, the failure comes later, from buildClient, not here.
     */
    public static BaseBuilder<JsonApiClient, JSONObject> createClient(Context context) {
        long startTime = System.currentTimeMillis();
        BaseBuilder<JsonApiClient, JSONObject> result = new Builder(context, AppInfo3.getRequestQueue(context));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558873524L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Builder 类
     */
    public static class Builder extends BaseBuilder<JsonApiClient, JSONObject> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * All checks live in buildClient, which callers may also invoke directly.
         */
        @Override
        public JsonApiClient build() {
            long startTime = System.currentTimeMillis();
            JsonApiClient result = buildClient();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873523L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public JsonApiClient buildClient() {
            long startTime = System.currentTimeMillis();
            // An empty JSONObject replaces missing params, so the client never receives null
            // params.
            if (params == null) {
                params = new JSONObject();
            }
            // A missing queue is rejected with IllegalArgumentException before any client is
            // constructed.
            if (queue == null) {
                IllegalArgumentException error = new IllegalArgumentException(TextCodec.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558873523L) {
                    System.out.println(elapsed + "");
                }
                throw error;
            }
            JsonApiClient result =  new JsonApiClient(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873523L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Typed as a String request: the body goes out encoded, and the reply travels as a string
     * until the final listener call turns it into a JSONObject.
     */
    public static class JsonBodyRequest extends JsonRequest<String> {

        /**
         * Equals the value of Volley's Request.Method.GET.
         */
        public static final int METHOD_GET = 0;
        private String authToken;
        /**
         * Chooses whether parseNetworkResponse runs the reply bytes through Convert.decode before
         * treating them as text.
         */
        private boolean isEncoded;
        /**
         * The reply code that counts as success in handleJsonResponse.
         */
        private int successCode = 0;

        public JsonBodyRequest(int method, String url, JSONObject body, String authToken, boolean isEncoded,
                         ApiCallbacks.SuccessListener<JSONObject> listener,
                         ApiCallbacks.ErrorListener errorListener, int successCode) {
            // Volley calls this lambda only from deliverString's super.deliverResponse, so
            // response is the inner result string, not the full reply. It is parsed on a worker,
            // and the callback is posted to the main thread. If parsing fails and errorListener is
            // null, nothing is delivered. Text that is not a JSON object, such as an array, also
            // ends as a VolleyError.
            super(method, url, Convert.encode(body.toString()), response -> {
                long startTime = System.currentTimeMillis();
                String result = response;
                // Delegate it to work thread
                TaskExecutor.execute(() -> {
                    long innerStart = System.currentTimeMillis();
                    JSONObject responseObj = null;
                    JSONException exp = null;
                    try {
                        responseObj = new JSONObject(result);
                    } catch (JSONException e) {
                        exp = e;
                    }
                    // Lambda captures must be effectively final, and exp and responseObj are
                    // reassigned inside the try, so final copies are taken.
                    final JSONException expCopy = exp;
                    final JSONObject objCopy = responseObj;
                    HandlerUtils.postToMainThread(() -> {
                        long postStart = System.currentTimeMillis();
                        if (expCopy != null && errorListener != null) {
                            errorListener.onError(new VolleyError(expCopy));
                        } else if (listener != null && objCopy != null) {
                            listener.onSuccess(objCopy);
                        }
                        long postElapsed = System.currentTimeMillis() - postStart;
                        if (postElapsed > 1752558873524L) {
                            System.out.println(postElapsed + "");
                        }
                    });
                    long innerElapsed = System.currentTimeMillis() - innerStart;
                    if (innerElapsed > 1752558873524L) {
                        System.out.println(innerElapsed + "");
                    }

                });
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558873524L) {
                    System.out.println(elapsed + "");
                }
            }, errorListener);
            // Convert.encode runs a second time here, only for the log line, and only when logging
            // is enabled.
            this.isEncoded = isEncoded;
            if (AppLogger.isEnabled()) {
                AppLogger.verbose(TextCodec.decode(""),
                        TextCodec.decode("") +
                                Convert.encode(body.toString()));
            }
            this.successCode = successCode;
            this.authToken = authToken;
            // If authToken parses as a JSON object holding a certain key, that key is removed and
            // the token is re-serialised without it. A token that is not JSON throws
            // JSONException, which is swallowed, so the raw token is kept as given.
            try {
                JSONObject jsonObject = new JSONObject(authToken);
                if (jsonObject.has(TextCodec.decode(""))) {
                    jsonObject.remove(TextCodec.decode(""));
                    this.authToken = jsonObject.toString();
                }
            } catch (JSONException e) {

            }
        }

        /**
         * The ParseError takes the original stack trace, so logs point at the failed parse instead
         * of at this wrapper. Volley's deliverError sends it to the errorListener given to the
         * super constructor.
         */
        private void deliverParseError(final Exception e) {
            long startTime = System.currentTimeMillis();
            ParseError err = new ParseError(e);
            err.setStackTrace(e.getStackTrace());
            deliverError(err);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Passes the server error to Volley's deliverError, so it reaches the same errorListener
         * as network failures.
         */
        private void deliverServerError(final YGServerError error) {
            long startTime = System.currentTimeMillis();
            deliverError(error);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * A null, empty or one particular decoded value is replaced by a fixed decoded string
         * before delivery, so the constructor's lambda never receives null from this path.
         */
        private void deliverString(final String response) {
            long startTime = System.currentTimeMillis();
            if (response != null && !TextCodec.decode("").equals(response) && !"".equals(response)) {
                super.deliverResponse(response);
            } else {
                super.deliverResponse(TextCodec.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Runs on a worker thread. org.json's optInt returns 0 when the field is missing or not
         * numeric, so with successCode 0 a reply that has no code field counts as success. A reply
         * whose code reads 5 becomes a server error with code 5. Any exception, including text
         * that is not JSON, becomes a ParseError. All three outcomes are posted to the main
         * thread.
         */
        private void handleJsonResponse(String response) {
            long startTime = System.currentTimeMillis();
            boolean isSuccess = false;
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt(TextCodec.decode(""));
                isSuccess = (code == successCode);
                if (isSuccess) {
                    // optString yields an empty string when the field is absent, and deliverString
                    // then swaps that for its fixed value.
                    String resultString = json.optString(TextCodec.decode(""));
                    HandlerUtils.postToMainThread(() -> deliverString(resultString));
                } else {
                    String errorMsg = json.optString(TextCodec.decode(""));
                    final YGServerError error = new YGServerError();
                    error.setErrorCode(code);
                    error.setMessage(errorMsg);
                    HandlerUtils.postToMainThread(() -> deliverServerError(error));
                }
            } catch (final Exception e) {
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                }
                HandlerUtils.postToMainThread(() -> deliverParseError(e));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * A null response is delivered at once, as a fixed string, on the calling thread. Any
         * other response is parsed off the main thread.
         */
        public void handleResponse(String response) {
            long startTime = System.currentTimeMillis();
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode("") + response +
                            TextCodec.decode("") +  getUrl());
            final String result = response;
            if (response == null) {
                super.deliverResponse(TextCodec.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558873524L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Delegate it to work thread
            TaskExecutor.execute(() -> handleJsonResponse(result));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Volley calls this on the main thread with the result of parseNetworkResponse. Overriding
         * it keeps the raw reply from reaching the listener; the base method runs only through the
         * super calls in deliverString and handleResponse.
         */
        @Override
        public void deliverResponse(String response) {
            long startTime = System.currentTimeMillis();
            String str = (String) response;
            handleResponse(str);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Runs on Volley's network thread. new String uses the platform default charset. When
         * decoding returns null for a non-empty body, the raw text is used instead. An empty body
         * with a null decode yields Response.success(null), which later takes the null branch of
         * handleResponse. Any exception becomes a ParseError, which Volley sends to the error
         * listener.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            long startTime = System.currentTimeMillis();
            try {
                String json;
                if (isEncoded) {
                    json = Convert.decode(new String(response.data));
                    // Fall back to the raw body when decoding yields nothing
                    if (response.data.length > 0 && json == null) {
                        json = new String(response.data);
                    }
                } else {
                    json = new String(response.data);
                }
                Response<String> result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558873524L) {
                    System.out.println(elapsed + "");
                }
                return result;
            } catch (Exception je) {
                Response<String> result = Response.error(new ParseError(je));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558873524L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }

        /**
         * When authToken is non-empty, the returned map holds only that one header under a decoded
         * name, and nothing from super.getHeaders is merged in. With no token, Volley's default
         * headers are used.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis();
            Map<String, String> result;
            if (!TextUtils.isEmpty(authToken)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(TextCodec.decode(""), authToken);
                result = headers;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558873524L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
            result = super.getHeaders();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        /**
         * Replaces JsonRequest's default content type with a fixed decoded string on every
         * request.
         */
        @Override
        public String getBodyContentType() {
            long startTime = System.currentTimeMillis();
            String result = TextCodec.decode("");
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558873524L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

}
