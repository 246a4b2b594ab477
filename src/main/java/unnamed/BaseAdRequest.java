package unnamed;

import android.content.Context;

/**
 * A group of requests to one module of a server: the server's address ({@link #getSourceName}) and the module's
 * path ({@link #getBaseUrl}) make the address of each request ({@link #buildUrl}); {@link #newRequest} starts one.
 */
public abstract class BaseAdRequest {
    protected final Context context;

    public BaseAdRequest(Context context) {
        this.context = context;
    }

    /** The module's path on the server. */
    public abstract String getBaseUrl();

    /** The server's address. */
    public String getSourceName() {
        return DeviceParamsBuilder.getSecretKey();
    }

    public String buildUrl(String path) {
        return DeviceParamsBuilder.buildSignature(getSourceName(), getBaseUrl(), path);
    }

    public HttpClient.RequestBuilder newRequest() {
        return HttpClient.newRequest(context);
    }
}
