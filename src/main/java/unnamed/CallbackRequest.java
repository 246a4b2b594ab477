/*
 * Sends an HTTP request with OkHttp and reports the result through Volley listener types. All
 * settings come from a fluent Builder and are fixed at construction. execute moves the work off
 * the main thread. performRequest then builds timed success and error callbacks, picks and shapes
 * the JSON body, adds headers and timeout or retry tags, and enqueues the call. A response that
 * has a body goes to handleResponse with the two callbacks, and the shown failure paths go to
 * HttpClients error reporting.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Generic over the result type T delivered to the success listener; the self-typed BaseRequest
 * parameter keeps builder chaining typed.
 */
public class CallbackRequest<T> extends BaseRequest<CallbackRequest<T>, T> {
    
    /**
     * Switches copied from the builder. jsonBody also picks which JSON becomes requestBody for
     * every method, and skipNonAsciiHeader decides whether the extras header is sent.
     */
    public final boolean plainBody;
    public final boolean skipNonAsciiHeader;
    public final boolean jsonBody;
    public final boolean compressBody;
    
    public final Listener<T> listener;
    
    public CallbackRequest(Builder<T, ?> builder) {
        super(builder);
        this.plainBody = Builder.getPlainBody(builder);
        this.skipNonAsciiHeader = Builder.getSkipNonAsciiHeader(builder);
        this.jsonBody = Builder.getJsonBody(builder);
        this.compressBody = Builder.getLogEnabled(builder);
        this.listener = Builder.getListener(builder);
    }
    
