package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class AdEcpmUploadRequest extends BaseAdRequest {
    private static final String logTag = TextCodec.decode("");

    public AdEcpmUploadRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String decode = TextCodec.decode("");
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558879237L) {
            System.out.println(total + "");
        }
        return decode;
    }

    @Override
    public String getPlatformName() {
        long currentTimeMillis = System.currentTimeMillis();
        String platform = DeviceParamsBuilder.getSecretKey();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558879237L) {
            System.out.println(total + "");
        }
        return platform;
    }

    /**
     * 以 POST 方式发送请求，失败时回调错误监听
     *
     * @param listener Response listener
     * @param error    Error listener, or null to ignore errors
     */
    public void uploadEcpm(Response.Listener<JSONObject> listener, Response.ErrorListener error) {
        long currentTimeMillis = System.currentTimeMillis();
        String url = wrapUrl(TextCodec.decode(""));
        try {
            JSONObject jsonParam = new JSONObject();
            ApiRequest request = (ApiRequest) AdHttpClient.create(AppSdkFacade.getApplicationContext())
                    .url(url)
                    // json body
                    .params(jsonParam)
                    // 成功监听
                    .success(listener)
                    // 失败监听
                    .error(error)
                    .method(1)
                    .setRetryPolicy(new AdRetryPolicy(30000, 1, 1f))
                    .build();
            request.send();
        } catch (Exception e) {
            AppLogger.logException(logTag, e);
            e.printStackTrace();
            if (error != null) {
                // 回调本地异常
                error.onError(new VolleyError(e));
            }
        }
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558879237L) {
            System.out.println(total + "");
        }
    }
}
