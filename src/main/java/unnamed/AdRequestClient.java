package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

// The ad server's ad request: posts the request JSON of a server-bid position (AdRequestHelper) to the ad module and
// hands the JSON answer on.
public final class AdRequestClient extends BaseAdRequest {
    private AdRequestClient(Context context) {
        super(context);
    }

    // The ad module's path on the server.
    @Override
    public String getBaseUrl() {
        return "/";
    }

    public static void requestJson(Context context, JSONObject body, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        AdRequestClient client = new AdRequestClient(context);
        client.newRequest()
                .setUrl(client.buildUrl("requestJson"))
                .setBody(body)
                .setMethod(1)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .build()
                .execute();
    }
}