    /**
     * Runs on the thread that invokes the wrapped callback. When logging is on, it logs the
     * request summary and the time elapsed since buildListeners took startTime, then forwards t; a
     * null t is logged as an empty string, not skipped.
     */
    private void deliverSuccess(long startTime, String append, String extras, T t) {
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + append);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + extras);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (t != null ? t.toString() : ""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        
        // Read into a local so the null check and the call use the same reference.
        Listener<T> callback = this.successListener;
        if (callback != null) {
            callback.onResponse(t);
        }
    }
    
    /**
     * Error twin of deliverSuccess: it logs error.getMessage() instead of the result, and a null
     * error is still forwarded to errorListener.
     */
    private void deliverError(long startTime, String append, String extras, VolleyError error) {
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + append);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + extras);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        
        ErrorListener callback = this.errorListener;
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }
    
    /**
     * Static accessor that lets the anonymous OkHttp Callback in performRequest reach the
     * request-level errorListener.
     */
    public static ErrorListener getErrorListener(CallbackRequest request) {
        return request.errorListener;
    }
    
    /**
     * Neither argument is read; the Volley request is built from this object's method, url and
     * buildBody(), with the errorListener field as its error listener.
     */
    @Override
    public Request<?> createRequest(String methodName, JSONObject json) {
        return new JsonObjectRequest(method, url, buildBody(), null, errorListener);
    }
    
    @Override
    public void execute() {
        // myLooper() is null on threads without a looper, so only a call from the main thread is
        // handed to TaskExecutor; any other thread runs performRequest directly and blocks until
        // the call is enqueued.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(this::performRequest);
        } else {
            performRequest();
        }
    }
    
    /**
     * Receives each non-null response body, the JSON that was sent and the two wrapped callbacks.
     * This implementation does nothing with them; anything an override throws is routed to the
     * request's error listener.
     */
    public void handleResponse(@NonNull ResponseBody body, JSONObject requestBody,
            Listener<T> responseCallback, ErrorListener errorCallback) throws Throwable {
    }
    
    public Pair<Listener<T>, ErrorListener> buildListeners(String extras, String append) {
        // Taken once and captured by both lambdas, so the logged elapsed time spans from callback
        // creation to delivery, including network time.
        final long startTime = SystemClock.elapsedRealtime();
        Listener<T> responseCallback = t -> deliverSuccess(startTime, append, extras, t);
        ErrorListener errorCallback = e -> deliverError(startTime, append, extras, e);
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + append, 2);
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + url, 2);
            // params, when set, is logged in place of body.
            if (params != null) {
                AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + params.toString(), 2);
            } else {
                AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""), 2);
            }
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode("") + extras, 2);
            AppLogger.logVerbose(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        return new Pair<>(responseCallback, errorCallback);
    }
    
    @WorkerThread
    public void performRequest() {
        try {
            // Built before the listeners because the same string is logged and then sent as a
            // header.
            final String extras = buildUserAgent(false);
            // The method name serves as a log label and as the OkHttp method, so both always
            // agree.
            final String append = HttpClients.methodName(method);
            Pair<Listener<T>, ErrorListener> listeners = buildListeners(extras, append);
            final Listener<T> responseCallback = listeners.first;
            final ErrorListener errorCallback = listeners.second;
            
            final JSONObject requestBody;
            // With jsonBody the raw body is sent untouched; otherwise buildBody() supplies the
            // JSON. requestBody is later handed to handleResponse as the sent payload.
            if (jsonBody) {
                requestBody = body;
            } else {
                requestBody = buildBody();
            }
            
            final okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(url);
            // Only POST, PUT and PATCH carry a body; every other method goes to OkHttp with a null
            // body.
            switch (method) {
                case Request.Method.POST:
                case Request.Method.PUT:
                case Request.Method.PATCH: {
                    final MediaType mediaType = MediaType.parse(StringDecoder.decode(""));
                    final RequestBody httpBody;
                    if (jsonBody) {
                        httpBody = RequestBody.create(mediaType, requestBody.toString());
                    } else {
                        // plainBody sends the JSON text as is; otherwise it passes through
                        // Convert.encode first. jsonBody skips both this step and compression.
                        final String initData = plainBody ? requestBody.toString() : Convert.encode(requestBody.toString());
                        if (compressBody) {
                            // Compresses the UTF-8 bytes of the possibly encoded text. A matching
                            // extra header is added below under the same flag.
                            httpBody = RequestBody.create(mediaType, FileUtils2.gzipCompress(initData.getBytes(StandardCharsets.UTF_8)));
                        } else {
                            httpBody = RequestBody.create(mediaType, initData);
                        }
                    }
                    requestBuilder.method(append, httpBody);
                    break;
                }
                default: {
                    requestBuilder.method(append, null);
                }
            }
            
            // Two fixed headers are always present; the extras header uses addUnsafeNonAscii,
            // which lets values with non-ASCII characters through OkHttp's header checks.
            final Headers.Builder headerBuilder = new Headers.Builder()
                    .add(StringDecoder.decode(""), StringDecoder.decode(""))
                    .add(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!skipNonAsciiHeader) {
                headerBuilder.addUnsafeNonAscii(StringDecoder.decode(""), extras);
            }
            if (compressBody) {
                headerBuilder.add(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            
            // Retry settings travel as request tags for HttpClients to read. For example, a
            // timeout of 2500 gives CountTag(2500), and a policy that is not DefaultRetryPolicy
            // uses a backoff multiplier of 1f.
            if (retryPolicy != null) {
                if (retryPolicy.getCurrentTimeout() > 0) {
                    requestBuilder.tag(HttpClients.CountTag.class, new HttpClients.CountTag(retryPolicy.getCurrentTimeout()));
                }
                // read through reflection; falls back to 1 when the field cannot be read
                Integer retryCount = 1;
                try {
                    retryCount = (Integer) ReflectUtils.reflect(retryPolicy).field(StringDecoder.decode("")).get();
                } catch (Throwable ignore) {
                }
                // A null or non-positive count means no RetryTag is attached.
                if (retryCount != null && retryCount > 0) {
                    requestBuilder.tag(HttpClients.RetryTag.class, new HttpClients.RetryTag(retryCount, retryPolicy instanceof DefaultRetryPolicy ? ((DefaultRetryPolicy) retryPolicy).getBackoffMultiplier() : 1f));
                }
            }
            
            // headers() replaces any headers already on the builder, so every header must be in
            // headerBuilder by this point.
            requestBuilder.headers(headerBuilder.build());
            final okhttp3.Request request = requestBuilder.build();
            // enqueue returns at once; both callbacks run later on OkHttp's threads, not the
            // caller's.
            HttpClients.client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    HttpClients.reportError(errorCallback, e);
                }
                
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // A missing body is reported with code -1, and handleResponse is never called.
                    if (response.body() == null) {
                        HttpClients.respondError(errorCallback, -1, StringDecoder.decode(""));
                        return;
                    }
                    
                    // Failures inside handleResponse go to the request-level errorListener rather
                    // than the wrapped errorCallback, so that path skips the delivery logging.
                    try {
                        handleResponse(response.body(), requestBody, responseCallback, errorCallback);
                    } catch (Throwable e) {
                        ErrorListener ec = CallbackRequest.getErrorListener(CallbackRequest.this);
                        HttpClients.reportError(ec, e);
                    }
                }
            });
        } catch (Throwable e) {
            // Catches anything thrown while building the request, such as a bad URL or an encoding
            // failure, so execute itself never throws.
            HttpClients.reportError(errorListener, e);
        }
    }
    
    /**
     * InstBuilder is the concrete builder type, so each setter can return it unchecked for
     * chaining.
     */
    public abstract static class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends BaseBuilder<CallbackRequest<T>, T> {
        private boolean logEnabled = false;
        private boolean plainBody = false;
        private boolean skipNonAsciiHeader = false;
        private boolean jsonBody = false;
        private Listener<T> listener;
        
        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }
        
        /**
         * Static readers that let the CallbackRequest constructor read the private flags; they
         * take a raw Builder.
         */
        public static boolean getJsonBody(Builder builder) {
            return builder.jsonBody;
        }
        
        public static boolean getPlainBody(Builder builder) {
            return builder.plainBody;
        }
        
        public static Listener getListener(Builder builder) {
            return builder.listener;
        }
        
        public static boolean getSkipNonAsciiHeader(Builder builder) {
            return builder.skipNonAsciiHeader;
        }
        
        public static boolean getLogEnabled(Builder builder) {
            return builder.logEnabled;
        }
        
        public InstBuilder setListener(Listener<T> listener) {
            this.listener = listener;
            return (InstBuilder) this;
        }
        
        /**
         * A missing params becomes an empty JSONObject, while a null url stops construction with
         * IllegalArgumentException.
         */
        public void validate() {
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        }
        
        /**
         * The flag setters only switch a flag on; each flag starts false and cannot be cleared
         * once set.
         */
        public InstBuilder setPlainBody() {
            plainBody = true;
            return (InstBuilder) this;
        }
        
        public InstBuilder setSkipNonAsciiHeader() {
            skipNonAsciiHeader = true;
            return (InstBuilder) this;
        }
        
        public InstBuilder setJsonBody() {
            jsonBody = true;
            return (InstBuilder) this;
        }
        
        public InstBuilder setLogEnabled() {
            logEnabled = true;
            return (InstBuilder) this;
        }
    }
}
