/*
 * Sends a server-side bid request as a protobuf POST through Volley and passes the decoded
 * response or the error message to the callback. A single instance is built on the SDK's
 * application context; the base URL is empty, so the request URL is whatever buildUrl makes of an
 * empty path.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

/**
 * [穿山甲] 服务端竞价请求器：把竞价参数发给竞价服务，应答（CSJS2SBiddingBean.Resp）或失败信息交给回调。
 */
public final class AdBidClient extends BaseAdRequest {

    private static final AdBidClient INSTANCE = new AdBidClient();

    private AdBidClient() {
        super(AppSdkFacade.getApplicationContext());
    }

    public static AdBidClient getInstance() {
        return INSTANCE;
    }

    @Override
    public String getBaseUrl() {
        return "";
    }

    /**
     * @param token      穿山甲竞价 token
     * @param appId      媒体 appId
     * @param codeId     广告位 id
     * @param adSlotId   请求的广告位
     * @param timeoutMs  超时（毫秒）
     * @param bidFloor   底价（分）
     */
    public void requestBid(String token, String appId, String codeId, String adSlotId, int timeoutMs, long bidFloor,
                           BidCallback callback) {
        // Null strings become empty because protobuf builders reject null in their setters.
        CSJS2SBiddingBean.Req req = CSJS2SBiddingBean.Req.newBuilder()
                .setToken(token == null ? "" : token)
                .setAppId(appId == null ? "" : appId)
                .setCodeId(codeId == null ? "" : codeId)
                .setAdSlotId(adSlotId == null ? "" : adSlotId)
                .setTimeout(timeoutMs)
                .setBidFloor(bidFloor)
                .build();
        // Times out after timeoutMs, or Volley's default when it is zero or less, with no retries;
        // a null error reaches onFail as a null message.
        ProtoRequest.builderFor(context, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .withRequest(req)
                .setUrl(buildUrl(""))
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(timeoutMs > 0 ? timeoutMs : DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f))
                .setSuccessListener(response -> callback.onSuccess(response))
                .setErrorListener(error -> callback.onFail(error != null ? error.getMessage() : null))
                .build()
                .performRequest();
    }
}
