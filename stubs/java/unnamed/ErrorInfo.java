// Stand-in for the error type of the payment SDK (com.yao.guang), whose package was lost with the rest of unnamed/:
// a code, a message and a category, made from a request error or filled in by the caller.
package unnamed;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;

public class ErrorInfo {
    public int code;
    public String message;
    public String category;

    public ErrorInfo() {
    }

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
