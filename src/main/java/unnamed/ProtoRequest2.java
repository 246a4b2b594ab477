/*
 * Sends a protobuf request through Volley and turns the reply into a protobuf message of the
 * caller's chosen type. A RequestBuilder collects a response prototype, an optional request-body
 * message (the template) and a binary flag. build checks the URL and copies these into
 * ProtoRequest2, whose createRequest wraps them in a ProtoBytesRequest with a retry policy and
 * logging callbacks. Volley hands the raw reply bytes to ProtoBytesRequest, which either parses
 * them straight into the prototype's type or first unwraps a NetProtobuf.Response envelope whose
 * code must be 0. Parsed messages and errors come back through logResponse and logError, which log
 * when AppLogger is enabled and then call the inherited listeners.
 */
package unnamed;

import com.android.volley.Response;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Despite the names, message is only the prototype used to build reply objects, and template is
 * the message actually serialized as the request body.
 */
public class ProtoRequest2<T extends Message> extends BaseRequest<ProtoRequest2<T>, T> {
    private final T message;
    private final Message template;
    /**
     * True means reply bytes are parsed directly as the prototype's type; false means they are
     * read as a NetProtobuf.Response envelope first.
     */
    private boolean binary;

    /**
     * Error callback of the inner request; str is the same header value that createRequest passed
     * along. The template is printed rather than any reply, since no message was decoded on this
     * path.
     */
    private void logError(String str, VolleyError volleyError) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (this.template != null ? JsonFormat.printToString(this.template) : ""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + str);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (volleyError != null ? volleyError.getMessage() : ""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Copied to a local and null-checked, so a request built without an error listener drops
        // the error after logging it.
        Response.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onErrorResponse(volleyError);
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1752558873534L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * Success callback of the inner request, receiving the already parsed reply and forwarding it
     * to the inherited success listener.
     */
    private void logResponse(String str, Message message) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (this.template != null ? JsonFormat.printToString(this.template) : ""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + str);
            // A null reply, or one whose class has either of two specific simple names, is logged
            // as a fixed line instead of being printed as JSON.
            if (message == null || message.getClass().getSimpleName().equals(StringDecoder.decode("")) || message.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(message));
            }
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The raw cast lets a plain Message reach a listener typed on T; the object was built from
        // the prototype of type T, so the types line up.
        Response.Listener<T> successListener = this.successListener;
        if (successListener != null) {
            ((Response.Listener) successListener).onResponse(message);
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1752558873534L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
    }

