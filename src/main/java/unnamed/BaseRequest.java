package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.json.JSONObject;

/**
 * What every request of the request layer carries (address, method, JSON body, listeners, retry policy) and how it
 * goes out: by default the Volley request that {@link #createRequest} makes joins the builder's queue; requests that
 * send through OkHttp override {@link #performRequest}. R is the request's own type, T the type of its answer.
 */
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {
    public final Context context;
    public final RequestQueue queue;
    public final int method;
    public final String url;
    public final JSONObject params;
    public final JSONObject body;
    public final Response.Listener<T> successListener;
    public final Response.ErrorListener errorListener;
    public final RetryPolicy retryPolicy;
    public int successCode;
    public boolean shouldEncode;
    public int requestMode;

    public BaseRequest(BaseBuilder builder) {
        this.context = builder.context;
        this.queue = builder.queue;
        this.method = builder.method;
        this.url = HttpClients.absoluteUrl(builder.url);
        this.params = builder.params;
        this.body = builder.body;
        this.successListener = builder.successListener;
        this.errorListener = builder.errorListener;
        this.retryPolicy = builder.retryPolicy;
        this.successCode = builder.successCode;
        this.shouldEncode = builder.shouldEncode;
    }

    /** The Volley request that carries this one; header is {@link #buildUserAgent}'s value, json what goes out. */
    public abstract Request<?> createRequest(String header, JSONObject json);

    public void execute() {
        performRequest();
    }

    public void performRequest() {
        try {
            queue.add(createRequest(buildUserAgent(false), buildBody()));
        } catch (Throwable e) {
            HttpClients.reportError(errorListener, e);
        }
    }

    /** The JSON that goes out: the body set on the builder, else its params. */
    public JSONObject buildBody() {
        return body != null ? body : params;
    }

    /** The device description that travels in a request header (JSON text). */
    public String buildUserAgent(boolean full) {
        return DeviceParamsBuilder.buildDeviceInfo(context).toString();
    }

    public abstract static class BaseBuilder<R, T> {
        public final Context context;
        public RequestQueue queue;
        public String url;
        public int method = Request.Method.GET;
        public JSONObject params;
        public JSONObject body;
        public Response.Listener<T> successListener;
        public Response.ErrorListener errorListener;
        public RetryPolicy retryPolicy;
        public int successCode;
        public boolean shouldEncode = true;

        public BaseBuilder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        public abstract R build();

        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> setBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public BaseBuilder<R, T> setSuccessListener(Response.Listener<T> successListener) {
            this.successListener = successListener;
            return this;
        }

        public BaseBuilder<R, T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }
    }
}
