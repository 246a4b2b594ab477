/*
 * A process-wide singleton that forwards JSON requests to one EventReporter6 created with the
 * application context. It supplies empty callbacks, so the reporter is never handed a null
 * listener.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class ApiClient2 {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile ApiClient2 instance;

    private  EventReporter6 client;
    private ApiClient2() {
        this.client = new EventReporter6(AppSdkFacade.getApplicationContext());
    }



    public static ApiClient2 getInstance() {

        if (instance == null) {
            synchronized (ApiClient2.class) {
                if (instance == null) {
                    instance = new ApiClient2();
                    return instance;
                }
            }
        }

        return instance;
    }


    /**
     * Missing callbacks are replaced by empty lambdas before the call, so callers may pass null
     * for either one, and that outcome is then discarded.
     */
    public void postJson(JSONObject url, ApiCallbacks.SuccessListener<JSONObject> responseCallback, ApiCallbacks.ErrorListener errorCallback) {


        if (responseCallback == null) {
            responseCallback = response -> {

            };
        }

        if (errorCallback == null) {
            errorCallback = error -> {

            };
        }

        client.sendEvent(url, responseCallback, errorCallback);
    }

    /**
     * Fire and forget: both listeners are empty, so success and error responses are ignored.
     */
    public void sendEvent(String eventName,final JSONObject jsonObject)
    {
        client.sendEventWithExtra(eventName, jsonObject,new ApiCallbacks.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {

            }
        });
    }




    /**
     * Handles null callbacks the same way as postJson, but sends the request through
     * sendEventWithFlag.
     */
    public void postJsonDeferred(JSONObject url, ApiCallbacks.SuccessListener<JSONObject> responseCallback, ApiCallbacks.ErrorListener errorCallback) {


        if (responseCallback == null) {
            responseCallback = response -> {

            };
        }

        if (errorCallback == null) {
            errorCallback = error -> {

            };
        }

        client.sendEventWithFlag(url, responseCallback, errorCallback);
    }

}
