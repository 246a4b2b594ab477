/*
 * Adapts a GDT rewarded-video source to a bidding ad loader. When bidType is STATE_LOADED and
 * bidStatus is 1, startBidding fetches a buyer id on a background task and sends a
 * server-to-server bid request through GdtBidRequester; otherwise it drops any cached bid and
 * calls loadAd. The bid response is handled on the main thread: either the first bid's price is
 * stored through setBidInfo, or a failure path reports an error code and a loss. recordWin and
 * reportLoss fill placeholders in the stored notice URLs sourceId and adTag and send them as
 * Volley GET requests. Subclasses supply showAd and reportFinish, which onLose and onWin call only
 * for loaded adapters outside that bidding mode.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RewardVideoAdapter2 extends BidAdLoader {

    /** Weak reference to the host Activity. */
    public WeakReference<Activity> activityRef;
    /**
     * Read once at construction; the value 1 switches on server-to-server bidding in isReady,
     * startBidding, recordWin, reportLoss and updateBidPrice.
     */
    public final int bidStatus = AdConfigManager.getInstance2().getBidType();

    /**
     * Placeholder in sourceId that recordWin replaces with currentPrice.
     */
    protected static final String sdkTag = StringDecoder.decode("");

    public RewardVideoAdapter2(Context context, AdRequest request,
                               PositionConfigBean.PositionConfigItem item,
                               AdListener2 config, AdContainer callback, String posId) {
        super(context, request, item, config, callback, posId);
        // Fills activityRef as soon as the adapter exists, so a later lookup can reuse it while
        // the Activity is alive.
        getActivity();
    }

    private void reportVolleyError(VolleyError volleyError) {
        AppLogger.debug(TAG, StringDecoder.decode(""));
    }

    private void reportVolleyErrorWithUrl(VolleyError volleyError) {
        AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportDebug(String str) {
        AppLogger.debug(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportStatus(String str) {
        AppLogger.debug(TAG, StringDecoder.decode(""));
    }

    /**
     * Runs on a TaskExecutor thread started by startBidding. An empty buyer id posts
     * notifyNoBuyerId to the main thread and skips the network request. Otherwise the bid goes out
     * with the app id from getCachedToken, the position id, the session id and the buyer id, which
     * is passed twice.
     */
    private void requestBuyerId() {
        String id = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
        if (TextUtils.isEmpty(id)) {
            HandlerUtils.postToMainThread(() -> notifyNoBuyerId());
            return;
        }
        GdtBidRequester.getInstance().requestBid(
                getCachedToken(),
                positionId,
                id,
                getSessionId(), id,
                new BidCallback() {
                    // Every failure path goes through here, so dispatchWin always runs on the main
                    // thread.
                    private void reportFailure(String code, String formatted) {
                        HandlerUtils.postToMainThread(() -> dispatchWin(code, formatted));
                    }

                    // Only the first bid of the first seat is used. The price is divided by 100,
                    // so a bid price of 1250 is stored as 12.5. If sendBidResult throws, execution
                    // falls through to the failure path with code 512.
                    private void handleResponse(GDTS2SBiddingBean.Resp resp) {
                        String token = resp.getToken();
                        List<GDTS2SBiddingBean.SeatBid> list = resp.getSeatbidList();
                        if (!list.isEmpty()) {
                            List<GDTS2SBiddingBean.Bid> bids = list.get(0).getBidList();
                            if (!bids.isEmpty()) {
                                GDTS2SBiddingBean.Bid bid = bids.get(0);
                                if (String.valueOf(bid.getPrice()) != null) {
                                    try {
                                        Double price = bid.getPrice() / 100.0;
                                        sendBidResult(RewardVideoAdapter2.this, token,
                                                price, bid.getNurl(), bid.getLurl());
                                        return;
                                    } catch (Exception e) {
                                        // a failed bid report is handled like a missing bid
                                    }
                                }
                            }
                        }
                        // 512 is the code when no bid could be used and the response has no nbr. A
                        // non-empty nbr replaces it, and a matching branch appends a fixed text to
                        // the message; an nbr matching no branch keeps the base text.
                        String errorCode = String.valueOf(512);
                        String formatted = StringDecoder.decode("");
                        if (!TextUtils.isEmpty(resp.getNbr())) {
                            errorCode = resp.getNbr();
                            if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                formatted = formatted + StringDecoder.decode("");
                            }
                        }
                        reportFailure(errorCode, formatted);
                    }

                    // Reports a load failure, then a failure text built from the code and the
                    // message, then a loss with an empty winner, price 0 and reason 4.
                    private void dispatchWin(String code, String message) {
                        dispatchLoad(RewardVideoAdapter2.this);
                        reportToken(RewardVideoAdapter2.this, code + StringDecoder.decode("") + message);
                        RewardVideoAdapter2.this.reportLoss("", 0, 4);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Transport failures are reported with code 510 and the requester's
                        // message.
                        reportFailure(String.valueOf(510), msg);
                    }

                    @Override
                    public void onSuccess(Object resp) {
                        // Any result that is not a GDTS2SBiddingBean.Resp throws
                        // ClassCastException here on the caller's thread.
                        postResponse((GDTS2SBiddingBean.Resp) resp);
                    }

                    // Moves response handling to the main thread, where setBidInfo and the failure
                    // reporting run.
                    public void postResponse(GDTS2SBiddingBean.Resp resp) {
                        HandlerUtils.postToMainThread(() -> handleResponse(resp));
                    }
                }
        );
    }

    /**
     * Reports the failure before loadNext, so this adapter is marked failed before the next loader
     * starts.
     */
    private void notifyNoBuyerId() {
        reportFailure(StringDecoder.decode(""));
        loadNext();
    }

    @Override
    public boolean isReady() {
        // True only in server-to-server bidding mode; it does not look at load state.
        return bidStatus == 1;
    }

    /**
     * An AdConfig listener gets the code and message in an AdSlotInfo; any other listener gets
     * only the message; a null listener is ignored.
     */
    public void onAdError(int code, String errorMsg) {
        AdListener2 config = adListener;
        if (config != null) {
            if (config instanceof AdConfig) {
                ((AdConfig) config).onAdError(new AdSlotInfo(code, errorMsg));
            } else {
                config.onAdFailed(errorMsg);
            }
        }
    }

    @Override
    public boolean hasActivity() {
        return getActivity() != null;
    }

    @Override
    public void startBidding() {
        // Only a STATE_LOADED bid type can use server-to-server bidding; every other case clears
        // cachedLoader and bidPrice so a stale bid is not reused, then loads normally.
        if (bidType == StatusCode.STATE_LOADED) {
            if (bidStatus == 1) {
                TaskExecutor.execute(() -> requestBuyerId());
            } else {
                cachedLoader = null;
                bidPrice = null;
                loadAd();
            }
        } else {
            cachedLoader = null;
            bidPrice = null;
            loadAd();
        }
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public void recordLoss() {
        // Reason code 1 is reported together with the winning downstream source id and
        // downstreamPrice.
        reportLoss(TextDecoder.decode(downstreamLoader.getAdSource().getId()), downstreamPrice, 1);
    }

    @Override
    public void recordWin() {
        String replace;
        // Sends a win notice only in server-to-server mode when sourceId is set. An eCPM of 12.5
        // becomes "1250.0" through the BigDecimal multiply. A currentPrice of 0 is written as an
        // empty text. sourceId is overwritten with the filled URL, so a second call cannot
        // substitute new values into the same placeholders.
        if (sourceId != null && bidType == StatusCode.STATE_LOADED && bidStatus == 1) {
            String priceStr = BigDecimal.valueOf(getEcpm())
                    .multiply(BigDecimal.valueOf(100L)).toString();
            replace = sourceId.replace(pricePlaceholder, priceStr);
            String placeholder = sdkTag;
            int step = currentPrice;
            sourceId = replace.replace(placeholder, step == 0 ? "" : String.valueOf(step));
            AppLogger.debug(TAG,
                    StringDecoder.decode("") + currentPrice + StringDecoder.decode("") + sourceId);
            // The response and error callbacks only write debug logs.
            AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext())
                    .add(new StringRequest(Request.Method.GET, sourceId, this::reportStatus, this::reportVolleyError));
        }
    }

    @Override
    public AdActionListener wrapActionListener(AdActionListener listener) {
        // Wraps the caller's listener in a GDT-specific action listener.
        return new GdtActionListener(listener);
    }

    @Override
    public AdShowListener wrapShowListener(AdShowListener listener) {
        // Wraps the caller's listener in a GDT-specific show listener.
        return new GdtShowListener(listener);
    }

    /**
     * In server-to-server mode the cached bidPrice wins and both arguments are ignored. For other
     * STATE_LOADED adapters a price in cents is used unless it is -1, so 880 gives 8.8. Any other
     * bid type parses priceText, and a parse failure leaves the eCPM unchanged.
     */
    public void updateBidPrice(int price, String priceText) {
        if (bidType == StatusCode.STATE_LOADED) {
            if (bidStatus == 1) {
                Double cached = bidPrice;
                if (cached != null) {
                    setEcpm(cached);
                }
            } else if (price != -1) {
                setEcpm(price / 100.0);
            }
        } else {
            try {
                setEcpm(Double.valueOf(priceText));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void extractReflectedFields() {
        // Stays null when there is no bidding info, so the finally block then leaves
        // positionConfig unchanged.
        JSONObject stats = null;
        try {
            JSONObject payload = (JSONObject) getBiddingInfo();
            if (payload != null) {
                stats = new JSONObject();
                String value = payload.optString(StringDecoder.decode(""), null);
                stats.put(StringDecoder.decode(""), payload.optString(StringDecoder.decode(""), null));
                stats.put(StringDecoder.decode(""), payload.optString(StringDecoder.decode(""), null));
                // A field that is not valid JSON throws here. The Throwable handler catches it,
                // and the finally block still copies the fields already put into stats.
                JSONObject extra = new JSONObject(payload.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                stats.put(StringDecoder.decode(""), extra.optString(StringDecoder.decode(""), null));
                stats.put(StringDecoder.decode(""), extra.optString(StringDecoder.decode(""), null));
                // When the top-level field is empty, the value is taken from an object nested in
                // the parsed extra data, if that object exists.
                if (TextUtils.isEmpty(value)) {
                    JSONObject nested = extra.optJSONObject(StringDecoder.decode(""));
                    if (nested != null) {
                        value = nested.optString(StringDecoder.decode(""));
                    }
                }
                stats.put(StringDecoder.decode(""), value);
            }
            if (AppSdkFacade.isDebugEnabled()) {
                String str = TAG;
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(""));
                sb.append(stats != null ? stats.toString() : StringDecoder.decode(""));
                AppLogger.info(str, sb.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.error(null, StringDecoder.decode(""));
        } finally {
            // Keys that were never put come back as null, so a partial failure clears those
            // positionConfig fields.
            if (stats != null) {
                positionConfig.setAdId(stats.optString(StringDecoder.decode(""), null));
                positionConfig.setPosId(stats.optString(StringDecoder.decode(""), null));
                positionConfig.setSourceName(stats.optString(StringDecoder.decode(""), null));
                positionConfig.setBidToken(stats.optString(StringDecoder.decode(""), null));
                positionConfig.setErrorCode(stats.optString(StringDecoder.decode(""), null));
            }
        }
        try {
            // Kept in its own try so a failing plugin version lookup cannot undo the fields set
            // above.
            positionConfig.setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable th) {
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceTypeResolver.resolve(this);
    }

    public void reportLoss(String winner, int price, int reason) {
        // Sends a loss notice only in server-to-server mode with adTag set. A price of 0 is
        // written as an empty text, and the winner and the reason code replace their own
        // placeholders. adTag is overwritten with the filled URL, so a later call cannot
        // substitute new values into the same placeholders.
        if (adTag != null && bidType == StatusCode.STATE_LOADED && bidStatus == 1) {
            String priceText = price == 0 ? "" : String.valueOf(price);
            AppLogger.debug(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + adTag + StringDecoder.decode("") + pricePlaceholder
                            + StringDecoder.decode("") + priceText + StringDecoder.decode("") + rewardTag
                            + StringDecoder.decode("") + winner + StringDecoder.decode("") + pluginTag
                            + StringDecoder.decode("") + reason);
            adTag = adTag.replace(pricePlaceholder, priceText).replace(rewardTag, winner)
                    .replace(pluginTag, String.valueOf(reason));
            AppLogger.debug(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + price + StringDecoder.decode("") + adTag);
            AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext())
                    .add(new StringRequest(Request.Method.GET, adTag, this::reportDebug, this::reportVolleyErrorWithUrl));
        }
    }

    public Activity getActivity() {
        // Rebuilds the reference once the old Activity has been collected, trying the Activity
        // behind context first and then the top Activity. If both are null, it stores a reference
        // to null and tries again on the next call.
        if (activityRef == null || activityRef.get() == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                activity = ActivityUtils.getTopActivity();
            }
            activityRef = new WeakReference<>(activity);
        }
        return activityRef.get();
    }

    public void setExtras(Map<String, Object> map) {
        if (map != null) {
            // Only a String value under this key is copied into positionConfig; any other type is
            // ignored.
            Object hexValue = map.get(StringDecoder.decode(""));
            if (hexValue instanceof String) {
                positionConfig.setExtraValue((String) hexValue);
            }
        }
    }

    public RewardVideoAD createRewardVideoAd(Context context, String appId, RewardVideoADListener listener, String device) {
        Boolean videoMute;
        // muteMode 0 passes no mute flag, 1 passes false, and any other value passes true. When a
        // device value is given and muteMode is 0, true is passed because that constructor
        // requires a flag.
        int videoMuteConfig = muteMode;
        if (videoMuteConfig == 0) {
            videoMute = null;
        } else {
            videoMute = videoMuteConfig != 1;
        }
        RewardVideoAD ad = TextUtils.isEmpty(device)
                ? (videoMute == null
                ? new RewardVideoAD(context, appId, listener)
                : new RewardVideoAD(context, appId, listener, videoMute))
                : (videoMute != null
                ? new RewardVideoAD(context, appId, listener, videoMute, device)
                : new RewardVideoAD(context, appId, listener, true, device));

        // The user id and custom data go into server-side verification options, which are attached
        // before the ad is returned.
        ServerSideVerificationOptions verificationOptions = new ServerSideVerificationOptions.Builder()
                .setUserId(AppSdkFacade.getUserId())
                .setCustomData(getCustomData())
                .build();
        ad.setServerSideVerificationOptions(verificationOptions);
        return ad;
    }

    public String getCachedToken() {
        // Throws ClassCastException if the ad source is not a GdtAdInitializer; the app id is the
        // first argument of the bid request.
        return ((GdtAdInitializer) getAdSource()).getAppId();
    }

    @Override
    public void onWin(AdLoader loader) {
        super.onWin(loader);
        // Only loaded adapters outside server-to-server mode finish here, after the superclass has
        // recorded the win.
        if (isLoaded() && !isReady()) {
            reportFinish();
        }
    }

    @Override
    public void onLose(AdLoader loader) {
        super.onLose(loader);
        if (isLoaded() && !isReady()) {
            // Picks one of two labels depending on whether the winning loader's source id matches
            // a fixed id, and passes it to the subclass with downstreamPrice.
            showAd(
                    loader.getAdSource().getId().equals(StringDecoder.decode(""))
                            ? StringDecoder.decode("")
                            : StringDecoder.decode(""),
                    downstreamPrice
            );
        }
    }

    /**
     * Times the transcode call and logs whether it returned a result and how long it took. A null
     * result returns null, and a non-null result that is not a JSONObject throws
     * ClassCastException.
     */
    public JSONObject buildJsonResult(Object obj) throws Throwable {
        AppLogger.debug(TAG, StringDecoder.decode(""));
        long start = System.currentTimeMillis();
        Object invokeResult = CodecRouter.transcode(StringDecoder.decode(""), obj);
        long end = System.currentTimeMillis();
        JSONObject result = invokeResult != null ? (JSONObject) invokeResult : null;
        String str = StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(invokeResult != null ? "" : ""));
        sb.append(StringDecoder.decode(""));
        sb.append(end - start);
        sb.append(StringDecoder.decode(""));
        AppLogger.debug(str, sb.toString());
        return result;
    }

    /**
     * Placeholders that reportLoss and recordWin replace in the notice URLs.
     */
    private static final String pricePlaceholder = StringDecoder.decode("");
    private static final String rewardTag = StringDecoder.decode("");
    private static final String pluginTag = StringDecoder.decode("");

    public abstract void showAd(String winner, int price);

    public abstract void reportFinish();

    /**
     * Of these codes, only STATE_LOADED is compared against bidType in this class.
     */
    public interface StatusCode {
        int STATE_NONE = -1;
        int STATE_READY = 1;
        int STATE_LOADING = 2;
        int STATE_CACHED = 3;
        int STATE_SHOWING = 4;
        int STATE_LOADED = 5;
    }

    /**
     * Stores the token, price and the two notice URLs of a successful server-to-server bid on the
     * adapter.
     */
    public static void sendBidResult(RewardVideoAdapter2 adapter, String token, Double price, String nurl, String lurl) {
        adapter.setBidInfo(token, price, nurl, lurl);
    }

    public static void dispatchLoad(RewardVideoAdapter2 adapter) {
        // Marks the adapter's load as failed.
        adapter.onLoadFailed(StringDecoder.decode(""));
    }

    public static void reportToken(RewardVideoAdapter2 adapter, String token) {
        // Reports the combined code and message as the adapter's failure.
        adapter.reportFailure(token);
    }
}
