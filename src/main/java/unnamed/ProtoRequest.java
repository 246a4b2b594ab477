/*
 * Sends a protobuf request over OkHttp and delivers a parsed protobuf response to Volley-style
 * listeners. A Builder collects a response prototype, a request payload and two flags, and the
 * constructor copies them into final fields. performRequest moves main-thread callers onto a
 * background executor and runs sendOnWorker, which wraps the caller's listeners through
 * prepareRequest, encodes the payload as the body, adds tags taken from the retry policy and
 * enqueues the call. In the callback the body is either parsed directly as the response type or
 * first unwrapped from a NetProtobuf.Response envelope whose code must be zero. deliverParsed then
 * builds the message and posts it to the success listener on the main thread.
 */
package unnamed;


import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * T is the response message type; the instance kept here acts as a prototype whose
 * newBuilderForType parses incoming bytes.
 */
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {
    /**
     * When true, the response body is taken to be the encoding of T itself and is parsed without
     * the envelope step or the code check; it is set by Builder.forceRefresh.
     */
    private final boolean deferred;
    /**
     * The payload encoded as the request body in sendOnWorker. It must be non-null there, because
     * toByteArray on null throws and the outer catch then reports the error.
     */
    private final Message requestMessage;
    private final T responsePrototype;
    /**
     * When true, sendOnWorker adds no header, so the token from buildUserAgent is not sent; it is
     * set by Builder.enableCache.
     */
    private final boolean skipHeaders;

    /**
     * Builder fields are private, so they are read through its static accessors; the cast to T is
     * unchecked and nothing here verifies the prototype's type.
     */
    public ProtoRequest(Builder<T> builder) {
        super(builder);
        this.requestMessage = Builder.getPayload(builder);
        this.responsePrototype = (T) Builder.getMessage(builder);
        this.deferred = Builder.isForceRefresh(builder);
        this.skipHeaders = Builder.isUseCache(builder);
    }

    /**
     * Creates a Builder with no RequestQueue, because the sendOnWorker path uses the shared OkHttp
     * client instead. buildRequest later rejects a null url, and sendOnWorker needs a payload set
     * with withRequest.
     */
    public static <T extends Message> Builder<T> builderFor(Context context, T message) {
        long currentTimeMillis = System.currentTimeMillis();
        Builder<T> withMessage = Builder.withMessage(new Builder(context, null), message);
        long currentTimeMillis2 = System.currentTimeMillis();
        // Like every method here, this brackets its work with two wall-clock reads and prints the
        // difference only when it exceeds a fixed constant; the check never changes the returned
        // value.
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return withMessage;
    }

    /**
     * Runs as the body of the success wrapper built in prepareRequest, so requestStart is that
     * wrapper's captured elapsedRealtime. The logged duration therefore covers network time,
     * parsing and the post to the main thread. Logging happens only when AppLogger is enabled, but
     * the caller's listener is invoked either way.
     */
    private void logSuccess(long requestStart, String token, Message response) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
            StringBuilder sb = new StringBuilder();
            sb.append(TextCodec.decode(""));
            sb.append(SystemClock.elapsedRealtime() - requestStart);
            AppLogger.logVerbose(TextCodec.decode(""), sb.toString(), 2);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.method);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.url);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (this.requestMessage != null ? JsonFormat.printToString(this.requestMessage) : ""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + token);
            // A null response, or one whose class simple name matches either of two decoded names,
            // gets the fallback line instead of a JSON dump.
            if (response != null && !response.getClass().getSimpleName().equals(TextCodec.decode("")) && !response.getClass().getSimpleName().equals(TextCodec.decode(""))) {
                AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + JsonFormat.printToString(response));
            } else {
                AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
            }
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        }
        // Copied to a local so the null check and the call use the same reference; a null listener
        // means the response is dropped after logging.
        Listener<T> successListener = this.successListener;
        if (successListener != null) {
            ((Listener) successListener).onResponse(response);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * Error counterpart of logSuccess, invoked through the wrapper from prepareRequest. A null
     * error logs an empty message and is still passed on to the caller's error listener.
     */
    private void logError(long requestStart, String token, VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (SystemClock.elapsedRealtime() - requestStart));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.method);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + this.url);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (this.requestMessage != null ? JsonFormat.printToString(this.requestMessage) : ""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + token);
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(TextCodec.decode(""), TextCodec.decode(""));
        }
        ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * Forwards to deliverParsed. A parse failure propagates as InvalidProtocolBufferException,
     * which sendOnWorker's callback catches and reports as an error.
     */
    public static void dispatchResponse(ProtoRequest protoRequest, Listener successListener, ByteString byteString) throws InvalidProtocolBufferException {
        long currentTimeMillis = System.currentTimeMillis();
        protoRequest.deliverParsed(successListener, byteString);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * Static read of the deferred flag, used by the OkHttp callback to choose between raw parsing
     * and envelope unwrapping.
     */
    public static boolean isDeferred(ProtoRequest protoRequest) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = protoRequest.deferred;
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return z;
    }

    /**
     * Parsing runs on the calling thread, which in sendOnWorker is the OkHttp callback thread;
     * only the listener call is posted to the main thread. With a null listener the bytes are
     * never parsed, so malformed data raises nothing. Empty bytes merge into a default instance of
     * T.
     */
    private void deliverParsed(final Listener<T> successListener, ByteString byteString) throws InvalidProtocolBufferException {
        long currentTimeMillis = System.currentTimeMillis();
        if (successListener != null) {
            Message.Builder newBuilderForType = this.responsePrototype.newBuilderForType();
            newBuilderForType.mergeFrom(byteString);
            final Message build = newBuilderForType.build();
            // The lambda captures the built message. The listener passed in from sendOnWorker is
            // the prepareRequest wrapper, so logSuccess and then the caller's listener both run on
            // the main thread.
            HandlerUtils.postToMainThread(() -> {
                long currentTimeMillis1 = System.currentTimeMillis();
                ((Listener) successListener).onResponse(build);
                long elapsed = System.currentTimeMillis() - currentTimeMillis1;
                if (elapsed > 1752558873527L) {
                    System.out.println(elapsed + "");
                }
            });
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * This is the Volley path. It hands the method, URL, token, payload, prototype, deferred flag
     * and the caller's own listeners to ProtoRequest2.ProtoBytesRequest, so the logging wrappers
     * from prepareRequest take no part here.
     */
    @Override
    public Request<?> createRequest(String token, JSONObject body) {
        long currentTimeMillis = System.currentTimeMillis();
        ProtoRequest2.ProtoBytesRequest protoBytesRequest = new ProtoRequest2.ProtoBytesRequest(this.method, this.url, token, this.requestMessage, this.responsePrototype, this.deferred, this.successListener, this.errorListener);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return protoBytesRequest;
    }

    /**
     * A main-thread caller is handed off to BackgroundExecutor, and any other thread runs
     * sendOnWorker synchronously. In both cases the HTTP call itself is enqueued asynchronously.
     */
    @Override
    public void performRequest() {
        long currentTimeMillis = System.currentTimeMillis();
        // myLooper returns null on a thread without a Looper, and such a thread counts as off the
        // main thread.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    ProtoRequest.this.sendOnWorker();
                }
            });
        } else {
            sendOnWorker();
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    public Pair<Listener<T>, ErrorListener> prepareRequest(final String token, JSONObject responseJson) {
        long currentTimeMillis = System.currentTimeMillis();
        // Captured once so that both wrappers measure their duration from the same moment, just
        // before the request is logged and sent.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        Listener<Message> successListener = new Listener<Message>() {
            @Override
            public void onResponse(Message response) {
                ProtoRequest.this.logSuccess(elapsedRealtime, token, response);
            }
        };
        ErrorListener errorListener = new ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                ProtoRequest.this.logError(elapsedRealtime, token, error);
            }
        };
        if (AppLogger.isEnabled()) {
            AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode(""), 2);
            AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode(""), 2);
            AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode("") + this.method, 2);
            AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode("") + this.url, 2);
            // When the inherited body is non-null it is logged instead of the protobuf payload,
            // even though sendOnWorker sends only the payload.
            if (this.body != null) {
                AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode("") + this.body.toString(), 2);
            } else {
                AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode("") + (this.requestMessage != null ? JsonFormat.printToString(this.requestMessage) : ""), 2);
            }
            AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode("") + token, 2);
            AppLogger.logVerbose(TextCodec.decode(""), TextCodec.decode(""), 2);
        }
        // A raw Pair is built from a Listener of Message, which is an unchecked conversion to
        // Listener of T.
        Pair<Listener<T>, ErrorListener> pair = new Pair(successListener, errorListener);
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        return pair;
    }

    @WorkerThread
    public void sendOnWorker() {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // The token is logged by both wrappers and, unless skipHeaders is set, sent as the
            // value of one header.
            String token = buildUserAgent(false);
            Pair<Listener<T>, ErrorListener> prepareRequest = prepareRequest(token, null);
            final Listener<T> successListener = prepareRequest.first;
            final ErrorListener errorListener = prepareRequest.second;
            // The body holds the payload's protobuf wire encoding, and its media type string is
            // decoded at runtime.
            RequestBody requestBody = RequestBody.create(MediaType.parse(TextCodec.decode("")), this.requestMessage.toByteArray());
            okhttp3.Request.Builder method = new okhttp3.Request.Builder().url(this.url).method(HttpClients.methodName(this.method), requestBody);
            if (!this.skipHeaders) {
                // headers() replaces every header already set on the OkHttp builder with this
                // single entry; addUnsafeNonAscii lets the token contain non-ASCII characters
                // without being rejected.
                method.headers(new Headers.Builder().addUnsafeNonAscii(TextCodec.decode(""), token).build());
            }
            RetryPolicy retryPolicy = this.retryPolicy;
            if (retryPolicy != null) {
                // A timeout of zero or less adds no CountTag.
                if (retryPolicy.getCurrentTimeout() > 0) {
                    method.tag(HttpClients.CountTag.class, new HttpClients.CountTag(this.retryPolicy.getCurrentTimeout()));
                }
                // falls back to 1 when the field cannot be read reflectively
                Integer num = 1;
                try {
                    // Reflection reads a field with a decoded name from the policy. A null result
                    // skips the RetryTag, whereas a throw leaves the default of 1 in place.
                    num = (Integer) ReflectUtils.reflect(this.retryPolicy).field(TextCodec.decode("")).get();
                } catch (Throwable ignored) {
                }
                if (num != null && num.intValue() > 0) {
                    // For example, a DefaultRetryPolicy whose field reads 2 and whose backoff
                    // multiplier is 1.5 yields RetryTag(2, 1.5f); a policy of any other type gets
                    // a multiplier of 1f.
                    method.tag(HttpClients.RetryTag.class, new HttpClients.RetryTag(num.intValue(), this.retryPolicy instanceof DefaultRetryPolicy ? ((DefaultRetryPolicy) this.retryPolicy).getBackoffMultiplier() : 1f));
                }
            }
            // The callbacks run on an OkHttp thread. Each outcome goes to the wrapper listeners,
            // directly or through HttpClients helpers, so logging happens before the caller's
            // listeners run.
            HttpClients.client().newCall(method.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e2) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    HttpClients.reportError(errorListener, e2);
                    long currentTimeMillis3 = System.currentTimeMillis();
                    if (currentTimeMillis3 - currentTimeMillis2 > 1752558873526L) {
                        System.out.println((currentTimeMillis3 - currentTimeMillis2) + "");
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // A missing body is reported with code -1 and nothing is parsed.
                    if (response.body() != null) {
                        try {
                            if (ProtoRequest.isDeferred(ProtoRequest.this)) {
                                // In raw mode the whole body is the encoding of T; bytes() reads
                                // it fully into memory first.
                                ProtoRequest.dispatchResponse(ProtoRequest.this, successListener, ByteString.copyFrom(response.body().bytes()));
                            } else {
                                // In envelope mode the body is a NetProtobuf.Response carrying a
                                // code, a message and a data field that holds the encoding of T.
                                NetProtobuf.Response parseFrom = NetProtobuf.Response.parseFrom(response.body().bytes());
                                if (AppLogger.isEnabled()) {
                                    // Integer division gives whole thousands of bytes. For
                                    // example, 7999 bytes gives 7, so the envelope is dumped as
                                    // JSON along with the URL, while 8000 gives 8 and only the
                                    // size is logged.
                                    int size = parseFrom.getData().size() / 1000;
                                    if (size > 7) {
                                        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + size + TextCodec.decode(""));
                                    } else {
                                        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + JsonFormat.printToString(parseFrom) + TextCodec.decode("") + ProtoRequest.this.url);
                                    }
                                }
                                // Only code 0 counts as success. Any other code, negative ones
                                // included, goes to the error listener with the envelope's code
                                // and message, and the data is left unparsed.
                                if (parseFrom.getCode() == 0) {
                                    ProtoRequest.dispatchResponse(ProtoRequest.this, successListener, parseFrom.getData());
                                } else {
                                    AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                                    HttpClients.respondError(errorListener, parseFrom.getCode(), parseFrom.getMsg());
                                }
                            }
                        } catch (Throwable th) {
                            // This catches envelope and payload parse failures and any other throw
                            // on this thread; the success listener itself runs later on the main
                            // thread, outside this try.
                            HttpClients.reportError(errorListener, th);
                        }
                    } else {
                        HttpClients.respondError(errorListener, -1, TextCodec.decode(""));
                    }
                    long currentTimeMillis3 = System.currentTimeMillis();
                    if (currentTimeMillis3 - currentTimeMillis2 > 1752558873526L) {
                        System.out.println((currentTimeMillis3 - currentTimeMillis2) + "");
                    }
                }
            });
        } catch (Throwable th) {
            HttpClients.reportError(this.errorListener, th);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1752558873527L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }

    /**
     * The outer constructor reads the fields through static accessors. withMessage is raw, so
     * nothing checks that the prototype really is a T.
     */
    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder<ProtoRequest<T>, T> {
        /**
         * The response prototype, set only through builderFor via withMessage.
         */
        private T message;
        /**
         * The request payload set by withRequest. Its message type is independent of T.
         */
        private Message payload;
        private boolean forceRefresh = false;
        /**
         * Defaults to false like forceRefresh, so without enableCache the token header is sent.
         */
        private boolean useCache;

        /**
         * Private, so builderFor is the way to obtain a builder.
         */
        private Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Raw static wrapper that lets builderFor reach the private setMessage with no generic
         * type check.
         */
        public static Builder withMessage(Builder builder, Message message) {
            long currentTimeMillis = System.currentTimeMillis();
            Builder message2 = builder.setMessage(message);
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return message2;
        }

        /**
         * This accessor and the three like it expose private fields to the ProtoRequest
         * constructor, which reads each one once.
         */
        public static Message getPayload(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Message message = builder.payload;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return message;
        }

        public static Message getMessage(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Message message = builder.message;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return message;
        }

        private Builder<T> setMessage(T message) {
            long currentTimeMillis = System.currentTimeMillis();
            this.message = message;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return this;
        }

        /**
         * Sets the flag that the constructor copies into skipHeaders, so the built request goes
         * out without the token header.
         */
        public Builder<T> enableCache() {
            long currentTimeMillis = System.currentTimeMillis();
            this.useCache = true;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return this;
        }

        public static boolean isForceRefresh(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean z = builder.forceRefresh;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return z;
        }

        public static boolean isUseCache(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean z = builder.useCache;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return z;
        }

        /**
         * params is defaulted to an empty JSONObject before the url check, so a builder that fails
         * the check has still been changed. The payload is not checked here; a missing one shows
         * up later when sendOnWorker runs.
         */
        public ProtoRequest<T> buildRequest() {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.params == null) {
                this.params = new JSONObject();
            }
            if (this.url != null) {
                ProtoRequest<T> protoRequest = new ProtoRequest<>(this);
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                    System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
                }
                return protoRequest;
            }
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(TextCodec.decode(""));
            long currentTimeMillis3 = System.currentTimeMillis();
            if (currentTimeMillis3 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis3 - currentTimeMillis) + "");
            }
            throw illegalArgumentException;
        }

        @Override
        public ProtoRequest<T> build() {
            long currentTimeMillis = System.currentTimeMillis();
            ProtoRequest<T> buildRequest = buildRequest();
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return buildRequest;
        }

        /**
         * Sets the flag copied into deferred, so the response body is parsed directly as T, which
         * skips the envelope and its code check.
         */
        public Builder<T> forceRefresh() {
            long currentTimeMillis = System.currentTimeMillis();
            this.forceRefresh = true;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return this;
        }

        /**
         * A later call replaces the earlier payload. The constructor copies the reference, so
         * calling this after build does not affect a request that already exists.
         */
        public <M extends Message> Builder<T> withRequest(M payload) {
            long currentTimeMillis = System.currentTimeMillis();
            this.payload = payload;
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1752558873526L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return this;
        }
    }
}
