/*
 * Supplies a source name from DeviceParamsBuilder and a base URL to the inherited BaseAdRequest,
 * and sends JSON POST requests to an endpoint built with the inherited buildUrl. postValue and
 * postPair differ only in how many fields their body holds: one value, or a key and a value. Each
 * builds a CallbackRequest through the HttpClient builder with the caller's listeners and runs it.
 * If the JSON body cannot be built, no request is sent and the error listener, when given,
 * receives the JSONException wrapped in a VolleyError.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteApi extends BaseAdRequest {

    @Override
    public String getSourceName() {
        long startTime = System.currentTimeMillis();
        String result = DeviceParamsBuilder.getSecretKey();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558882111L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        // The base URL comes straight from TextCodec, with no further processing here.
        String result = TextCodec.decode("");

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558882111L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public RemoteApi(Context context) {
        super(context);
    }

    public void postValue(
            String value,
            ApiCallbacks.SuccessListener<JSONObject> success,
            ApiCallbacks.ErrorListener error) {

        long startTime = System.currentTimeMillis();
        // The endpoint path is decoded and joined to the base by the inherited buildUrl.
        String url = buildUrl(TextCodec.decode(""));

        JSONObject body = new JSONObject();

        try {
            // JSONObject.put throws JSONException for a null name, which sends control to the
            // catch block below before any request is built.
            body.put(
                    TextCodec.decode(""),
                    value
            );

            // Volley's DefaultRetryPolicy with 15000 ms, one retry and multiplier 1 allows at most
            // two attempts, the retry waiting 15000 + 15000 × 1 = 30000 ms.
            CallbackRequest<JSONObject> request =
                    (CallbackRequest<JSONObject>) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                            .setUrl(url)
                            .setBody(body)
                            .setSuccessListener(success)
                            .setErrorListener(error)
                            .setMethod(Request.Method.POST)
                            .setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f))
                            .build();

            // The result is delivered only through the success and error listeners set on the
            // builder; this method returns nothing.
            request.execute();

        } catch (JSONException ex) {
            // With a null error listener, a body failure is silently dropped.
            if (error != null) {
                error.onError(new VolleyError(ex));
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558882111L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Same flow as postValue, but the body carries two fields, one for the key and one for the
     * value.
     */
    public void postPair(
            String key,
            String value,
            ApiCallbacks.SuccessListener<JSONObject> success,
            ApiCallbacks.ErrorListener error) {

        long startTime = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));

        JSONObject body = new JSONObject();

        try {
            body.put(
                    TextCodec.decode(""),
                    key
            );
            // Both puts must succeed before the request is built; a failure in either skips
            // sending entirely.
            body.put(
                    TextCodec.decode(""),
                    value
            );

            CallbackRequest<JSONObject> request =
                    (CallbackRequest<JSONObject>) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                            .setUrl(url)
                            .setBody(body)
                            .setSuccessListener(success)
                            .setErrorListener(error)
                            .setMethod(Request.Method.POST)
                            .setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f))
                            .build();

            request.execute();

        } catch (JSONException ex) {
            // As in postValue, a failure with no listener is ignored.
            if (error != null) {
                error.onError(new VolleyError(ex));
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558882111L) {
            System.out.println(duration + "");
        }
    }
}
