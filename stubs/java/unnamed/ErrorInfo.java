// Stand-in for the error type of the payment SDK (com.yao.guang), whose package was lost with the rest of unnamed/:
// a code and a message, made from a request error.
package unnamed;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorInfo from(VolleyError error) {
        if (error instanceof YGServerError) {
            return new ErrorInfo(((YGServerError) error).getErrorCode(), error.getMessage());
        }
        int code = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
        return new ErrorInfo(code, error != null ? error.getMessage() : null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
