/*
 * Fetches a configuration object and posts event reports over HTTP through one shared client
 * obtained from InstanceHolder. Both paths turn a path fragment into the final request URL with
 * buildUrl, which passes the secret key, getBaseUrl() and the fragment to
 * DeviceParamsBuilder.buildSignature. requestConfig builds its path from the product id, an app
 * identifier and an optional bundle, then unwraps one nested object from the reply before calling
 * the caller's success listener. reportEvent sends a JSON body and only logs the outcome. Neither
 * method returns anything, so results reach callers only through the listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigClient extends BaseAdRequest {
    public RemoteConfigClient() {
        super(AppSdkFacade.getApplicationContext());
    }

    /**
     * The JVM initializes InstanceHolder once, on first use, so every call returns the same object
     * without any locking here.
     */
    public static RemoteConfigClient getInstance() {
        long jsTimeStart =System.currentTimeMillis();
        RemoteConfigClient remoteConfigClient = InstanceHolder.getInstance();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882105L){
            System.out.println((jsTimeEnd-jsTimeStart)+"");
        }
        return remoteConfigClient;
    }

    @Override
    public String getBaseUrl() {
        long jsTimeStart =System.currentTimeMillis();
        String feiTing = StringDecoder.decode("");
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882105L){
            System.out.println((jsTimeEnd-jsTimeStart)+"");
        }
        return feiTing;
    }

    public void requestConfig(String bundle, ApiCallbacks.SuccessListener<JSONObject> successListener,
                              ApiCallbacks.ErrorListener errorListener) {
        long jsTimeStart =System.currentTimeMillis();
        // fall back to the app name when no app key is set
        String appId = TextUtils.isEmpty(AppSdkFacade.getAppKey()) ? AppSdkFacade.getAppName() : AppSdkFacade.getAppKey();
        // The path is built as decoded segment, product id, decoded segment, app id, in that
        // order. For example, an empty app key makes the app name the final part.
        String baseUrl = StringDecoder.decode("")
                + AppSdkFacade.getSdkConfig().getProductId() + StringDecoder.decode("")
                + appId;
        // A null or empty bundle leaves the path unchanged; otherwise a further decoded segment
        // and then the bundle are appended.
        String requestUrl = !TextUtils.isEmpty(bundle) ? baseUrl + StringDecoder.decode("") + bundle : baseUrl;
        ((CallbackRequest) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                .setUrl(buildUrl(requestUrl))
                .setSuccessListener((json) -> {
                    long ydTimeStart =System.currentTimeMillis();
                    try {
                        // The response is parsed again from its string form, and only one nested
                        // object is passed on, so callers never see the outer envelope.
                        JSONObject configJson = new JSONObject(json.toString()).optJSONObject(StringDecoder.decode(""));
                        // A reply without that nested object counts as a failure, so
                        // successListener only receives a non-null object.
                        if (configJson != null) {
                            successListener.onSuccess(configJson);
                        } else {
                            errorListener.onError(new VolleyError(StringDecoder.decode("")));
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is reported through errorListener instead of being
                        // thrown, so a bad body never escapes the listener as an exception.
                        errorListener.onError(new VolleyError(StringDecoder.decode("")));
                    }
                    long ydTimeEnd = System.currentTimeMillis();
                    if (ydTimeEnd-ydTimeStart>1752558882105L){
                        System.out.println((ydTimeEnd-ydTimeStart)+"");
                    }
                }).setErrorListener((Error) -> {
                    long ydTimeStart =System.currentTimeMillis();
                    // Network and server errors are forwarded to the caller unchanged.
                    errorListener.onError(Error);
                    long ydTimeEnd = System.currentTimeMillis();
                    if (ydTimeEnd-ydTimeStart>1752558882105L){
                        System.out.println((ydTimeEnd-ydTimeStart)+"");
                    }
                }).build()
        ).execute();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882105L){
            System.out.println((jsTimeEnd-jsTimeStart)+"");
        }
    }

    @Override
    public String buildUrl(String stringExtra) {
        long jsTimeStart =System.currentTimeMillis();
        // The returned string is used directly as the request URL by both requestConfig and
        // reportEvent.
        String newUrl = DeviceParamsBuilder.buildSignature(
                DeviceParamsBuilder.getSecretKey(), getBaseUrl(), stringExtra);
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882105L){
            System.out.println((jsTimeEnd-jsTimeStart)+"");
        }
        return newUrl;
    }

    public void reportEvent(String eventCategory, String freeArgs, String action) {
        long jsTimeStart =System.currentTimeMillis();
        // When the SDK config is disabled, no body or request is built and nothing is logged.
        if (!AppSdkFacade.getSdkConfig().isEnabled()) {
            long jsTimeEnd = System.currentTimeMillis();
            if (jsTimeEnd-jsTimeStart>1752558882105L){
                System.out.println((jsTimeEnd-jsTimeStart)+"");
            }
            return;
        }

        // The report URL goes through the same buildUrl step as config requests.
        String feiTing = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(""), eventCategory);
            // freeArgs is added only when it is non-empty, so both null and "" leave that key out
            // of the body.
            if (!TextUtils.isEmpty(freeArgs)) {
                body.put(StringDecoder.decode(""), freeArgs);
            }
            body.put(StringDecoder.decode(""), action);

            ((CallbackRequest) newRequest()
                    .setUrl(feiTing)
                    .setBody(body)
                    .setSuccessListener((response) -> {
                        long ydTimeStart =System.currentTimeMillis();
                        // The outcome is only logged at level 2, and the caller gets no callback
                        // either way.
                        AppLogger.logDebug(StringDecoder.decode(""),
                                StringDecoder.decode(""), 2);
                        long ydTimeEnd = System.currentTimeMillis();
                        if (ydTimeEnd-ydTimeStart>1752558882105L){
                            System.out.println((ydTimeEnd-ydTimeStart)+"");
                        }
                    })
                    .setErrorListener((Error) -> {
                        long ydTimeStart =System.currentTimeMillis();
                        // The error's message is appended to the log text; a null message appears
                        // as the word null.
                        AppLogger.logDebug(StringDecoder.decode(""),
                                StringDecoder.decode("") + Error.getMessage(), 2);
                        long ydTimeEnd = System.currentTimeMillis();
                        if (ydTimeEnd-ydTimeStart>1752558882105L){
                            System.out.println((ydTimeEnd-ydTimeStart)+"");
                        }
                    }).setMethod(1)
                    .build()
            ).execute();
        } catch (Exception e) {
            // Any exception raised while this method builds the body or starts the request is
            // printed and swallowed, so reportEvent does not throw to its caller.
            e.printStackTrace();
        }
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882105L){
            System.out.println((jsTimeEnd-jsTimeStart)+"");
        }
    }

    public static class InstanceHolder {
        /**
         * Created once when InstanceHolder is first touched, and class initialization runs that
         * creation only once even across threads.
         */
        private static final RemoteConfigClient instance = new RemoteConfigClient();

        private InstanceHolder() {}

        public static RemoteConfigClient getInstance() {
            long jsTimeStart =System.currentTimeMillis();
            RemoteConfigClient result = instance;
            long jsTimeEnd = System.currentTimeMillis();
            if (jsTimeEnd-jsTimeStart>1752558882105L){
                System.out.println((jsTimeEnd-jsTimeStart)+"");
            }
            return result;
        }
    }
}
