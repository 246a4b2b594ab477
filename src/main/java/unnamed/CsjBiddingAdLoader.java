/*
 * Runs a server-side bidding round for an ad slot through AdBidClient, builds the TTAdSdk AdSlot
 * that carries the winning bid markup, and sends win, loss and impression notice URLs as Volley
 * GET requests. startBidding is the entry point. A successful response is parsed on a background
 * thread, and its markup, price and notice lists go back to the main thread through setBidInfo.
 * Every failure path goes through postReport to handleBidFailure. The adm field is shared state:
 * the bid callback writes it and buildAdSlot reads it, so the markup is attached only when the
 * slot is built after a bid succeeds. Subclasses supply getSlotId and use createAdNative2 and
 * buildAdSlot for the SDK load, while extractReflectedFields and applyExtras copy response details
 * into positionConfig.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲SDK所有广告加载器的基类实现
 * 提供穿山甲广告接入的公共功能和默认实现
 */
public abstract class CsjBiddingAdLoader extends BidAdLoader {
    /**
     * Cached builder, created on the first buildAdSlot call and reused afterwards, so the size and
     * render-control choices are fixed at that first call.
     */
    private AdSlot.Builder slotBuilder;
    /**
     * Read only while the builder is first created, so it must be set before the first buildAdSlot
     * call to take effect.
     */
    public boolean renderControlEnabled;

    /**
     * Bid markup from the last successful bid response, assigned in processResponse and passed to
     * withBid in buildAdSlot whenever it is non-empty.
     */
    public String adm;

    /**
     * 尝试使用传递过来的preRit
     *
     * @param builder 广告参数builder
     */
    public void applyBuilderConfig(AdSlot.Builder builder) {
        // The prime rit and load sequence are inherited values and are applied only when the
        // global preload switch is on; otherwise the builder is left untouched.
        if (AdConfigManager.getInstance2().isPreloadEnabled()) {
            builder.setPrimeRit(primeRit).setAdloadSeq(adloadSeq);
        }
    }

