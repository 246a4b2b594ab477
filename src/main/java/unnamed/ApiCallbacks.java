package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The request layer's listeners: Volley's {@link Response.Listener} and {@link Response.ErrorListener} under the
 * method names the callers use, so that they go wherever Volley's listeners go.
 */
public final class ApiCallbacks {
    private ApiCallbacks() {
    }

    public interface SuccessListener<T> extends Response.Listener<T> {
        void onSuccess(T response);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }

    public interface ErrorListener extends Response.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