    /**
     * The request queue comes from AppInfo3 for this context, and t only serves as a type to build
     * replies from; its field values are not sent by this class.
     */
    public static <T extends Message> RequestBuilder<T> newBuilder(Context context, T t) {
        long currentTimeMillis = System.currentTimeMillis();
        RequestBuilder<T> builder = RequestBuilder.applyMessage(new RequestBuilder<>(context, AppInfo3.getRequestQueue(context)), t);
        if (System.currentTimeMillis() - currentTimeMillis > 1752558873534L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return builder;
    }

    @Override // unnamed.BaseRequest
    public Request<?> createRequest(String str, JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        // Arguments go in as header value, template as body and message as prototype; both
        // callbacks route back through this instance so logging happens before any listener call.
        ProtoBytesRequest protoBytesRequest = new ProtoBytesRequest(method, url, str, this.template, this.message, this.binary,
                (Response.Listener<Message>) response -> logResponse(str, response),
                volleyError -> logError(str, volleyError));
        RetryPolicy retryPolicy = this.retryPolicy;
        if (retryPolicy != null) {
            protoBytesRequest.setRetryPolicy(retryPolicy);
        } else {
            // With no custom policy, Volley's DefaultRetryPolicy waits 10000 ms, retries once, and
            // grows the timeout by timeout times 1.0, so the retry gets 20000 ms.
            protoBytesRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // A body set on the base request is logged in preference to the template.
            if (body != null) {
                AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + body.toString());
            } else {
                AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (this.template != null ? JsonFormat.printToString(this.template) : ""));
            }
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + str);
            AppLogger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (System.currentTimeMillis() - currentTimeMillis > 1752558873534L) {
            System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
        }
        return protoBytesRequest;
    }

    /**
     * Adds the protobuf settings to the base builder; the static accessors exist so the
     * ProtoRequest2 constructor can read these private fields.
     */
    public static class RequestBuilder<T extends Message> extends BaseRequest.BaseBuilder<ProtoRequest2<T>, T> {
        private T message;
        private boolean binary = false;
        private Message template;

        /**
         * Private, so newBuilder is the only way to obtain one with a request queue and prototype
         * already set.
         */
        private RequestBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * Raw-typed bridge to the private setMessage, used by newBuilder.
         */
        public static /* synthetic */ RequestBuilder applyMessage(RequestBuilder requestBuilder, Message message) {
            long currentTimeMillis = System.currentTimeMillis();
            RequestBuilder builder = requestBuilder.setMessage(message);
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return builder;
        }

        /**
         * Static readers for the constructor: isBinary, getMessage and getTemplate return the
         * fields unchanged, including null when never set.
         */
        public static /* synthetic */ boolean isBinary(RequestBuilder requestBuilder) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean z = requestBuilder.binary;
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return z;
        }

        private RequestBuilder<T> setMessage(T t) {
            long currentTimeMillis = System.currentTimeMillis();
            this.message = t;
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return this;
        }

        public static /* synthetic */ Message getMessage(RequestBuilder requestBuilder) {
            long currentTimeMillis = System.currentTimeMillis();
            Message message = requestBuilder.message;
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return message;
        }

        public static /* synthetic */ Message getTemplate(RequestBuilder requestBuilder) {
            long currentTimeMillis = System.currentTimeMillis();
            Message message = requestBuilder.template;
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return message;
        }

        /**
         * Nothing resets the flag, so once enabled the builder and every request built from it
         * stay in binary mode.
         */
        public RequestBuilder<T> enableBinary() {
            long currentTimeMillis = System.currentTimeMillis();
            this.binary = true;
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return this;
        }

        @Override // unnamed.BaseRequest.BaseBuilder
        public ProtoRequest2<T> build() {
            long currentTimeMillis = System.currentTimeMillis();
            ProtoRequest2<T> createProtoRequest = createProtoRequest();
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return createProtoRequest;
        }

        public ProtoRequest2<T> createProtoRequest() {
            long currentTimeMillis = System.currentTimeMillis();
            // An unset params object becomes an empty JSONObject, so the built request never
            // carries null params.
            if (params == null) {
                params = new JSONObject();
            }
            // The URL is required; the exception is thrown before any ProtoRequest2 is created,
            // leaving the builder unchanged apart from params.
            if (url == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringDecoder.decode(""));
                if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
                throw illegalArgumentException;
            }
            ProtoRequest2<T> protoRequest2 = new ProtoRequest2<>(this);
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return protoRequest2;
        }

        /**
         * Takes any Message type independent of T, so the request body and the reply can be
         * different message types; null clears the body.
         */
        public <M extends Message> RequestBuilder<T> withTemplate(M m) {
            long currentTimeMillis = System.currentTimeMillis();
            this.template = m;
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return this;
        }
    }

    /**
     * Fields are copied by assignment, so replacing the builder's message, template or flag later
     * does not reach an existing request.
     */
    public ProtoRequest2(RequestBuilder<T> requestBuilder) {
        super(requestBuilder);
        this.template = RequestBuilder.getTemplate(requestBuilder);
        this.message = (T) RequestBuilder.getMessage(requestBuilder);
        this.binary = RequestBuilder.isBinary(requestBuilder);
        requestMode = 0;
    }

    /**
     * The network result is kept as raw bytes; decoding into a message is left to deliverResponse
     * so the binary and envelope modes share one network path.
     */
    public static class ProtoBytesRequest<T extends Message> extends Request<byte[]> {
        private final String headerValue;
        private final Object lock;
        private final MessageLite body;
        private final boolean binary;
        public static final int DEFAULT_FLAGS = 0;
        private final Response.Listener<T> listener;
        private final T prototype;

        /**
         * i is the HTTP method, str the URL, str2 the single header value, messageLite the body, t
         * the reply prototype and z the binary flag.
         */
        public ProtoBytesRequest(int i, String str, String str2, MessageLite messageLite, T t, boolean z, Response.Listener<T> successListener, @Nullable Response.ErrorListener errorListener) {
            super(i, str, errorListener);
            this.lock = new Object();
            this.headerValue = str2;
            this.body = messageLite;
            this.listener = successListener;
            this.prototype = t;
            this.binary = z;
        }

        /**
         * Builds a fresh message of the prototype's type from the bytes; when no listener is set
         * the bytes are never parsed, so malformed data raises no error.
         */
        private void parseAndDeliver(final ByteString byteString) throws InvalidProtocolBufferException {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.listener != null) {
                Response.Listener successListener;
                // The listener is read under the lock, and the call itself happens outside it so
                // the callback does not hold the lock.
                synchronized (this.lock) {
                    successListener = this.listener;
                }
                // mergeFrom throws InvalidProtocolBufferException on malformed bytes, which
                // parseResponse turns into a ParseError.
                successListener.onResponse(this.prototype.newBuilderForType().mergeFrom(byteString).build());
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873534L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
        }

        @Override // com.android.volley.Request
        public void deliverResponse(byte[] obj) {
            long currentTimeMillis = System.currentTimeMillis();
            parseResponse((byte[]) obj);
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873534L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
        }

        public void parseResponse(byte[] bArr) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                if (this.binary) {
                    parseAndDeliver(ByteString.copyFrom(bArr));
                } else {
                    // In envelope mode the body must parse as NetProtobuf.Response; its data field
                    // holds the encoded reply and code and msg carry the server status.
                    NetProtobuf.Response parseFrom = NetProtobuf.Response.parseFrom(bArr);
                    if (AppLogger.isEnabled()) {
                        // Integer division by 1000 gives a coarse size: 7999 bytes gives 7 and is
                        // printed in full with the URL, while 8000 bytes gives 8 and only the size
                        // is logged.
                        int size = parseFrom.getData().size() / 1000;
                        if (size <= 7) {
                            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(parseFrom) + StringDecoder.decode("") + getUrl());
                        } else {
                            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + size + StringDecoder.decode(""));
                        }
                    }
                    // Only code 0 counts as success; any other code, negative ones included,
                    // becomes a YGServerError carrying the code and message.
                    if (parseFrom.getCode() == 0) {
                        parseAndDeliver(parseFrom.getData());
                    } else {
                        YGServerError yGServerError = new YGServerError();
                        yGServerError.setErrorCode(parseFrom.getCode());
                        yGServerError.setMessage(parseFrom.getMsg());
                        deliverError(yGServerError);
                    }
                }
            } catch (Throwable th) {
                if (AppLogger.isEnabled()) {
                    th.printStackTrace();
                }
                ParseError parseError = new ParseError(th);
                // Copies the cause's stack trace onto the wrapper so logs point at where parsing
                // failed, not at this catch.
                parseError.setStackTrace(th.getStackTrace());
                deliverError(parseError);
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873534L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
        }

        @Override // com.android.volley.Request
        public byte[] getBody() {
            long currentTimeMillis = System.currentTimeMillis();
            MessageLite messageLite = this.body;
            if (messageLite != null) {
                byte[] byteArray = messageLite.toByteArray();
                if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
                return byteArray;
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return null;
        }

        @Override // com.android.volley.Request
        public Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
            Response<byte[]> success;
            long currentTimeMillis = System.currentTimeMillis();
            try {
                success = Response.success(networkResponse.data, HttpHeaderParser.parseCacheHeaders(networkResponse));
            } catch (Exception e) {
                Response<byte[]> error = Response.error(new ParseError(e));
                if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
                return error;
            }
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return success;
        }

        @Override // com.android.volley.Request
        public Map<String, String> getHeaders() throws AuthFailureError {
            long currentTimeMillis = System.currentTimeMillis();
            if (!TextUtils.isEmpty(this.headerValue)) {
                Map<String, String> defaultCache = new HashMap<>();
                defaultCache.put(StringDecoder.decode(""), this.headerValue);
                if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                    System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
                }
                return defaultCache;
            }
            Map<String, String> headers = super.getHeaders();
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return headers;
        }

        @Override // com.android.volley.Request
        public String getBodyContentType() {
            long currentTimeMillis = System.currentTimeMillis();
            String contentType = StringDecoder.decode("");
            if (System.currentTimeMillis() - currentTimeMillis > 1752558873533L) {
                System.out.println((System.currentTimeMillis() - currentTimeMillis) + "");
            }
            return contentType;
        }
    }
}
