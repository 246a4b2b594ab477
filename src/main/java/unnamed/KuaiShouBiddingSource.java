/*
 * Requests a server-to-server bid for one ad position and hands a protobuf Resp to a BidCallback.
 * loadBid picks the transport: either a protobuf request built with ProtoRequest, or a JSON POST
 * through Volley whose reply is copied field by field into the same Resp type, so callers see one
 * result shape either way. A shared instance, created with the application context passed to
 * BaseAdRequest, is reached through getInstance and a nested holder class. Both transports allow
 * one retry and report results through the callback's onSuccess or onFail.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class KuaiShouBiddingSource extends BaseAdRequest {

    /**
     * Java initializes this holder, and so creates INSTANCE, on the first getInstance call, and
     * class initialization is thread-safe, so no locking is needed.
     */
    public static class InstanceHolder {
        private static final KuaiShouBiddingSource INSTANCE = new KuaiShouBiddingSource();

        public static KuaiShouBiddingSource getInstance() {
            long methodStartTime = System.currentTimeMillis();
            KuaiShouBiddingSource methodResult = INSTANCE;
            long methodEndTime = System.currentTimeMillis();
            if ((methodEndTime - methodStartTime) > 1752558877395L) {
                System.out.println((methodEndTime - methodStartTime) + "");
            }
            return methodResult;
        }


        private InstanceHolder() {
        }
    }

    /**
     * The constructor is public, so instances other than the shared one can be made; each takes
     * the context from AppSdkFacade at construction.
     */
    public KuaiShouBiddingSource() {
        super(AppSdkFacade.getApplicationContext());
    }

    /**
     * Delegates to the holder, which triggers creation on first use.
     */
    public static KuaiShouBiddingSource getInstance() {
        long methodStartTime = System.currentTimeMillis();
        KuaiShouBiddingSource methodResult = InstanceHolder.getInstance();
        long methodEndTime = System.currentTimeMillis();
        if ((methodEndTime - methodStartTime) > 1752558877396L) {
            System.out.println((methodEndTime - methodStartTime) + "");
        }
        return methodResult;
    }


    @Override
    public String getBaseUrl() {
        long methodStartTime = System.currentTimeMillis();
        // Decoded again on every call; nothing is cached.
        String methodResult = TextCodec.decode("");
        long methodEndTime = System.currentTimeMillis();
        if ((methodEndTime - methodStartTime) > 1752558877396L) {
            System.out.println((methodEndTime - methodStartTime) + "");
        }
        return methodResult;
    }

    /**
     * 加载竞价
     */
    public final void loadBid(String appName, String positionId, String price, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        // The switch depends on the SDK success code: at 30600 the answer comes from
        // matchesAllowedKey, at 30499 from isCacheEnabled. True sends JSON with the test group and
        // price, false sends protobuf with the session id, so price is ignored on that path and
        // sessionId on the other.
        long methodStartTime = System.currentTimeMillis();
        if (AppSdkFacade.getSuccessCode() >= 30500 ? AdConfigManager.getInstance2().matchesAllowedKey(TextCodec.decode("")) : AdConfigManager.getInstance2().isCacheEnabled()) {
            String cacheValue = AdConfigManager.getInstance2().getTestGroup();
            requestBidWithJson(appName, positionId, cacheValue, price, callback);
        } else {
            requestBidWithProto(appName, positionId, sessionId, callback);
        }
        long methodEndTime = System.currentTimeMillis();
        if ((methodEndTime - methodStartTime) > 1752558877396L) {
            System.out.println((methodEndTime - methodStartTime) + "");
        }
    }

    private void requestBidWithProto(String appName, String positionId, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long methodStartTime = System.currentTimeMillis();
        // positionId must parse as a decimal long; otherwise Long.parseLong throws
        // NumberFormatException out of loadBid before anything is sent, and the callback is not
        // called. The request carries one impression entry.
        KuaiShouS2SBiddingBean.Req bidReq = KuaiShouS2SBiddingBean.Req.newBuilder()
                .setSdkToken(ProtoStringWrapper.wrap(appName))
                .setSessionId(ProtoStringWrapper.wrap(sessionId))
                .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                        .setPosId(Long.parseLong(positionId))
                        .build())
                .build();
        // The string buildSignature returns, built from the SDK flavor and two fixed strings, is
        // what setUrl receives below.
        String sdkSign = DeviceParamsBuilder.buildSignature(
                DeviceParamsBuilder.getSdkFlavor(),
                TextCodec.decode(""),
                TextCodec.decode("")
        );

        // DefaultRetryPolicy with one retry and multiplier 1f grows the timeout by itself on
        // retry: with Volley's 2500 ms default, the first try waits 2500 ms and the retry 5000 ms.
        ProtoRequest request = (ProtoRequest) ProtoRequest.builderFor(
                        context,
                        KuaiShouS2SBiddingBean.Resp.getDefaultInstance()
                )
                .withRequest(bidReq)
                .setUrl(sdkSign)
                .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1f))
                .setSuccessListener(content -> {
                    long methodStartTime1 = System.currentTimeMillis();
                    // The JSON text from printToString is only built when logging is on.
                    if (AppLogger.isEnabled()) {
                        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + JsonFormat.printToString(content));
                    }
                    callback.onSuccess(content);
                    long methodEndTime = System.currentTimeMillis();
                    if ((methodEndTime - methodStartTime1) > 1752558877396L) {
                        System.out.println((methodEndTime - methodStartTime1) + "");
                    }
                })
                .setErrorListener(error -> {
                    long methodStartTime1 = System.currentTimeMillis();
                    // getMessage may be null, and that null goes to onFail unchanged.
                    callback.onFail(error.getMessage());
                    long methodEndTime = System.currentTimeMillis();
                    if ((methodEndTime - methodStartTime1) > 1752558877396L) {
                        System.out.println((methodEndTime - methodStartTime1) + "");
                    }
                })
                .build();
        request.performRequest();
        long methodEndTime = System.currentTimeMillis();
        if ((methodEndTime - methodStartTime) > 1752558877396L) {
            System.out.println((methodEndTime - methodStartTime) + "");
        }
    }

    private final void requestBidWithJson(String appName, String positionId, String cacheValue, String price, BidCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        long methodStartTime = System.currentTimeMillis();

        // The URL and every body key are fixed decoded strings.
        String requestUrl = TextCodec.decode("");

        try {
            // 创建JSON请求体
            JSONObject requestBody = new JSONObject();
            requestBody.put(TextCodec.decode(""), cacheValue);
            requestBody.put(TextCodec.decode(""), price);
            requestBody.put(TextCodec.decode(""), appName);

            JSONArray adImpInfoArray = new JSONArray();
            JSONObject adImpInfoItem = new JSONObject();
            // One impression entry: the position id kept as a string, unlike the protobuf path's
            // long, plus the integer 1; put(0, ...) stores it at index 0 of the empty array.
            adImpInfoItem.put(TextCodec.decode(""), positionId);
            adImpInfoItem.put(TextCodec.decode(""), 1);
            adImpInfoArray.put(0, adImpInfoItem);
            requestBody.put(TextCodec.decode(""), adImpInfoArray);

            // Volley runs the POST asynchronously and delivers to the listeners later, so neither
            // listener runs before this method returns.
            JsonObjectRequest httpRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, requestBody,
                    response -> {
                        long methodStartTime1 = System.currentTimeMillis();

                        try {

                            // 解析JSON响应
                            long originResult = response.optLong(TextCodec.decode(""), -1);
                            // The opt calls never throw on missing keys: result and llsid fall
                            // back to -1 and the text fields to empty strings, so a sparse reply
                            // still yields a Resp.
                            String errorMsg = response.optString(TextCodec.decode(""), "");
                            long llsid = response.optLong(TextCodec.decode(""), -1);

                            // 构建 KsOriginResponse
                            KuaiShouS2SBiddingBean.KsOriginResponse.Builder ksOriginBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                    .setResult(originResult)
                                    .setErrorMsg(errorMsg)
                                    .setLlsid(llsid)
                                    .setEgid(response.optString(TextCodec.decode(""), ""))
                                    .setCookie(response.optString(TextCodec.decode(""), ""))
                                    .setImpAdInfo(response.optString(TextCodec.decode(""), ""))
                                    .setExtra(response.optString(TextCodec.decode(""), ""));

                            // 逐项解析并添加 AdBids
                            JSONArray adBidsArray = response.optJSONArray(TextCodec.decode(""));
                            // optJSONArray gives null when the key is absent or not an array;
                            // entries that are not objects are skipped, so the Resp can hold fewer
                            // bids than the array's length.
                            if (adBidsArray != null && adBidsArray.length() > 0) {
                                for (int i = 0; i < adBidsArray.length(); i++) {
                                    JSONObject adBidObj = adBidsArray.optJSONObject(i);
                                    if (adBidObj != null) {
                                        // Missing fields default to creative id -1, both ecpm
                                        // values 0 and empty notice URLs.
                                        KuaiShouS2SBiddingBean.AdBids adBid = KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                .setCreativeId(adBidObj.optLong(TextCodec.decode(""), -1))
                                                .setEcpm(adBidObj.optLong(TextCodec.decode(""), 0))
                                                .setBidEcpm(adBidObj.optLong(TextCodec.decode(""), 0))
                                                .setWinNoticeUrl(adBidObj.optString(TextCodec.decode(""), ""))
                                                .setLossNoticeUrl(adBidObj.optString(TextCodec.decode(""), ""))
                                                .build();
                                        ksOriginBuilder.addAdBids(adBid);
                                    }
                                }
                            }

                            // 构建 Resp
                            KuaiShouS2SBiddingBean.Resp resp = KuaiShouS2SBiddingBean.Resp.newBuilder()
                                    .setRequestId("" + llsid)
                                    .setKsOriginResponse(ksOriginBuilder.build())
                                    .build();

                            // requestId is llsid as a decimal string, for example 987654 becomes
                            // "987654", and "-1" when the reply lacked it.
                            callback.onSuccess(resp);

                        } catch (Exception parseError) {
                            // Catches failures while building the Resp and also anything thrown by
                            // onSuccess itself, which then also leads to onFail.
                            callback.onFail(parseError.getMessage());
                        }
                        long methodEndTime = System.currentTimeMillis();
                        if ((methodEndTime - methodStartTime1) > 1752558877396L) {
                            System.out.println((methodEndTime - methodStartTime1) + "");
                        }
                    },
                    error -> {
                        long methodStartTime1 = System.currentTimeMillis();
                        String errorMessage = TextCodec.decode("");
                        // A null error falls back to a fixed decoded message.
                        callback.onFail(error != null ? error.getMessage() : errorMessage);
                        long methodEndTime = System.currentTimeMillis();
                        if ((methodEndTime - methodStartTime1) > 1752558877396L) {
                            System.out.println((methodEndTime - methodStartTime1) + "");
                        }
                    });
            // Same policy as the protobuf path: one retry, with the timeout doubled for it.
            httpRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1f));
            AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext()).add(httpRequest);

        } catch (Exception ex) {
            // A JSONException from put or a failure while queuing reaches onFail synchronously,
            // before this method returns.
            callback.onFail(ex.getMessage());
        }
        long methodEndTime = System.currentTimeMillis();
        if ((methodEndTime - methodStartTime) > 1752558877396L) {
            System.out.println((methodEndTime - methodStartTime) + "");
        }
    }


    @Override
    public String getSourceName() {
        long methodStartTime = System.currentTimeMillis();
        // The same SDK flavor value that goes into the protobuf request signature.
        String methodResult = DeviceParamsBuilder.getSdkFlavor();
        long methodEndTime = System.currentTimeMillis();
        if ((methodEndTime - methodStartTime) > 1752558877396L) {
            System.out.println((methodEndTime - methodStartTime) + "");
        }
        return methodResult;
    }

}
