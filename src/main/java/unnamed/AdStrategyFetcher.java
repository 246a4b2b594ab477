/*
 * Builds and sends the ad strategy requests. Each public request method picks a path key through
 * resolveKey or resolveFallbackKey and hands it to buildUrl, which joins it with getSourceName and
 * getBaseUrl through DeviceParamsBuilder.buildSignature. The request then goes out with method
 * code 1 and the caller's listeners. Two requests carry protobuf bodies via ProtoRequest, and one
 * carries an empty JSON object via HttpClient with its own retry policy. Results reach the caller
 * only through the listeners, and every method times itself.
 */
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

    /**
     * Supplies the path key for buildUrl: requestAutoStrategyFile passes true and
     * requestJsonStrategy passes false, and each branch decodes its own literal through TextCodec.
     */
    private String resolveKey(boolean shouldAppend) {

        long startTime = System.currentTimeMillis();
        if (shouldAppend) {
            String key = TextCodec.decode("");
            long duration = System.currentTimeMillis() - startTime;
            // The elapsed milliseconds are printed only when they exceed this fixed threshold; the
            // same guard closes each method in this class.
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

    /**
     * Path key for requestAutoStrategy, its only caller, which passes true.
     */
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
    public String getBaseUrl() {

        long startTime = System.currentTimeMillis();
        // Host part that buildUrl passes to buildSignature; it is decoded again on every request.
        String baseUrl = TextCodec.decode("");
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
        return baseUrl;
    }

    /**
     * The argument is the path key from resolveKey or resolveFallbackKey, not a full URL; the
     * signed result is what the request methods use as their URL.
     */
    @Override
    public String buildUrl(String baseURL) {

        long startTime = System.currentTimeMillis();
        String result = DeviceParamsBuilder.buildSignature(getSourceName(), getBaseUrl(), baseURL);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public String getSourceName() {

        long startTime = System.currentTimeMillis();
        // The analytics service's state code is read on every call, so a change takes effect on
        // the next request URL: 0 selects the first source name and any other value selects the
        // second.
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

    /**
     * Sends an empty AdAutoStrategyRequest; the response's default instance tells ProtoRequest
     * which message type to parse the reply into.
     */
    public void requestAutoStrategy(ApiCallbacks.SuccessListener<AdAutoStrategyProto.AdAutoStrategyResponse> successListener,
                                    ApiCallbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(resolveFallbackKey(true));
        // Uses the application context from AppSdkFacade rather than the context given to the
        // constructor.
        ProtoRequest.builderFor(AppSdkFacade.getApplicationContext(), AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .withRequest(AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder().build())
                .setUrl(url)
                .setMethod(1)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build().performRequest();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
    }

    public void requestAutoStrategyFile(ApiCallbacks.SuccessListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> successListener,
                                        ApiCallbacks.ErrorListener errorListener) {

        long startTime = System.currentTimeMillis();
        // The same flow as requestAutoStrategy, but with the file request and response types and
        // the key from resolveKey(true).
        String url = buildUrl(resolveKey(true));
        ProtoRequest.builderFor(AppSdkFacade.getApplicationContext(), AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .withRequest(AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder().build())
                .setUrl(url)
                .setMethod(1)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .build().performRequest();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
    }

    public void requestJsonStrategy(ApiCallbacks.SuccessListener<JSONObject> successListener,
                                    ApiCallbacks.ErrorListener errorListener) {

        long startTime = System.currentTimeMillis();
        String url = buildUrl(resolveKey(false));
        // The body is an empty JSON object, so the request carries only what the signed URL holds.
        JSONObject jsonObject = new JSONObject();
        // Under Volley's DefaultRetryPolicy, each retry adds timeout × multiplier. With 30000 ms,
        // 3 retries and 1.0, the attempts time out at 30, 60, 120 and 240 s, about 450 s in all,
        // before the error listener runs.
        HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                .setUrl(url)
                .setBody(jsonObject)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f))
                .build().execute();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881840L) {
            System.out.println(duration + "");
        }
    }
}
