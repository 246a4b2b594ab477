/*
 * Wraps a JSON request. A nested builder puts most settings into an ApiClient3 helper and keeps
 * two JSON listeners itself, and the constructor wires a response callback that feeds both
 * listeners. buildRequest creates a ServerJsonRequest whose success and failure lambdas go through
 * handleResponse and handleError. Each of those logs the method, URL, params, tag and outcome when
 * AppLogger is enabled, then calls the stored callback. buildParams saves its result in
 * lastResponse, and the response callback later passes that value on, so it is null unless
 * buildParams ran first.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import unnamed.ApiCallbacks.ErrorListener;
import unnamed.ApiCallbacks.SuccessListener;

public final class JsonRequestTask extends ApiClient3 {
    /**
     * Filled from the builder's successListener; the response callback hands it the server
     * response.
     */
    private final SuccessListener<JSONObject> errorListener;
    /**
     * Filled from the builder's errorListener; the response callback hands it lastResponse.
     */
    private final SuccessListener<JSONObject> successListener;
    /**
     * Holds whatever buildParams last returned; it stays null until buildParams is called on this
     * instance.
     */
    private JSONObject lastResponse;

    /**
     * The helper must be taken from the builder before super runs, because the base class is built
     * from it.
     */
    public JsonRequestTask(JsonRequestBuilder jsonRequestBuilder) {
        super(JsonRequestBuilder.getHelper(jsonRequestBuilder));
        this.errorListener = JsonRequestBuilder.getSuccessListener(jsonRequestBuilder);
        this.successListener = JsonRequestBuilder.getErrorListener(jsonRequestBuilder);
        // Hands the last built params to one listener and the response to the other.
        this.responseCallback = new SuccessListener<JSONObject>() {
            public void handleSuccess(JSONObject response) {
                // Runs first, so this listener sees the stored params before the other listener
                // sees the response.
                if (JsonRequestTask.getSuccessListener(JsonRequestTask.this) != null) {
                    JsonRequestTask.getSuccessListener(JsonRequestTask.this).onSuccess(JsonRequestTask.getLastResponse(JsonRequestTask.this));
                }

                // Gets the raw response, which may be null if the request delivered none.
                if (JsonRequestTask.getErrorListener(JsonRequestTask.this) != null) {
                    JsonRequestTask.getErrorListener(JsonRequestTask.this).onSuccess(response);
                }

            }

            @Override
            public void onSuccess(JSONObject response) {
                handleSuccess(response);
            }
        };
    }

    /**
     * Static accessors let the anonymous callback reach the private fields through the outer
     * instance.
     */
    public static SuccessListener<JSONObject> getErrorListener(JsonRequestTask task) {
        return task.errorListener;
    }

    public static JSONObject getLastResponse(JsonRequestTask task) {
        return task.lastResponse;
    }

    public static SuccessListener<JSONObject> getSuccessListener(JsonRequestTask task) {
        return task.successListener;
    }

    /**
     * Called from the Volley error lambda in buildRequest; it logs only when AppLogger is enabled,
     * but the callback below runs in every case.
     */
    private void handleError(String requestTag, VolleyError error) {
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.method);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.url);
            String paramsTag = TextCodec.decode("");
            String paramsPrefix = TextCodec.decode("");
            JSONObject currentParams = this.params;
            String paramsText;
            // A null params object is logged as an empty string rather than throwing.
            if (currentParams != null) {
                paramsText = currentParams.toString();
            } else {
                paramsText = "";
            }

            AppLogger.verbose(paramsTag, paramsPrefix + paramsText);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + requestTag);
            String errorTag = TextCodec.decode("");
            String errorMessage;
            // A null error is logged as an empty message; it is still passed to the callback
            // unchanged, even if null.
            if (error != null) {
                errorMessage = error.getMessage();
            } else {
                errorMessage = "";
            }

            AppLogger.verbose(errorTag, TextCodec.decode("") + errorMessage);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        }

        // Set through the builder's setCache; with no callback set, the failure is only logged.
        ErrorListener callback = this.errorCallback;
        if (callback != null) {
            callback.onError(error);
        }

    }

    /**
     * Called from the success lambda in buildRequest; it mirrors handleError but prints the
     * response body instead of the error message.
     */
    private void handleResponse(String requestTag, JSONObject response) {
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.method);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.url);
            String paramsTag = TextCodec.decode("");
            String paramsPrefix = TextCodec.decode("");
            JSONObject currentParams = this.params;
            String paramsText;
            if (currentParams != null) {
                paramsText = currentParams.toString();
            } else {
                paramsText = "";
            }

            AppLogger.verbose(paramsTag, paramsPrefix + paramsText);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + requestTag);
            String responseTag = TextCodec.decode("");
            String responseText;
            if (response != null) {
                responseText = response.toString();
            } else {
                responseText = "";
            }

            AppLogger.verbose(responseTag, TextCodec.decode("") + responseText);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        }

        // Normally the callback built in the constructor, so a success fans out to both JSON
        // listeners.
        SuccessListener<JSONObject> callback = this.responseCallback;
        if (callback != null) {
            callback.onSuccess(response);
        }

    }

    /**
     * Captures requestTag in both lambdas, so the log lines and handlers of each request carry its
     * own tag.
     */
    @Override
    public Request<?> buildRequest(String requestTag, JSONObject body) {
        Request<JSONObject> request = new ServerJsonRequest(this.method, this.url, body, requestTag, (response) -> {
            this.handleResponse(requestTag, response);
        }, (error) -> {
            this.handleError(requestTag, error);
        }, this.requestType);
        // A policy given through the builder overrides the default below.
        RetryPolicy policy = this.retryPolicy;
        if (policy != null) {
            request.setRetryPolicy(policy);
        } else {
            // The default is a 30000 ms timeout (1500 * 20), 0 retries and a backoff multiplier of
            // 1.0, so a timed-out request fails after one attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(1500 * 20, 0, 1.0F));
        }

        // These request-build log lines are not wrapped in the AppLogger.isEnabled check that the
        // handlers use.
        AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.method);
        AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.url);
        String paramsText;
        // When an array body is set, it is logged instead of the params object.
        if (this.paramArray != null) {
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.paramArray.toString());
        } else {
            String paramsTag = TextCodec.decode("");
            StringBuilder builder = new StringBuilder();
            String paramsPrefix = TextCodec.decode("");
            JSONObject currentParams = this.params;
            if (currentParams != null) {
                paramsText = currentParams.toString();
            } else {
                paramsText = "";
            }

            AppLogger.verbose(paramsTag, builder.append(paramsPrefix + paramsText).toString());
        }

        AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + requestTag);
        AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        return request;
    }

    @Override
    public JSONObject buildParams() {
        // Stores and returns the base result in one step, so each later success reports these
        // params.
        return this.lastResponse = super.buildParams();
    }

    /**
     * Collects settings into an ApiClient3 helper and keeps the two listeners itself until build
     * reads them.
     */
    public static class JsonRequestBuilder {
        private final Builder helper;
        private SuccessListener<JSONObject> successListener;
        private SuccessListener<JSONObject> errorListener;

        public JsonRequestBuilder(Context context) {
            this.helper = ApiClient3.newBuilder(context);
        }

        public static Builder getHelper(JsonRequestBuilder jsonRequestBuilder) {
            return jsonRequestBuilder.helper;
        }

        public static SuccessListener<JSONObject> getErrorListener(JsonRequestBuilder jsonRequestBuilder) {
            return jsonRequestBuilder.errorListener;
        }

        public static SuccessListener<JSONObject> getSuccessListener(JsonRequestBuilder jsonRequestBuilder) {
            return jsonRequestBuilder.successListener;
        }

        /**
         * The listener is stored as the helper's error callback, which handleError calls on
         * failure.
         */
        public JsonRequestBuilder setCache(ErrorListener errorListener) {
            helper.setErrorCallback(errorListener);
            return this;
        }

        /**
         * The value goes to the helper's request type, which buildRequest passes as the last
         * argument of ServerJsonRequest.
         */
        public JsonRequestBuilder setMaxRetries(int maxRetries) {
            helper.setRequestType(maxRetries);
            return this;
        }

        /**
         * The value goes to the helper's method, which buildRequest uses as the request method.
         */
        public JsonRequestBuilder setTimeoutMs(int timeoutMs) {
            helper.setMethod(timeoutMs);
            return this;
        }

        public JsonRequestBuilder setErrorListener(SuccessListener<JSONObject> errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public JsonRequestBuilder setRetryPolicy(RetryPolicy retryPolicy) {
            helper.setRetryPolicy(retryPolicy);
            return this;
        }

        /**
         * Once set, buildRequest logs this array instead of the params object.
         */
        public JsonRequestBuilder setParamsArray(JSONArray paramsArray) {

            helper.setParamArray(paramsArray);


            return this;
        }

        /**
         * The string is stored as the helper's URL, which becomes the request target.
         */
        public JsonRequestBuilder setTag(String tag) {
            helper.setUrl(tag);
            return this;
        }

        public JsonRequestBuilder setParams(JSONObject params) {
            helper.setParams(params);
            return this;
        }

        public JsonRequestBuilder setSuccessListener(SuccessListener<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        /**
         * Each call makes a new task from the current state; listener changes made later do not
         * affect tasks built earlier.
         */
        public JsonRequestTask build() {
            JsonRequestTask jsonRequestTask = new JsonRequestTask(this);
            return jsonRequestTask;
        }
    }
}
