/*
 * Volley JSON request for a server that wraps each payload in an envelope carrying a status code.
 * parseNetworkResponse passes the raw bytes through FileUtils2.decompressText and parses the
 * result as JSON. deliverResponse then sends the envelope through parseResponse: when the code
 * equals successCode the inner object goes to the success listener, and otherwise a YGServerError
 * with the server's code and message goes to the error listener. Any exception during that split
 * becomes a ParseError. When an auth token is set it is sent as the only request header.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.ParseError;
import com.yao.guang.base.net.YGServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerJsonRequest extends JsonObjectRequest {
    
    public static final int CODE_SUCCESS = 0;
    
    public static final int CODE_FAILURE = -1;
    
    public static final int CODE_SERVER_ERROR = -2;
    
    public static final int CODE_PARAM_ERROR = -3;
    
    public static final int CODE_FORBIDDEN = -4;
    
    /**
     * The envelope code treated as success; 0 unless the second constructor passes another value.
     */
    private int successCode = CODE_SUCCESS;
    
    /**
     * Header value sent by getHeaders; the constructor may rewrite it from the token passed in.
     */
    private String authToken;
    
    public ServerJsonRequest(int method, String url, JSONObject jsonRequest, String autoToken,
                             ApiCallbacks.SuccessListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        this(method, url, jsonRequest, autoToken, listener, errorListener, CODE_SUCCESS);
    }
    
    public ServerJsonRequest(int method, String url, JSONObject jsonRequest, String autoToken,
                             ApiCallbacks.SuccessListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, listener, errorListener);
        
        // Keeps the raw token first, so when it is not valid JSON the catch leaves the original
        // string in use.
        this.authToken = autoToken;
        try {
            // If the token parses as a JSON object holding a certain key, that key is stripped and
            // the re-serialised object becomes the token.
            JSONObject object = new JSONObject(autoToken);
            if (object.has(TextCodec.decode(""))) {
                object.remove(TextCodec.decode(""));
                authToken = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.successCode = successCode;
    }

    @Override
    public void deliverResponse(JSONObject object) {
        long st = System.currentTimeMillis();
        JSONObject response = (JSONObject) object;
        parseResponse(response);
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873528L) {
            System.out.println(ct + "");
        }
    }
    
    public void parseResponse(JSONObject response) {
        long st = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + response);
        }
        try {
            // optInt yields 0 when the code is missing or not numeric, which equals the default
            // successCode, so such an envelope counts as success.
            int code = response.optInt(TextCodec.decode(""));
            if (code == successCode) {
                // Starts as an empty object, so the listener gets {} when the message check below
                // fails; optJSONObject can still return null if that field is missing or not an
                // object.
                JSONObject jsonResponse = new JSONObject();
                String msg = response.optString(TextCodec.decode(""));
                // The inner object is read only when the message differs from both the decoded
                // constant and the empty string.
                if (!TextCodec.decode("").equals(msg) && !"".equals(msg)) {
                    jsonResponse = response.optJSONObject(TextCodec.decode(""));
                }
                super.deliverResponse(jsonResponse);
            } else {
                String errorMsg = response.optString(TextCodec.decode(""));
                YGServerError error = new YGServerError();
                error.setErrorCode(code);
                error.setMessage(errorMsg);
                deliverError(error);
            }
        } catch (Exception e) {
            // The try also wraps super.deliverResponse, so an exception thrown by the success
            // listener itself is turned into a ParseError too.
            if (AppLogger.isEnabled()) {
                e.printStackTrace();
            }
            ParseError parseError = new ParseError(e);
            // Copies the stack trace so the ParseError points at the original failure site.
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873528L) {
            System.out.println(ct + "");
        }
    }
    
    @Override
    public byte[] getBody() {
        long st = System.currentTimeMillis();
        byte[] bytes = super.getBody();
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873528L) {
            System.out.println(ct + "");
        }
        return bytes;
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        long st = System.currentTimeMillis();
        Response<JSONObject> callbacks;
        try {
            // Decompression runs before JSON parsing; any failure, including text that is not
            // JSON, becomes Response.error, so deliverResponse is never reached.
            String jsonStr = FileUtils2.decompressText(response.data);
            callbacks = Response.success(new JSONObject(jsonStr),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            callbacks = Response.error(new ParseError(e));
            long ct = System.currentTimeMillis() - st;
            if (ct > 1752558873528L) {
                System.out.println(ct + "");
            }
            return callbacks;
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873528L) {
            System.out.println(ct + "");
        }
        return callbacks;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        long st = System.currentTimeMillis();
        
        // A non-empty token returns a new map holding only that header, replacing whatever the
        // superclass would supply.
        if (!TextUtils.isEmpty(authToken)) {
            Map<String, String> token = new HashMap<>();
            token.put(TextCodec.decode(""), authToken);
            long ct = System.currentTimeMillis() - st;
            if (ct > 1752558873528L) {
                System.out.println(ct + "");
            }
            return token;
        }
        Map<String, String> token = super.getHeaders();
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873528L) {
            System.out.println(ct + "");
        }
        return token;
    }

    @Override
    public String getBodyContentType() {
        long st = System.currentTimeMillis();
        String type = TextCodec.decode("");
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873528L) {
            System.out.println(ct + "");
        }
        return type;
    }
}
