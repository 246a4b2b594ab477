/*
 * Builds and sends the SDK's ad-server calls: one protobuf request for position configuration and
 * several JSON POST reports. loadPositionConfig hands requestAdConfig to BackgroundExecutor.
 * requestAdConfig assembles an AdConfigRequest from the BidRequest plus cached strategy ids, usage
 * counts, first-request tracking and custom tags, then converts the protobuf response into a
 * PositionConfigBean for the caller's listener. Each JSON method picks a test or production
 * endpoint from AppSdkFacade's environment flag, resolves it through buildUrl, and posts with a 15
 * second timeout and 3 retries. Each config request reads FirstAdTracker state and then updates
 * it, so the first-request flags it sends depend on earlier calls.
 */
package unnamed;

import com.blankj.utilcode.util.StringUtils;

import com.android.volley.Response;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

/**
 * Requests ad position configuration and sends reports to the ad server.
 */
public class AdConfigBidder extends BaseAdRequest {

    private static final String TAG = Base64Codec.解码("");

    public AdConfigBidder(Context context) {
        super(context);
    }

    /**
     * Runs on the background thread started by loadPositionConfig. A successful response reaches
     * the caller only after PositionConfigConverter turns it into a PositionConfigBean, while
     * failures go to errorListener unchanged.
     */
    private void requestAdConfig(BidRequest parameterBuilder, Response.Listener listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String detailUrl;

        // The endpoint depends only on the SDK config's test-environment flag, and both branches
        // resolve through this class's buildUrl override.
        if (AppSdkFacade.getSdkConfig().isTestEnvironment()) {
            detailUrl = buildUrl(Base64Codec.解码(""));
        } else {
            detailUrl = buildUrl(Base64Codec.解码(""));
        }

        // null2Length0 turns null strings from the BidRequest and the network lookup into empty
        // strings, because protobuf setters throw on null. realtimeBid is always true here, and
        // the operation count is cast to int before it is set.
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(StringUtils.null2Length0(parameterBuilder.getPositionId()))
                .setSessionId(StringUtils.null2Length0(parameterBuilder.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(StringUtils.null2Length0(IdProvider.getNetworkType(AppSdkFacade.getApplicationContext())))
                .setOperationCount((int) UsageStatsStore.getInstance().getCount())
                .setRealTimeBidType(parameterBuilder.getRealTimeBidType());

        // The previous strategy id is sent only when the cache holds a non-empty one for this
        // position. Otherwise a debug log naming the position id is written, and preStgId keeps
        // its protobuf default.
        if (!TextUtils.isEmpty(AdConfigCache.getStgIdWithoutLimit(parameterBuilder.getPositionId()))) {
            builder.setPreStgId(StringUtils.null2Length0(AdConfigCache.getStgIdWithoutLimit(parameterBuilder.getPositionId())));
        } else {
            AppLogger.logDebug(Base64Codec.解码("") + parameterBuilder.getPositionId(),
                    Base64Codec.解码("") + parameterBuilder.getPositionId() + Base64Codec.解码(""), 2);
        }

        // bidSupport is set only when the registry returns a target whose code is at least 220. A
        // missing target, or a code of 219 or lower, leaves the field at false.
        AdVersionRegistry.AdTarget target = AdVersionRegistry.getTarget(Base64Codec.解码(""));
        if (target != null && target.code >= 220) {
            builder.setBidSupport(true);
        }

        // stgType, cachePrice and maxBidEcpmMap are copied only when set, meaning stgType is
        // positive or the value is non-null. When they are not set, the request carries protobuf
        // defaults for them.
        if (parameterBuilder.getStgType() > 0) {
            builder.setStgType(parameterBuilder.getStgType());
        }

        if (parameterBuilder.getCachePrice() != null) {
            builder.setCachePrice(parameterBuilder.getCachePrice());
        }
        if (parameterBuilder.getMaxBidEcpmMap() != null) {
            builder.putAllMaxBidEcpmMap(parameterBuilder.getMaxBidEcpmMap());
        }

        // Custom tags are merged into the request only while the AdRequestFlag is enabled.
        if (CustomTagConfig.AdRequestFlag.isEnabled()) {
            builder.putAllCustomTagMap(CustomTagConfig.AdRequestFlag.getCustomTags());
        }
        // For a positive position type, firstAdPositionType is 1 the first time that type is seen
        // and 0 after that. The check must run before the type is marked shown, so two requests of
        // type 3 send 1 and then 0.
        if (parameterBuilder.getPositionType() > 0) {
            builder.setFirstAdPositionType(FirstAdTracker.isPositionTypeShown(parameterBuilder.getPositionType()) ? 0 : 1);
            FirstAdTracker.markPositionTypeShown(parameterBuilder.getPositionType());
        }
        builder.setFirstSessionId(StringUtils.null2Length0(AdConfigCache.getFirstSessionId()));
        // The same first-time rule applies per position id: the first request sends firstAdPosId 1
        // and records the id, and later requests for that id send 0.
        int firstPosId = !FirstAdTracker.isPositionRequested(parameterBuilder.getPositionId()) ? 1 : 0;
        if (firstPosId > 0) {
            FirstAdTracker.markPositionRequested(parameterBuilder.getPositionId());
        }
        builder.setFirstAdPosId(firstPosId);

        // Cached positions use a configurable timeout and no retries
        VolleyErrorReporter retryPolicy = null;
        // Only positions known to AdConfigManager get an explicit policy. Its timeout is the
        // cached strategy's requestTimeout when that is positive, otherwise 5000 ms, with 0
        // retries and a backoff of 1.0. Every other position passes a null policy to the builder.
        if (AdConfigManager.getInstance2().containsPosition(parameterBuilder.getPositionId())) {
            AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
            int timeout = 5000;
            if (config != null && config.requestTimeout > 0) {
                timeout = config.requestTimeout;
            }
            retryPolicy = new VolleyErrorReporter(timeout, 0, 1.0f);
        }

        ((ProtoRequest) ProtoRequest.builderFor(
                        AppSdkFacade.getApplicationContext(),
                        AdConfigProto.AdConfigResp.getDefaultInstance())
                .withRequest(builder.build())
                .setUrl(detailUrl)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(retryPolicy)
                .setSuccessListener(resp -> {
                    long start = System.currentTimeMillis();
                    // The converted config is delivered only when a listener was supplied, so a
                    // null listener drops the response without an error.
                    if (listener != null) {
                        listener.onResponse(PositionConfigConverter.convert(resp));
                    }
                    long end = System.currentTimeMillis();
                    long cost = end - start;
                    if (cost > 1752558881844L) {
                        System.out.println(cost + "");
                    }
                })
                .setErrorListener(errorListener)
                .build())
                .execute();

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881844L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Posts the current usage count as JSON, adding custom-tag parameters first when that flag is
     * enabled. Exceptions while building the body or the request are passed to errorListener as a
     * VolleyError instead of being thrown, so errorListener must not be null.
     */
    public void reportOperation(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        String detailUrl;

        if (AppSdkFacade.getSdkConfig().isTestEnvironment()) {
            detailUrl = buildUrl(Base64Codec.解码(""));
        } else {
            detailUrl = buildUrl(Base64Codec.解码(""));
        }

        JSONObject jsonRequest = new JSONObject();
        if (CustomTagConfig.AdRequestFlag.isEnabled()) {
            CustomTagConfig.AdRequestFlag.fillParams(jsonRequest);
        }
        try {
            jsonRequest.put(Base64Codec.解码(""), UsageStatsStore.getInstance().getCount());
            CallbackRequest jsonRequest1 = (CallbackRequest) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                    .setUrl(detailUrl)
                    .setBody(jsonRequest)
                    .setSuccessListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                    .build();
            jsonRequest1.execute();
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881843L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Replaces BaseAdRequest's base address with this class's own decoded constant.
     */
    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();

        String baseUrl = Base64Codec.解码("");

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881843L) {
            System.out.println(cost + "");
        }

        return baseUrl;
    }

    /**
     * Passes the endpoint unchanged to BaseAdRequest.buildUrl, and every endpoint in this class
     * resolves through this method.
     */
    @Override
    public String buildUrl(String endpoint) {
        long startTime = System.currentTimeMillis();


        String url = super.buildUrl(endpoint);

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881843L) {
            System.out.println(cost + "");
        }

        return url;
    }

    /**
     * Posts an empty JSON object with a 15 second timeout and 3 retries. Unlike reportOperation
     * and reportEvent it has no try/catch, so an exception raised while building or executing the
     * request reaches the caller.
     */
    public void sendJsonLog(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        String detailUrl;

        if (AppSdkFacade.getSdkConfig().isTestEnvironment()) {
            detailUrl = buildUrl(Base64Codec.解码(""));
        } else {
            detailUrl = buildUrl(Base64Codec.解码(""));
        }

        JSONObject jsonRequest = new JSONObject();
        CallbackRequest jsonRequest1 = (CallbackRequest) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                .setUrl(detailUrl)
                .setBody(jsonRequest)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                .build();
        jsonRequest1.execute();

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881843L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns right away and queues requestAdConfig on BackgroundExecutor. Listener callbacks and
     * FirstAdTracker updates therefore happen after this method has returned, not during the call.
     */
    public void loadPositionConfig(BidRequest parameterBuilder, Response.Listener<PositionConfigBean> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        BackgroundExecutor.execute(() -> requestAdConfig(parameterBuilder, listener, errorListener));

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881843L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Posts reportType, logData, network type and usage count as JSON. reportType also serves as
     * the key for the cached strategy id, which is added only when non-empty, as in
     * requestAdConfig. Failures while building or executing the request go to errorListener.
     */
    public void reportEvent(String reportType, String logData, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        String detailUrl;

        if (AppSdkFacade.getSdkConfig().isTestEnvironment()) {
            detailUrl = buildUrl(Base64Codec.解码(""));
        } else {
            detailUrl = buildUrl(Base64Codec.解码(""));
        }

        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put(Base64Codec.解码(""), reportType);
            paramObject.put(Base64Codec.解码(""), logData);
            paramObject.put(Base64Codec.解码(""), IdProvider.getNetworkType(AppSdkFacade.getApplicationContext()));
            paramObject.put(Base64Codec.解码(""), UsageStatsStore.getInstance().getCount());

            if (!TextUtils.isEmpty(AdConfigCache.getStgIdWithoutLimit(reportType))) {
                paramObject.put(Base64Codec.解码(""), AdConfigCache.getStgIdWithoutLimit(reportType));
            } else {
                AppLogger.logDebug(Base64Codec.解码("") + reportType,
                        Base64Codec.解码("") + reportType + Base64Codec.解码(""), 2);
            }

            // Uses the same registry target and the same threshold of 220 as the bidSupport check
            // in requestAdConfig.
            AdVersionRegistry.AdTarget adTarget = AdVersionRegistry.getTarget(Base64Codec.解码(""));
            if (adTarget != null && adTarget.code >= 220) {
                paramObject.put(Base64Codec.解码(""), true);
            }

            CallbackRequest request = (CallbackRequest) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                    .setUrl(detailUrl)
                    .setBody(paramObject)
                    .setSuccessListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                    .build();
            request.execute();

        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881843L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Built like sendJsonLog, apart from the endpoint constants it passes to buildUrl: it posts an
     * empty body with the same retry policy and has no exception handling.
     */
    public void sendJsonRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        String detailUrl;

        if (AppSdkFacade.getSdkConfig().isTestEnvironment()) {
            detailUrl = buildUrl(Base64Codec.解码(""));
        } else {
            detailUrl = buildUrl(Base64Codec.解码(""));
        }

        JSONObject jsonRequest = new JSONObject();
        CallbackRequest jsonRequest1 = (CallbackRequest) HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                .setUrl(detailUrl)
                .setBody(jsonRequest)
                .setSuccessListener(listener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                .build();
        jsonRequest1.execute();

        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881843L) {
            System.out.println(cost + "");
        }
    }
}
