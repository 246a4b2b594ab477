package unnamed;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

/**
 * 广告策略请求
 **/
public class AdStrategyFetcher extends BaseAdRequest {

    public AdStrategyFetcher(Context context) {

        super(context);
    }

    private String resolveKey(boolean shouldAppend) {

        long startTime = System.currentTimeMillis();
        if (shouldAppend) {
            String key = TextCodec.decode("");
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881840L) {
                System.out.println(duration + "");
            }
            return key;
        }
        String key = TextCodec.decode("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
        return key;
    }

    private String resolveFallbackKey(boolean shouldAppend) {

        long startTime = System.currentTimeMillis();
        if (shouldAppend) {
            String key = TextCodec.decode("");
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881840L) {
                System.out.println(duration + "");
            }
            return key;
        }
        String key = TextCodec.decode("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
        return key;
    }


    @Override
    public String getStrategyBaseUrl() {

        long startTime = System.currentTimeMillis();
        String baseUrl = TextCodec.decode("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
        return baseUrl;
    }

    @Override
    public String encodeParam(String baseURL) {

        long startTime = System.currentTimeMillis();
        String result = DeviceParamsBuilder.buildSignature(getConfigKey(), getStrategyBaseUrl(), baseURL);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getConfigKey() {

        long startTime = System.currentTimeMillis();
        if (ServiceLocator.get(AnalyticsService.class).getStateCode() == 0) {

            String key = TextCodec.decode("");
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881840L) {
                System.out.println(duration + "");
            }
            return key;
        } else {

            String key = TextCodec.decode("");
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881840L) {
                System.out.println(duration + "");
            }
            return key;
        }
    }

    public void requestAutoStrategy(NetResponse.SuccessListener<AdAutoStrategyProto.AdAutoStrategyResponse> successListener,
                                    NetResponse.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = encodeParam(resolveFallbackKey(true));
        ProtoRequest.builderFor(AppContextHolder.getApplicationContext(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .withRequest(AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder().build())
                .withUrl(url)
                .withMethod(1)
                .withSuccess(successListener)
                .withError(errorListener)
                .build().performRequest();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
    }

    public void requestAutoStrategyFile(NetResponse.SuccessListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> successListener,
                                        NetResponse.ErrorListener errorListener) {

        long startTime = System.currentTimeMillis();
        String url = encodeParam(resolveKey(true));
        ProtoRequest.builderFor(AppContextHolder.getApplicationContext(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .withRequest(AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder().build())
                .withUrl(url)
                .withMethod(1)
                .withSuccess(successListener)
                .withError(errorListener)
                .build().performRequest();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
    }

    public void requestJsonStrategy(NetResponse.SuccessListener<JSONObject> successListener,
                                    NetResponse.ErrorListener errorListener) {

        long startTime = System.currentTimeMillis();
        String url = encodeParam(resolveKey(false));
        JSONObject jsonObject = new JSONObject();
        HttpClient.create(AppContextHolder.getApplicationContext())
                .withUrl(url)
                .withJson(jsonObject)
                .withSuccess(successListener)
                .withCache(false)
                .withError(errorListener)
                .withMethod(1)
                .withRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f))
                .build().execute();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
    }
}
