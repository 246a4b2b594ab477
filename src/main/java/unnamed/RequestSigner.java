package unnamed;

import com.yao.guang.convert.Convert;

import org.json.JSONException;
import org.json.JSONObject;

/** Signs a request's parameters: adds the signature of its content under {@link #KEY_SIGN}. */
public final class RequestSigner {
    static final String KEY_SIGN = "sign";

    private RequestSigner() {
    }

    public static void sign(JSONObject params) throws JSONException {
        params.remove(KEY_SIGN);
        params.put(KEY_SIGN, Convert.generateSign(params));
    }
}