    public CsjBiddingAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem slotConfig, AdListener2 listener2, AdContainer adContainer, String adTag) {
        super(context, adRequest, slotConfig, listener2, adContainer, adTag);
    }

    /**
     * Builds the slot once with screen dimensions, then on every call re-applies adm if present.
     * Image size is in pixels and the express view size is in dp; for example, at density 3.0 a
     * 1080 px width becomes 360 dp.
     */
    public AdSlot buildAdSlot() {
        if (slotBuilder == null) {
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            slotBuilder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setSupportDeepLink(true).setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))
                    .setUserID(AppSdkFacade.getUserId())
                    .setMediaExtra(getMediaExtra())
                    .setOrientation(1);
            // 尝试应用传递过来的preRit
            applyBuilderConfig(slotBuilder);

            // supportRenderControl is only ever switched on here; the flag cannot remove it from a
            // cached builder.
            if (renderControlEnabled) {
                slotBuilder.supportRenderControl();
            }
            // For splash ads the container's measured size overrides the screen size. If the
            // container or its view is null, the screen size set above stays in effect.
            if (getAdSourceType() == AdSourceType.SPLASH) {
                // 开屏广告按容器尺寸设置，容器尺寸无效时按屏幕尺寸
                if (adContainer != null) {
                    ViewGroup containerView = adContainer.getContainerView();
                    if (containerView != null) {
                        int width = containerView.getWidth();
                        int height = containerView.getHeight();
                        // A view that has not been laid out yet reports 0 × 0, so the screen size
                        // is used in that case.
                        if (width > 0 && height > 0) {
                            slotBuilder.setImageAcceptedSize(width, height);
                            slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));
                        } else {
                            slotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                            slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));
                        }
                    }
                }
            }
        }
        // Runs on every call, not just the first, so markup from a later bid replaces the earlier
        // one on the cached builder. The media extra is also refreshed alongside it.
        if (!TextUtils.isEmpty(adm)) {
            slotBuilder.withBid(adm);
            slotBuilder.setMediaExtra(getMediaExtra());
        }
        return slotBuilder.build();
    }

    @Override
    public void reportFailure() {
        super.reportFailure();
    }

    /**
     * 判断是否支持竟价
     */
    @Override
    public boolean supportsBidding() {
        return true;
    }

    /**
     * 发起竟价
     */
    @Override
    public void startBidding() {
        // When the request is not ready, no bid is sent and refreshState is called instead.
        if (isRequestReady()) {
            String slotId = getSlotId();
            // An empty slot id ends the round at once with code 504, which goes through the normal
            // failure path.
            if (TextUtils.isEmpty(slotId)) {
                postReport(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            // The floor is sent in hundredths of the price unit and stays 0 when the price is
            // missing or not positive. BigDecimal.valueOf avoids binary rounding: 0.29 × 100 in
            // plain double arithmetic is 28.999999999999996 and would truncate to 28, while this
            // path yields 29.
            long floorPrice = 0;
            if (getPriceInfo() != null) {
                Double compareValue = getPriceInfo().getPriceValue();
                if (compareValue != null && compareValue > 0.0) {
                    floorPrice = BigDecimal.valueOf(compareValue.doubleValue()).multiply(BigDecimal.valueOf(100.0)).intValue();
                }
            }

            // The response is cast to PangleAdapter and CSJS2SBiddingBean.Resp, so the ad source
            // and the bid client must produce those types.
            AdBidClient.getInstance().requestBid(slotId, ((PangleAdapter) getAdSource()).getAppId(), positionId, positionId, getRequestTimeout(), floorPrice,
                    new BidCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            processResponse((CSJS2SBiddingBean.Resp) response);
                        }

                        @Override
                        public void onFail(String message) {
                            // A transport or server failure is reported as code 510, with a
                            // decoded default message when the one given is empty.
                            String reportMsg = !TextUtils.isEmpty(message) ? message : StringDecoder.decode("");
                            postReport(String.valueOf(510), reportMsg);
                        }

                        /**
                         * 在后台线程解析竞价结果，再回到主线程分发
                         *
                         * @param response 竞价响应
                         */
                        public void processResponse(CSJS2SBiddingBean.Resp response) {
                            BackgroundExecutor.execute(() -> {
                                // The response status is turned into a string and compared with a
                                // decoded success code. Markup must also be non-empty for the bid
                                // to count as a win.
                                String errCode = String.valueOf(response.getStatusCode());
                                if (TextUtils.isEmpty(errCode)) {
                                    errCode = String.valueOf(512);
                                }
                                adm = response.getAdm();
                                if (StringDecoder.decode("").equals(errCode) && !TextUtils.isEmpty(adm)) {
                                    try {
                                        // Any error while parsing the price or serialising the
                                        // notice lists turns the result into code 512, which then
                                        // falls through to the failure report below.
                                        Double price = Double.parseDouble(String.valueOf(response.getPrice()));
                                        ProtocolStringList sourceList = response.getWinNoticeUrlList_2();
                                        ProtocolStringList adTagList = response.getLossNoticeUrlList_2();
                                        // The win and loss URL lists are turned into JSON array
                                        // strings. The local adTag shadows the field of the same
                                        // name, and recordWin and recordLoss later parse the
                                        // inherited sourceId and adTag fields back with
                                        // JSON.parseArray.
                                        String source = JSON.toJSONString(sourceList);
                                        String adTag = JSON.toJSONString(adTagList);
                                        // setBidInfo runs on the main thread, and adm is assigned
                                        // again there before the call.
                                        HandlerUtils.postToMainThread(() -> {
                                            adm = response.getAdm();
                                            setBidInfo(adm, price, source, adTag);
                                        });
                                        // Returning here keeps a successful bid from also reaching
                                        // the failure dispatch below.
                                        return;
                                    } catch (Exception e) {
                                        errCode = String.valueOf(512);
                                    }
                                }

                                // A response that was not a win, or that failed to parse, is
                                // reported with its status code and description.
                                String errMsg = response.getDesc();
                                String finalErrCode = errCode;
                                HandlerUtils.postToMainThread(() -> dispatchReport(finalErrCode, errMsg));
                            });
                        }
                    });
        } else {
            refreshState();
        }
    }

    private void dispatchReport(String errCode, String errMsg) {
        // Puts a decoded default message in place of an empty response description before
        // reporting.
        CsjBiddingAdLoader.this.postReport(errCode, TextUtils.isEmpty(errMsg) ? StringDecoder.decode("") : errMsg);
    }

    private void postReport(String errCode, String errMsg) {
        // All failure reports are moved onto the main thread before handleBidFailure runs.
        HandlerUtils.runOnMainThread(() -> handleBidFailure(errCode, errMsg), false);
    }

    private void handleBidFailure(String errCode, String errMsg) {
        // Returns early once the loader already counts as failed, so each later failure is
        // dropped.
        if (isFailed()) {
            return;
        }
        // The order here is: notify the listener, report the code and message joined by a decoded
        // separator, then send the loss notices.
        onLoadFailed(StringDecoder.decode(""));
        reportFailure(errCode + StringDecoder.decode("") + errMsg);
        recordLoss();
    }


    /**
     * 判断是否可以展示
     */
    @Override
    public boolean canShow() {
        return true;
    }

    /**
     * 上报曝光
     */
    @Override
    public void reportImpressions() {
        super.reportImpressions();
        // Impression URLs come from the same adTag list that recordLoss uses. Each URL gets a
        // decoded placeholder replaced before the GET is queued, and the result is only logged.
        List<String> impressionsList = JSON.parseArray(adTag, String.class);
        if (impressionsList != null) {
            for (String tag : impressionsList) {
                String impressionsUrl = tag.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode("") + impressionsUrl);
                AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext()).add(new StringRequest(Request.Method.GET, impressionsUrl,
                        message -> CsjBiddingAdLoader.this.logImpression(message),
                        error -> CsjBiddingAdLoader.this.onNetworkError(error)));
            }
        }
    }

    /**
     * 上报竞价失败
     */
    @Override
    public void recordLoss() {
        // Loss notices are sent only when loss URLs exist and the request is ready.
        if (adTag != null && isRequestReady()) {
            String bidType = "";
            // The bid type comes from the downstream loader's source type, matched against five
            // decoded constants. It stays empty when there is no downstream loader or when none of
            // them match.
            if (downstreamLoader != null) {
                String downstreamSlotKey = downstreamLoader.getAdSource().getSourceType();
                if (downstreamSlotKey.equals(StringDecoder.decode(""))) {
                    bidType = StringDecoder.decode("");
                } else if (downstreamSlotKey.equals(StringDecoder.decode(""))) {
                    bidType = StringDecoder.decode("");
                } else if (downstreamSlotKey.equals(StringDecoder.decode(""))) {
                    bidType = StringDecoder.decode("");
                } else if (downstreamSlotKey.equals(StringDecoder.decode(""))) {
                    bidType = StringDecoder.decode("");
                } else if (downstreamSlotKey.equals(StringDecoder.decode(""))) {
                    bidType = StringDecoder.decode("");
                }
            }
            List<String> failUrlList = JSON.parseArray(adTag, String.class);
            if (failUrlList != null) {
                for (String failUrl : failUrlList) {
                    // Three placeholders are filled in turn: a fixed decoded pair, then the ad
                    // type, then the bid type chosen above.
                    String urlStr = failUrl
                            .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), String.valueOf(adType))
                            .replace(StringDecoder.decode(""), bidType);
                    AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(adType) + StringDecoder.decode("") + bidType + StringDecoder.decode("") + urlStr);
                    AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext()).add(new StringRequest(Request.Method.GET, urlStr,
                        message -> CsjBiddingAdLoader.this.logFailure(message),
                        error -> CsjBiddingAdLoader.this.onRequestFailed(error)));
                }
            }
        }
    }

    /**
     * 上报竞价胜利
     */
    @Override
    public void recordWin() {
        // Each win URL stored in sourceId is requested once with GET, and both callbacks only log.
        if (sourceId != null && isRequestReady()) {
            List<String> winUrlList = JSON.parseArray(sourceId, String.class);
            if (winUrlList != null) {
                for (String winUrl : winUrlList) {
                    AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + winUrl);
                    AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext()).add(new StringRequest(Request.Method.GET, winUrl,
                        message -> CsjBiddingAdLoader.this.reportLoadFailure(message),
                        error -> CsjBiddingAdLoader.this.reportLoadError(error)));
                }
            }
        }
    }

    /**
     * The base class has no SDK ad object. Subclasses can override this so the error path in
     * extractReflectedFields records the object's class name.
     */
    public Object getAdObject() {
        return null;
    }

    @Override
    public void extractReflectedFields() {
        // Both are declared outside the try so the finally block can use whatever was parsed
        // before an error.
        JSONObject extraInfoObj = null;
        JSONObject extraInfo = null;
        try {
            // The bidding info must be a JSONObject. Any other type throws inside the try and is
            // caught, leaving both variables null.
            extraInfoObj = (JSONObject) getBiddingInfo();
            if (extraInfoObj != null && extraInfoObj.has(StringDecoder.decode(""))) {
                // One field of the bidding info holds a nested JSON string. That string is parsed,
                // and two more top-level fields are copied into it before its values are read.
                extraInfo = new JSONObject(extraInfoObj.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                extraInfo.put(StringDecoder.decode(""), extraInfoObj.optString(StringDecoder.decode(""), null));
                extraInfo.put(StringDecoder.decode(""), extraInfoObj.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable e) {
            AppLogger.info(null, StringDecoder.decode(""));
            if (getAdObject() != null) {
                positionConfig.setPluginClass(getAdObject().getClass().getName());
            }
        } finally {
            if (extraInfo != null) {
                // Five fields of the nested object are copied into positionConfig, with null where
                // a key is absent.
                positionConfig.setCount(extraInfo.optString(StringDecoder.decode(""), null));
                positionConfig.setHint(extraInfo.optString(StringDecoder.decode(""), null));
                positionConfig.setSourceName(extraInfo.optString(StringDecoder.decode(""), null));
                positionConfig.setDeviceId(extraInfo.optString(StringDecoder.decode(""), null));
                positionConfig.setComment(extraInfo.optString(StringDecoder.decode(""), null));
            }
            if (extraInfoObj != null) {
                // This runs after the copy above, so when getEncodedKey2 is empty the hint just
                // set is replaced by getSummary3.
                if (TextUtils.isEmpty(positionConfig.getEncodedKey2())) {
                    positionConfig.setHint(positionConfig.getSummary3());
                }
            }
        }
        try {
            // The SDK plugin version is stored as a token, and any error while reading it is
            // ignored.
            positionConfig.setToken2(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable e) {

        }
    }

    /**
     * Only String values under the two decoded keys are copied. A missing key or a value of
     * another type leaves positionConfig unchanged.
     */
    public void applyExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object materialId = extras.get(StringDecoder.decode(""));
            Object adsenseId = extras.get(StringDecoder.decode(""));
            if (materialId instanceof String) {
                positionConfig.setCategory2((String) materialId);
            }
            if (adsenseId instanceof String) {
                positionConfig.setLegacyPath((String) adsenseId);
            }
        }
    }

    /**
     * Subclasses return the slot id sent to the bid server; an empty value stops startBidding with
     * code 504.
     */
    public abstract String getSlotId();

    /**
     * 创建穿山甲的广告类
     */
    public TTAdNative createAdNative2() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }


    /**
     * Transcodes the raw response through CodecRouter and logs whether it succeeded and how many
     * milliseconds it took. The result is null when transcoding returns null, and a result that is
     * not a JSONObject throws ClassCastException to the caller.
     */
    public JSONObject parseResponse(Object adResponse) throws Throwable {
        long startTimeMs = System.currentTimeMillis();
        Object transcodeResponse = CodecRouter.transcode(StringDecoder.decode(""), adResponse);
        long finishTimeMs = System.currentTimeMillis();
        JSONObject response = null;
        if (transcodeResponse != null) {
            response = (JSONObject) transcodeResponse;
        }
        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("")
                + StringDecoder.decode(transcodeResponse != null ? "" : "")
                + StringDecoder.decode("")
                + (finishTimeMs - startTimeMs)
                + StringDecoder.decode(""));
        return response;
    }

    // 依次从几种可能的结构中取出值写入 hint
    private void parseHint(JSONObject json) {
        // First tries a field that holds a JSON string whose inner field is the hint. A parse
        // error or an empty value moves on to the next shape.
        if (json.has(StringDecoder.decode(""))) {
            try {
                String extraStr = json.optString(StringDecoder.decode(""));
                String hint = new JSONObject(extraStr).optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(hint)) {
                    positionConfig.setHint(hint);
                    return;
                }
            } catch (JSONException e) {
            }
        }
        // Next tries an object whose field holds a JSON string, containing an object that carries
        // the hint.
        if (json.has(StringDecoder.decode(""))) {
            try {
                JSONObject outer = json.optJSONObject(StringDecoder.decode(""));
                if (outer != null) {
                    String innerStr = outer.optString(StringDecoder.decode(""));
                    JSONObject inner = new JSONObject(innerStr).optJSONObject(StringDecoder.decode(""));
                    if (inner != null) {
                        String hint = inner.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(hint)) {
                            positionConfig.setHint(hint);
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Last falls back to a plain top-level field. The first non-empty hint found wins, and
        // none found leaves the hint unchanged.
        try {
            String hint = json.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(hint)) {
                positionConfig.setHint(hint);
            }
        } catch (Exception e) {
        }
    }


    // 以下为上报请求的回调日志
    private void logImpression(String message) {
        // Success and error callbacks for the notice GET requests only write debug logs, so a
        // failed notice is not retried.
        AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onNetworkError(VolleyError error){
        AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logFailure(String message) {
        AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportLoadFailure(String message) {
        AppLogger.debug(TAG, StringDecoder.decode(""));
    }

    private void onRequestFailed(VolleyError error){
        AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportLoadError(VolleyError error) {
        AppLogger.debug(TAG, StringDecoder.decode(""));
    }
}
