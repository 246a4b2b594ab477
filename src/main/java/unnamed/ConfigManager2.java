/*
 * Fetches the global configuration and reports device information to a server, both as POST
 * requests (Volley method code 1) with a 10-second timeout and one retry. requestGlobalConfigAsync
 * moves the config fetch onto a background executor. requestGlobalConfig then sends a protobuf
 * request carrying the request count and supported group packages, and converts the protobuf
 * response into an AdConfig2 through AdConfigParser. Every URL is made by buildUrl, which signs
 * the path against getBaseUrl. Each method times itself and prints the elapsed milliseconds only
 * when they exceed a fixed threshold.
 */
package unnamed;

import com.android.volley.Response;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;

import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理器
 * 
 * 负责从服务端拉取全局配置。
 */
public class ConfigManager2 extends BaseAdRequest{

    private static final String TAG =TextCodec.decode("");

    public ConfigManager2(Context context) {
        super(context);
    }

    /**
     * Runs on the calling thread; the public entry point is requestGlobalConfigAsync.
     * errorListener is passed on unchecked, while successListener may be null.
     */
    private void requestGlobalConfig(Response.Listener<AdConfig2> successListener,
            Response.ErrorListener errorListener){
        long currentTimeMillis = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));
        
        // The long request count from UsageStatsStore is narrowed to int here, so only its low 32
        // bits are sent.
        GlobalConfigBeanPb.Req.Builder reqBodyBuilder = GlobalConfigBeanPb.Req.newBuilder()
                .setOperationCount((int)UsageStatsStore.getInstance().getRequestCount())
                .setSupportGroupPackages(AppSdkFacade.getSdkConfig().getSupportGroupPackages());

        // Custom tags go into the request only while the flag is enabled; otherwise the tag map
        // stays empty.
        if (CustomTagConfig.AdRequestFlag.isEnabled()) {
            reqBodyBuilder.putAllCustomTagMap(CustomTagConfig.AdRequestFlag.getCustomTags());
        }
        
        ProtoRequest.builderFor(AppSdkFacade.getApplicationContext(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                .withRequest(reqBodyBuilder.build_3())
                .setUrl(url)
                .setMethod(1)
                .setSuccessListener(respBean -> {
                    // When successListener is null the response is dropped without being parsed;
                    // the timing covers parsing plus the caller's callback.
                    long callbackStartMillis = System.currentTimeMillis();
                    if (successListener != null) {
                        successListener.onResponse(AdConfigParser.parse(respBean));
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStartMillis;
                    if (callbackElapsed > 1752558881842L) {
                        System.out.println(callbackElapsed + "");
                    }
                })
                .setErrorListener(errorListener)
                .setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f))
                .build()
                .performRequest();
        // 耗时超过阈值时输出
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558881842L) {
            System.out.println(l + "");
        }
    }

    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        // Every signed URL in buildUrl starts from this decoded value, since buildUrl calls this
        // method on each use.
        String platformName = TextCodec.decode("");
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558881842L) {
            System.out.println(l + "");
        }
        return platformName;
    }

    public void reportDeviceInfo(Response.Listener<JSONObject> successListener,
            Response.ErrorListener errorListener){
        long currentTimeMillis = System.currentTimeMillis();
        String url = buildUrl(TextCodec.decode(""));
        
        // If a put throws JSONException, the exception is ignored and the partly filled object is
        // still sent as the body.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(TextCodec.decode(""), AppSdkFacade.getSdkConfig().getSupportGroupPackages());
            jsonObject.put(TextCodec.decode(""), UsageStatsStore.getInstance().getRequestCount());
            if (CustomTagConfig.AdRequestFlag.isEnabled()) {
                CustomTagConfig.AdRequestFlag.fillParams(jsonObject);
            }
        } catch (JSONException ignored) {}
        
        // Uses the same POST and retry settings as the config request, but sends a JSON body and
        // hands the raw JSONObject response to the listener.
        HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                .setUrl(url)
                .setBody(jsonObject)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f))
                .build()
                .execute();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558881842L) {
            System.out.println(l + "");
        }
    }

    @Override
    public String buildUrl(String originalUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        // The SDK flavor, base URL and path are combined in that order; the result replaces the
        // path for both requests.
        String result = DeviceParamsBuilder.buildSignature(DeviceParamsBuilder.getSdkFlavor(), getBaseUrl(), originalUrl);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558881842L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * 异步请求全局配置
     * 
     * @param successListener 成功回调，返回解析后的配置对象
     * @param errorListener 失败回调
     */
    public void requestGlobalConfigAsync(Response.Listener<AdConfig2> successListener,
            Response.ErrorListener errorListener) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns at once, so the measured time covers only handing the task to the executor, not
        // the request.
        BackgroundExecutor.execute(() -> requestGlobalConfig(successListener, errorListener));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558881842L) {
            System.out.println(l + "");
        }
    }
}
