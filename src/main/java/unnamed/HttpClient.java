package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.yao.guang.convert.Convert;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * A {@link CallbackRequest} whose answer is JSON: {"code": c, "msg": m, "data": d}. A code equal to the request's
 * success code hands d (the whole answer when d is no object) to the success listener on the main thread; any other
 * code goes to the error listener with the server's message.
 */
public class HttpClient extends CallbackRequest<JSONObject> {
    static final String KEY_CODE = "code";
    static final String KEY_MSG = "msg";
    static final String KEY_DATA = "data";

    public HttpClient(RequestBuilder builder) {
        super(builder);
    }

    public static RequestBuilder newRequest(Context context) {
        return new RequestBuilder(context);
    }

    @Override
    public void handleResponse(@NonNull ResponseBody body, JSONObject requestBody,
            Response.Listener<JSONObject> responseCallback, Response.ErrorListener errorCallback) throws Throwable {
        String text = body.string();
        if (!plainBody) {
            text = Convert.decode(text);
        }
        JSONObject answer = new JSONObject(text);
        int code = answer.optInt(KEY_CODE, -1);
        if (code != successCode) {
            HttpClients.respondError(errorCallback, code, answer.optString(KEY_MSG));
            return;
        }
        JSONObject data = answer.optJSONObject(KEY_DATA);
        JSONObject result = data != null ? data : answer;
        HandlerUtils.postToMainThread(() -> {
            if (responseCallback != null) {
                responseCallback.onResponse(result);
            }
        });
    }

    public static class RequestBuilder extends CallbackRequest.Builder<JSONObject, RequestBuilder> {
        public RequestBuilder(Context context) {
            super(context, null);
        }

        @Override
        public HttpClient build() {
            validate();
            return new HttpClient(this);
        }
    }
}
