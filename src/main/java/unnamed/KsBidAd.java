/*
 * Runs a server-to-server bid for one ad slot through the Ks ad SDK and feeds the outcome back
 * into the shared BidAdLoader flow. startBidding gets a bid token from a scene built by
 * buildSceneBuilder and passes it, with a floor price, to KuaiShouBiddingSource. A winning reply
 * is rewritten, stored as JSON in bidResponseJson and reported through setBidInfo. Every failure
 * path ends in requestBidInternal on the main thread, which marks the load failed and sends a loss
 * notice through recordLoss. Later scene builds attach the stored JSON, so token and scene
 * requests made after a win carry the winning response.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Left abstract so that subclasses supply the ad format, while this class handles bidding, win and
 * loss notices, and field extraction from AdInfo.
 */
public abstract class KsBidAd extends BidAdLoader {
    /**
     * Holds the serialized winning bid once handleBidResponse succeeds. buildSceneBuilder passes
     * it to the scene only when it is non-empty, so it stays unused until a bid has succeeded.
     */
    public String bidResponseJson;

    public KsBidAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item, AdListener2 adListener, AdContainer container, String adStr) {
        super(context, adRequest, item, adListener, container, adStr);
    }

    /**
     * Readiness to show is judged by isRequestReady alone.
     */
    @Override
    public boolean canShow() {
        long methodStartMs = System.currentTimeMillis();

        boolean returnValue = isRequestReady();

        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
        return returnValue;
    }

    /**
     * Returns true unconditionally, so this loader always takes part in bidding.
     */
    @Override
    public boolean supportsBidding() {
        long methodStartMs = System.currentTimeMillis();

        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
        return true;
    }

    /**
     * Copies app details from the SDK's AdInfo into positionConfig. Any Throwable from getAdInfo
     * or the cast is logged and ends the method, and a null AdInfo or adBaseInfo leaves
     * positionConfig unchanged.
     */
    @Override
    public void extractReflectedFields() {
        long methodStartMs = System.currentTimeMillis();

        try {
            AdInfo adInfo;
            try {
                adInfo = (AdInfo) getAdInfo();
            } catch (Throwable e) {
                e.printStackTrace();
                AppLogger.error(null, TextCodec.decode(""));
                return;
            }
            if (adInfo == null) {
                return;
            }
            if (adInfo.adBaseInfo != null) {
                // With an app name, the app name, corporation and package are copied. Without one,
                // only productName is copied as the app name and the other two keep their earlier
                // values. The description is set in both cases.
                if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                    positionConfig.setAppName(adInfo.adBaseInfo.appName);
                    positionConfig.setCorporation(adInfo.adBaseInfo.corporationName);
                    positionConfig.setPackageName(adInfo.adBaseInfo.appPackageName);
                } else {
                    positionConfig.setAppName(adInfo.adBaseInfo.productName);
                }
                positionConfig.setDescription(adInfo.adBaseInfo.adDescription);
            }
        } finally {
            long methodMs = System.currentTimeMillis() - methodStartMs;
            if (methodMs > 1752558877385L) {
                System.out.println(methodMs + "");
            }
        }
    }

    /**
     * When the request is ready this starts an asynchronous bid, and the callbacks finish the
     * flow. Otherwise it only calls refreshState.
     */
    @Override
    public void startBidding() {
        long methodStartMs = System.currentTimeMillis();

        if (isRequestReady()) {
            String bidToken = fetchBidToken();
            // No token means the SDK load manager is missing or returned nothing. This is reported
            // as code 504 through the same main-thread failure path as a failed bid.
            if (TextUtils.isEmpty(bidToken)) {
                runOnSdkReady(String.valueOf(504), TextCodec.decode(""));
                long methodMs = System.currentTimeMillis() - methodStartMs;
                if (methodMs > 1752558877385L) {
                    System.out.println(methodMs + "");
                }
                return;
            }
            // 底价（分），与穿山甲竞价取法相同
            String bidParam = getPriceInfo() != null && getPriceInfo().getPriceValue() != null
                    ? String.valueOf(Math.round(getPriceInfo().getPriceValue() * 100)) : "0";
            // Example floor: a price value of 0.125 gives 12.5, which Math.round turns into 13,
            // sent as "13". With no price info the floor is "0". A transport failure in onFail
            // becomes code 510.
            KuaiShouBiddingSource.getInstance().loadBid(bidToken, positionId, bidParam, getSessionId(), new BidCallback() {
                @Override
                public void onFail(String message) {
                    long methodStartMs = System.currentTimeMillis();
                    KsBidAd.notifyBidFailed(KsBidAd.this, String.valueOf(510), message);
                    long methodMs = System.currentTimeMillis() - methodStartMs;
                    if (methodMs > 1752558877385L) {
                        System.out.println(methodMs + "");
                    }
                }

                @Override
                public void onSuccess(Object responseBean) {
                    long methodStartMs = System.currentTimeMillis();
                    handleBidResponse((KuaiShouS2SBiddingBean.Resp) responseBean);
                    long methodMs = System.currentTimeMillis() - methodStartMs;
                    if (methodMs > 1752558877385L) {
                        System.out.println(methodMs + "");
                    }
                }

                // A bid counts only when the result is 1 and at least one AdBids entry exists, and
                // only the first entry is used. Any other reply falls through to the failure
                // report below with the server's own result code and message.
                public void handleBidResponse(KuaiShouS2SBiddingBean.Resp resp) {
                    long methodStartMs = System.currentTimeMillis();
                    KuaiShouS2SBiddingBean.KsOriginResponse gatherResults = resp.getKsOriginResponse();
                    String resultCode = String.valueOf(gatherResults.getResult());
                    String errorMsg = gatherResults.getErrorMsg();
                    List<KuaiShouS2SBiddingBean.AdBids> adBidsList = gatherResults.getAdBidsList();
                    checkBids:
                    {
                        if (gatherResults.getResult() == 1 && !adBidsList.isEmpty()) {
                            KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                            String bid_price = String.valueOf(adBids.getBidEcpm());
                            if (!TextUtils.isEmpty(bid_price)) {
                                String winNoticeUrl = adBids.getWinNoticeUrl();
                                long bidEcpm = adBids.getEcpm();
                                // The win notice URL is a template. One placeholder is replaced
                                // with the ecpm before the URL is stored and reported.
                                if (!TextUtils.isEmpty(winNoticeUrl)) {
                                    winNoticeUrl = winNoticeUrl.replace(TextCodec.decode(""), String.valueOf(bidEcpm));
                                }
                                try {
                                    // Rebuilds the protobuf reply with the first bid's bidEcpm set
                                    // to its ecpm and its win URL filled in. The rebuilt reply is
                                    // printed to JSON, which later scene builds send to the SDK.
                                    KuaiShouS2SBiddingBean.KsOriginResponse response = gatherResults.toBuilder()
                                            .setAdBids(0, gatherResults.getAdBids(0).toBuilder()
                                                    .setBidEcpm(bidEcpm)
                                                    .setWinNoticeUrl(winNoticeUrl).build())
                                            .build();

                                    bidResponseJson = JsonFormat.printToString(response);

                                    // The price is ecpm divided by 100, so an ecpm of 350 is
                                    // reported as 3.5. The filled win URL and the untouched loss
                                    // URL are passed on.
                                    KsBidAd.reportWinResult(
                                            KsBidAd.this,
                                            bidResponseJson,
                                            adBids.getEcpm() / 100.0D,
                                            winNoticeUrl,
                                            adBids.getLossNoticeUrl());
                                } catch (Exception e) {
                                    // If building, serializing or reporting throws, the bid
                                    // becomes code 512 and the labelled break jumps to the failure
                                    // report instead of returning.
                                    resultCode = String.valueOf(512);
                                    errorMsg = TextCodec.decode("");
                                    break checkBids;
                                }
                                long methodMs = System.currentTimeMillis() - methodStartMs;
                                if (methodMs > 1752558877385L) {
                                    System.out.println(methodMs + "");
                                }
                                return;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(resultCode)) {
                        resultCode = String.valueOf(512);
                    }
                    String validErrorCode = resultCode;
                    // A default message replaces an empty one so that the failure text passed to
                    // reportFailure always has content.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = TextCodec.decode("");
                    }
                    KsBidAd.notifyBidFailed(KsBidAd.this, validErrorCode, errorMsg);
                    long methodMs2 = System.currentTimeMillis() - methodStartMs;
                    if (methodMs2 > 1752558877385L) {
                        System.out.println(methodMs2 + "");
                    }
                }
            });
            long methodMs5 = System.currentTimeMillis() - methodStartMs;
            if (methodMs5 > 1752558877385L) {
                System.out.println(methodMs5 + "");
            }
            return;
        }
        // Not ready to request, so no bid is attempted and only the loader's state is refreshed.
        refreshState();
        long methodMs6 = System.currentTimeMillis() - methodStartMs;
        if (methodMs6 > 1752558877385L) {
            System.out.println(methodMs6 + "");
        }
    }

    /**
     * Sends the loss notice when adTag holds a URL template. It fills in downstreamPrice, a status
     * code and a reason value that is looked up only for status 2. The winner's source type comes
     * from downstreamLoader, or is empty when there is none. The GET is queued on the shared
     * Volley queue, and both callbacks only log.
     */
    @Override
    public void recordLoss() {
        long methodStartMs = System.currentTimeMillis();
        if (this.adTag != null) {
            AdLoader loader = downstreamLoader;
            String upstreamInfo;
            if (loader != null) {
                upstreamInfo = loader.getAdSource().getSourceType();
            } else {
                upstreamInfo = "";
            }
            int matchStatusCode = matchStatusCode(upstreamInfo);
            String resolveValue = TextCodec.decode("");
            if (matchStatusCode == 2) {
                resolveValue = resolveValue(upstreamInfo);
            }
            String requestUrl = this.adTag.replace(TextCodec.decode(""), String.valueOf(this.downstreamPrice)).replace(TextCodec.decode(""), String.valueOf(matchStatusCode)).replace(TextCodec.decode(""), resolveValue);
            AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode("") + this.adTag);
            AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode("") + this.downstreamPrice + TextCodec.decode("") + matchStatusCode + TextCodec.decode("") + resolveValue);
            AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode("") + requestUrl);
            AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext()).add(new StringRequest(Request.Method.GET, requestUrl, v -> logSuccess(v), v -> logBidFailure(v)));
        }
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }

    /**
     * Fills the sourceId template with this loader's ecpm and currentPrice and sends it as a GET.
     * Nothing happens when sourceId is null, and the reply is only logged.
     */
    @Override
    public void recordWin() {
        long methodStartMs = System.currentTimeMillis();
        if (this.sourceId != null) {
            double price = getEcpm();
            String winUrl = this.sourceId.replace(TextCodec.decode(""), String.valueOf(price)).replace(TextCodec.decode(""), String.valueOf(currentPrice));
            AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode("") + price + TextCodec.decode("") + currentPrice + winUrl);
            AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext()).add(new StringRequest(Request.Method.GET, winUrl, v -> logEvent(v), v -> logError(v)));
        }
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }

    /**
     * Bids slightly under the own ecpm: 1 to 5 hundredths are taken off, the rest is multiplied by
     * 100 and truncated. Example: ecpm 2.00 with x = 3 gives 1.97, then 197. A negative result,
     * such as ecpm 0.02 with x = 5 giving -3, is clamped to 0.
     */
    @Override
    public int calcMaxPrice() {
        long methodStartMs = System.currentTimeMillis();

        double x = 1 + Math.floor(Math.random() * 5); // x in [1,5]
        int returnValue = Math.max(0, BigDecimal.valueOf(getEcpm() - x * 0.01d)
                .multiply(BigDecimal.valueOf(100)).intValue());

        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
        return returnValue;
    }

    /**
     * A null map or a missing key leaves positionConfig untouched. Otherwise the value's toString
     * is stored.
     */
    public void setAdExtras(Map<String, Object> map) {
        long methodStartMs = System.currentTimeMillis();
        if (map != null) {
            Object extra = map.get(TextCodec.decode(""));
            if (extra != null) {
                positionConfig.putValue(extra.toString());
            }
        }
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }

    // Static bridge used by the anonymous bid callback.
    public static void reportWinResult(KsBidAd ksBidAd, String bidResponse, Double price, String winNoticeUrl, String lossNoticeUrl) {
        long methodStartMs = System.currentTimeMillis();
        // Saves the bid response, price and both notice URLs on the loader through the inherited
        // setBidInfo.
        ksBidAd.setBidInfo(bidResponse, price, winNoticeUrl, lossNoticeUrl);
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    /**
     * Success callback for the win notice request in recordWin; it only logs.
     */
    private void logEvent(String response) {
        long methodStartMs = System.currentTimeMillis();
        AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode(""));
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    /**
     * Maps the winner's source type to a reason value by checking three constants in turn. The
     * first match returns its paired value, and anything else gets a default value.
     */
    private String resolveValue(String key) {
        long methodStartMs = System.currentTimeMillis();
        String value = TextCodec.decode("");
        if (value.equals(key)) {
            value = TextCodec.decode("");
            long methodMs = System.currentTimeMillis() - methodStartMs;
            if (methodMs > 1752558877385L) {
                System.out.println(methodMs + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        if (value.equals(key)) {
            value = TextCodec.decode("");
            long methodMs2 = System.currentTimeMillis() - methodStartMs;
            if (methodMs2 > 1752558877385L) {
                System.out.println(methodMs2 + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        if (value.equals(key)) {
            value = TextCodec.decode("");
            long methodMs3 = System.currentTimeMillis() - methodStartMs;
            if (methodMs3 > 1752558877385L) {
                System.out.println(methodMs3 + "");
            }
            return value;
        }
        value = TextCodec.decode("");
        long methodMs4 = System.currentTimeMillis() - methodStartMs;
        if (methodMs4 > 1752558877385L) {
            System.out.println(methodMs4 + "");
        }
        return value;
    }
    /**
     * Error callback for the win notice request; it logs and does not retry.
     */
    private void logError(VolleyError error) {
        long methodStartMs = System.currentTimeMillis();
        AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode(""));
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    /**
     * Success callback for the loss notice request in recordLoss.
     */
    private void logSuccess(String response) {
        long methodStartMs = System.currentTimeMillis();
        AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode(""));
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    // Static bridge used by the anonymous bid callback.
    public static void notifyBidFailed(KsBidAd ksBidAd, String code, String msg) {
        // Lets the anonymous callback report a failure without touching the private runOnSdkReady
        // directly.
        long methodStartMs = System.currentTimeMillis();
        ksBidAd.runOnSdkReady(code, msg);
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    /**
     * Posts failure handling to the main thread, so SDK and network callbacks can report failures
     * from any thread. The work runs after this method returns.
     */
    private void runOnSdkReady(String errCode, String errMsg) {
        long methodStartMs = System.currentTimeMillis();
        HandlerUtils.postToMainThread(() -> {
            requestBidInternal(errCode, errMsg);
        });
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    /**
     * Error callback for the loss notice request; it logs only.
     */
    private void logBidFailure(VolleyError error) {
        long methodStartMs = System.currentTimeMillis();
        AppLogger.debug(this.TAG + TextCodec.decode(""), TextCodec.decode(""));
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    /**
     * Returns null when the SDK load manager is unavailable. Otherwise the token comes from a
     * freshly built scene, which includes bidResponseJson if an earlier bid stored one.
     */
    private String fetchBidToken() {
        long methodStartMs = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            long methodMs = System.currentTimeMillis() - methodStartMs;
            if (methodMs > 1752558877385L) {
                System.out.println(methodMs + "");
            }
            return null;
        }
        String bidRequestToken = KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
        long methodMs2 = System.currentTimeMillis() - methodStartMs;
        if (methodMs2 > 1752558877385L) {
            System.out.println(methodMs2 + "");
        }
        return bidRequestToken;
    }
    /**
     * Failure is handled once: a loader that is already failed ignores later calls. Otherwise it
     * marks the load failed and reports the code joined to the message. It then sends the loss
     * notice, so recordLoss runs on every first failure.
     */
    private void requestBidInternal(String errCode, String errMsg) {
        long methodStartMs = System.currentTimeMillis();

        if (isFailed()) {
            long methodMs = System.currentTimeMillis() - methodStartMs;
            if (methodMs > 1752558877385L) {
                System.out.println(methodMs + "");
            }
            return;
        }
        onLoadFailed(TextCodec.decode(""));
        String bidToken = errCode + TextCodec.decode("") + errMsg;
        reportFailure(bidToken);
        recordLoss();
        long methodMs2 = System.currentTimeMillis() - methodStartMs;
        if (methodMs2 > 1752558877385L) {
            System.out.println(methodMs2 + "");
        }
    }
    /**
     * Status 1 is returned only when the source type equals one constant. Every other value,
     * including any unknown type, gives 2, which is the only case where recordLoss looks up a
     * reason value.
     */
    private int matchStatusCode(String upstreamInfo) {
        long methodStartMs = System.currentTimeMillis();
        if (TextCodec.decode("").equals(upstreamInfo)) {
            long methodMs = System.currentTimeMillis() - methodStartMs;
            if (methodMs > 1752558877385L) {
                System.out.println(methodMs + "");
            }
            return 1;
        }
        long methodMs2 = System.currentTimeMillis() - methodStartMs;
        if (methodMs2 > 1752558877385L) {
            System.out.println(methodMs2 + "");
        }
        return 2;
    }
    /**
     * The runnable is run immediately, and only when the SDK load manager exists. Otherwise the
     * load is failed and reported, and the runnable is never run.
     */
    public void runWhenSdkReady(Runnable runnable) {
        long methodStartMs = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            onLoadFailed(TextCodec.decode(""));
            reportFailure(TextCodec.decode(""));
        } else {
            runnable.run();
        }
        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
    }
    /**
     * Long.parseLong throws NumberFormatException if positionId is not numeric. The extras map
     * carries the user id and custom data as reward callback data. The stored bid JSON is added
     * only when non-empty, so callers get a builder they can still change before build.
     */
    public KsScene.Builder buildSceneBuilder() {
        long methodStartMs = System.currentTimeMillis();
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        Map<String, String> hashMap = new HashMap();
        hashMap.put(TextCodec.decode(""), AppSdkFacade.getUserId());
        hashMap.put(TextCodec.decode(""), getCustomData());
        builder.rewardCallbackExtraData(hashMap);
        if (!TextUtils.isEmpty(this.bidResponseJson)) {
            builder.setBidResponse(this.bidResponseJson);
        }

        long methodMs = System.currentTimeMillis() - methodStartMs;
        if (methodMs > 1752558877385L) {
            System.out.println(methodMs + "");
        }
        return builder;
    }
}
