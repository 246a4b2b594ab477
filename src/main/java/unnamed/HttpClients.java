package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The OkHttp client that the request layer sends through, and its helpers. A request may carry a {@link CountTag}
 * (its timeout) and a {@link RetryTag} (how often to try again after an I/O failure), taken from its Volley retry
 * policy; addresses without a scheme are resolved against the server named by {@link BaseNetApi#SERVER_PROPERTY}.
 */
public final class HttpClients {
    private static volatile OkHttpClient client;

    private HttpClients() {
    }

    /** Timeout of one request, in milliseconds. */
    public static final class CountTag {
        public final int timeoutMs;

        public CountTag(int timeoutMs) {
            this.timeoutMs = timeoutMs;
        }
    }

    /** Retries after an I/O failure; each waits backoff times longer than the one before. */
    public static final class RetryTag {
        public final int retries;
        public final float backoff;

        public RetryTag(int retries, float backoff) {
            this.retries = retries;
            this.backoff = backoff;
        }
    }

    public static OkHttpClient client() {
        if (client == null) {
            synchronized (HttpClients.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(HttpClients::intercept)
                            .build();
                }
            }
        }
        return client;
    }

    private static okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        CountTag count = request.tag(CountTag.class);
        if (count != null) {
            chain = chain.withConnectTimeout(count.timeoutMs, TimeUnit.MILLISECONDS)
                    .withReadTimeout(count.timeoutMs, TimeUnit.MILLISECONDS);
        }
        RetryTag retry = request.tag(RetryTag.class);
        int left = retry != null ? retry.retries : 0;
        long wait = 500;
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                if (left-- <= 0 || chain.call().isCanceled()) {
                    throw e;
                }
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException ie) {
                    throw e;
                }
                wait = (long) (wait * Math.max(1f, retry.backoff));
            }
        }
    }

    /** An address with no scheme is a path on the app's server (the system property wallpaper.server). */
    public static String absoluteUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String server = System.getProperty(BaseNetApi.SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        return server.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }

    /** OkHttp's name of a Volley method. */
    public static String methodName(int method) {
        switch (method) {
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            default:
                return "GET";
        }
    }

    /** Hands a failure to the listener on the main thread. */
    public static void reportError(Response.ErrorListener listener, Throwable e) {
        if (listener == null) {
            return;
        }
        VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
        HandlerUtils.postToMainThread(() -> listener.onErrorResponse(error));
    }

    /** Hands the server's error answer (code and message) to the listener on the main thread. */
    public static void respondError(Response.ErrorListener listener, int code, String msg) {
        YGServerError error = new YGServerError();
        error.setErrorCode(code);
        error.setMessage(msg);
        reportError(listener, error);
    }
}
