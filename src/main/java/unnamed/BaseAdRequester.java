/*
 * Base for ad requests sent through HttpClient. A RequestDelegate created per instance handles
 * each response, failure, event and flush. loadAd sends the JSON body to the subclass's
 * getRequestUrl and routes the reply to the delegate's onResponse, or, on a Volley error, to
 * onLoadFailed with the original body. release, flush and onEvent pass straight through to the
 * same delegate.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class BaseAdRequester extends BaseAdRequest implements StatDataSource, EventSink {
    
    /**
     * Created with this during field initialisation, before the subclass constructor body runs.
     * The listeners and the release, flush and onEvent methods all use this one delegate.
     */
    private final RequestDelegate delegate = new RequestDelegate(this);
    
    public BaseAdRequester(Context context) {
        super(context);
    }
    
    
    /**
     * Final, so every subclass reports the same ad tag.
     */
    @Override
    public final String getAdTag() {
        long tryStart = System.currentTimeMillis();

try{
        final String _r = TextCodec.decode("");
return _r;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}
    
    
    /**
     * Read on every loadAd call, so the target URL may differ from one call to the next.
     */
    public abstract String getRequestUrl();
    
    @Override
    public void loadAd(final JSONObject requestBody) {
        long tryStart = System.currentTimeMillis();

try{
CallbackRequest _r=(CallbackRequest) buildRequest()
                .setUrl(getRequestUrl())
                .setBody(requestBody)
                .setMethod(1)
                .setSuccessListener(new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        long tryStart = System.currentTimeMillis();

try{
AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
                        getDelegate(BaseAdRequester.this).onResponse(response);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}

                    
                    // Casts the payload to JSONObject and reuses onResponse; a payload of any
                    // other type throws ClassCastException.
                    public void onSuccess(Object response) {
                        long tryStart = System.currentTimeMillis();

try{
onResponse((JSONObject) response);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long tryStart = System.currentTimeMillis();

try{
AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + error.getMessage());
                        // The delegate gets the original requestBody rather than the error; the
                        // error message reaches only the debug log.
                        getDelegate(BaseAdRequester.this).onLoadFailed(requestBody);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873587L) {
    System.out.println(tryCost);
}
}
}
                }).build();
// loadAd returns nothing. The outcome reaches the delegate only through the success or error
// listener set above.
_r.execute();
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}
    
    /**
     * Shared starting point for requests: it binds the context and a success listener that
     * forwards to the delegate. It sets no error listener; loadAd adds its own.
     */
    public final HttpClient.RequestBuilder buildRequest(){
        long tryStart = System.currentTimeMillis();

try{
HttpClient.RequestBuilder _r=(HttpClient.RequestBuilder) HttpClient.newRequest(context)
                .setSuccessListener(new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        long tryStart = System.currentTimeMillis();

try{
getDelegate(BaseAdRequester.this).onResponse(response);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}

                    
                    public void onSuccess(Object response) {
                        long tryStart = System.currentTimeMillis();

try{
onResponse((JSONObject) response);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}
                });
return _r;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}

    /**
     * Static accessor that the anonymous listeners use to reach the delegate of the outer
     * instance.
     */
    public static RequestDelegate getDelegate(BaseAdRequester requester) {
        long tryStart = System.currentTimeMillis();

try{
return requester.delegate;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}

    @Override
    public void release() {
        long tryStart = System.currentTimeMillis();

try{
delegate.release();
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}

    @Override
    public void flush() {
        long tryStart = System.currentTimeMillis();

try{
delegate.flush();
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}

    @Override
    public final void onEvent(String eventName, JSONObject param) {
        long tryStart = System.currentTimeMillis();

try{
delegate.onEvent(eventName, param);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558873588L) {
    System.out.println(tryCost);
}
}
}
}
