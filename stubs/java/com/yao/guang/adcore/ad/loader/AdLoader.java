// Stand-in for com.yao.guang.adcore.ad.loader.AdLoader of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang):
// the base of the per-network loaders; holds one loader's state (source, position, price, load state) and the
// members the ad layer calls on it. It loads nothing itself: a network loader that extends it reports no fill.
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdContainer;
import unnamed.AdInfoStore;
import unnamed.AdListenerHolder;
import unnamed.AdLoadController;
import unnamed.AdLoaderRegistry;
import unnamed.AdLoaderRegistry2;
import unnamed.PlaceRangeResolver;
import unnamed.TimedText;
import unnamed.AdListener2;
import unnamed.AdLoaderHost;
import unnamed.AdPositionConfig;
import unnamed.AdRequest;
import unnamed.AdSource;
import unnamed.BaseNativeAd;
import unnamed.BidInfo;
import unnamed.LoaderData;

public class AdLoader {
    protected final String TAG = getClass().getSimpleName();
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    protected AdSource adSource;
    protected AdRequest adRequest;
    public String positionId;
    protected String sourceId;
    protected String sessionId;
    protected int adType;
    public int priority;
    protected int weight;
    protected int bidType;
    protected int loadMode;
    protected double ecpm;
    protected int loadState = STATE_IDLE;
    protected long loadedTime;
    protected boolean used;
    protected boolean shown;
    protected boolean fromCache;
    protected boolean fromFallback;
    protected boolean disabled;
    protected Object owner;
    protected AdListenerHolder waterfall;
    protected AdLoaderHost loadController;
    protected AdLoader next;
    protected AdLoader previous;
    protected boolean bidding;
    public static final int BID_STATUS_WON = 5;
    // The outcome of this loader's last bid (BID_STATUS_WON when it won).
    public int bidStatus;
    protected boolean preloaded;
    protected int index;
    protected int flags;
    protected int expireMinutes;
    protected long cachedTime;
    protected LoaderData loaderData;
    // A native loader's loaded ad (null for the other kinds, and until a load succeeds).
    protected BaseNativeAd<?> nativeAd;
    protected final BidInfo bidInfo = new BidInfo();
    protected final AdPositionConfig positionConfig = new AdPositionConfig();
    // the chain reads and sets these directly: the price a bidding loader bid (null without a bid), its rank in the
    // waterfall and its load flags
    public Double bidPrice;
    public int rank;
    public boolean ready;
    public boolean cached;
    public boolean expired;
    public boolean active;
    public boolean loadStarted;
    public boolean loadSucceeded;


    public Context context;
    public Application application;
    public AdListener2 adListener;
    public AdContainer adContainer;
    public PositionConfigBean.PositionConfigItem positionConfigItem;
    // The entry's video sound setting: 0 keeps the network's default, 1 mutes, another value plays the sound.
    public int muteMode;

    public AdLoader() { }

    // A network loader for one entry of a position's config: positionId is the network's code id of the entry.
    public AdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener2 adListener, AdContainer adContainer, String positionId) {
        this.context = context;
        if (context != null && context.getApplicationContext() instanceof Application) {
            this.application = (Application) context.getApplicationContext();
        }
        this.adRequest = adRequest;
        this.adSource = adRequest;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adContainer = adContainer;
        this.positionId = positionId;
        if (positionConfigItem != null) {
            this.adType = positionConfigItem.getAdType();
            this.sourceId = positionConfigItem.getAdPlatform();
            this.ecpm = positionConfigItem.getEcpmPrice();
            this.muteMode = positionConfigItem.getMuted();
        }
    }

    public Context getContext() { return context; }
    public AdListener2 getAdListener() { return adListener; }
    public AdContainer getAdContainer() { return adContainer; }
    public PositionConfigBean.PositionConfigItem getPositionConfigItem() { return positionConfigItem; }

    // What each network loader does: ask its network for an ad (loadAd), show it (showAd), free it (destroy).
    protected void loadAd() {
        onLoadFailed("no ad network for " + getClass().getSimpleName());
        loadNext();
    }
    public void showAd(Activity activity) { }
    public void destroy() { }
    public boolean canShow() { return isReady(); }
    // The kind of ad this loader loads (splash, reward video, feed...); each network loader says.
    public AdSourceType getAdSourceType() { return null; }
    // Whether this loader's network takes part in bidding; such a loader starts with its bid (startBidding).
    public boolean supportsBidding() { return false; }
    protected void startBidding() { loadAd(); }
    // Whether a loaded ad of this loader may be kept for later.
    public boolean canPreload() { return true; }
    // The network's ad object read for the reports: its bid data, its extra data, its ad info (null when none).
    public Object getBiddingInfo() throws Throwable { return null; }
    public Object getExtraData() throws Throwable { return null; }
    public Object getAdInfo() throws Throwable { return null; }
    // After a won bid: the loader tells its network (win notice).
    public void reportFinish() { }

    // Bidding outcome: this loader won against / lost to the given loader.
    public void onWin(AdLoader other) { }
    public void onLose(AdLoader other) { }
    public void sendBiddingSuccess(AdLoader loser) { bidStatus = BID_STATUS_WON; onWin(loser); reportFinish(); }
    public void sendBiddingFail(AdLoader winner) { bidStatus = 0; onLose(winner); }

    // The network answered: the loader tells the chain through the listener it was given. A failed load records its
    // message (onLoadFailed) and hands on to the next loader of the chain (loadNext: the listener hears the failure).
    protected void markLoaded() { loadState = STATE_LOADED; loadedTime = System.currentTimeMillis(); extractReflectedFields(); }
    // After a load: a loader may copy what its network's ad object holds into its report record.
    public void extractReflectedFields() { }
    // Whether this loader's events go into the reports.
    public boolean shouldReport() { return true; }
    protected void notifyLoaded() { if (adListener != null) adListener.onAdLoaded(); }
    protected String failMessage;
    private boolean handedOn;
    protected void onLoadFailed(String message) {
        loadState = STATE_FAILED;
        failMessage = message;
        logStatus(message);
    }
    // A loader may write its failed load to the log (its network, type and source).
    public void logStatus(String message) { }
    protected void loadNext() {
        loadState = STATE_FAILED;
        if (handedOn) return;
        handedOn = true;
        if (adListener != null) adListener.onAdFailed(failMessage);
    }

    public AdSource getAdSource() { return adSource; }
    public AdRequest getAdRequest() { return adRequest; }
    public String getSourceName() { return adSource != null ? adSource.getSourceName() : null; }
    public String getSourceId() { return sourceId; }
    public String getPositionId() { return positionId; }
    public String getLoaderId() { return sourceId + "_" + positionId; }
    public String getSessionId() { return sessionId; }
    public String getSdkInfo() { return adSource != null ? adSource.getName() : null; }
    public int getSourceType() { return adSource != null ? adSource.getType() : 0; }
    public int getAdType() { return adType; }
    public int getPriority() { return priority; }
    public int getWeight() { return weight; }
    public int getBidType() { return bidType; }
    public boolean isBidding() { return bidding; }
    public int getLoadMode() { return loadMode; }
    public double getEcpm() { return ecpm; }
    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
    public BidInfo getBidInfo() { return bidInfo; }
    public AdPositionConfig getPositionConfig() { return positionConfig; }
    public LoaderData getLoaderData() { return loaderData; }
    public BaseNativeAd<?> getNativeAd() { return nativeAd; }
    public int getLoadState() { return loadState; }
    public long getLoadedTime() { return loadedTime; }
    public boolean isLoading() { return loadState == STATE_LOADING; }
    public boolean isLoaded() { return loadState == STATE_LOADED; }
    public boolean isReady() { return isLoaded() && !used; }
    public boolean canReuse() { return isReady() && !shown; }
    public boolean needsRequest() { return loadState == STATE_IDLE || loadState == STATE_FAILED; }
    public boolean isUsed() { return used; }
    public void markUsed() { used = true; }
    public boolean isShown() { return shown; }
    public boolean isCached() { return cached; }
    public boolean isFromCache() { return fromCache; }
    public boolean isFromFallback() { return fromFallback; }
    public boolean isDisabled() { return disabled; }
    public Object getOwner() { return owner; }
    // The controller that requested this loader (the app's AdLoadController), null before a request binds it.
    public AdLoadController getLoadController() { return loadController instanceof AdLoadController ? (AdLoadController) loadController : null; }
    // the waterfall (chain of loaders) this loader stands in
    public void setWaterfall(AdListenerHolder waterfall) { this.waterfall = waterfall; }
    public AdListenerHolder getWaterfall() { return waterfall; }

    // the loaders of one waterfall are linked in load order
    public AdLoader getNext() { return next; }
    public void setNext(AdLoader next) { this.next = next; }
    public AdLoader getPrevious() { return previous; }
    public void setPrevious(AdLoader previous) { this.previous = previous; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }

    public boolean isPreloaded() { return preloaded; }
    public void setPreload(boolean preload) { this.preloaded = preload; }
    public boolean isFailed() { return loadState == STATE_FAILED; }
    public boolean isExpired() { return expired; }
    public int getExpireMinutes() { return expireMinutes; }
    public long getCachedTime() { return cachedTime; }
    public void setCachedTime(long cachedTime) { this.cachedTime = cachedTime; }
    public boolean hasFlag(int flag) { return (flags & flag) != 0; }
    public void addFlag(int flag) { flags |= flag; }
    public void clearFlag(int flag) { flags &= ~flag; }

    // Starts loading; the network loaders answer through their listeners (the stand-in networks report no fill).
    public void startLoad() {
        loadState = STATE_LOADING;
        handedOn = false;
        if (supportsBidding()) startBidding(); else loadAd();
    }

    // Starts loading with the server's answer for this loader (a bid response).
    public void startLoad(JSONObject response) {
        applyResponse(response);
        startLoad();
    }

    // Loads again for another request of the same position: the loader takes the new controller and starts anew.
    public AdLoader reload(Activity activity, AdLoaderHost controller, Object container, String scene, Object callback) {
        this.loadController = controller;
        this.used = false;
        this.shown = false;
        startLoad();
        return this;
    }

    // Shows the loaded ad; nothing is shown until the loader has loaded.
    public void display(Activity activity, int flags, boolean markUsed) {
        if (!isLoaded()) return;
        shown = true;
        if (markUsed) used = true;
    }


    // ---- what the ad chain (AdLoadController, caches, waterfalls, bidding) reads and sets on a loader ----
    // The position config the loader was made for, its scene, its timeout and retry count, the text it logs.
    protected PositionConfigBean positionConfigBean;
    protected String sceneId;
    protected long timeout;
    protected int loadType;
    protected TimedText params;
    protected AdConfig adConfig;
    protected Object extra;
    protected JSONObject response;
    protected PlaceRangeResolver.ZoneRange zoneRange;
    protected AdLoader competitor;
    protected AdLoader bidCeiling;
    protected AdLoadController secondaryController;
    protected int status;
    protected int errorCode;
    protected boolean available = true;
    protected boolean selected;
    protected boolean preempted;
    protected boolean destroyed;
    protected boolean canceled;
    protected boolean requested;
    protected boolean pendingShow;
    public boolean handled;
    public boolean stale;
    // the ad id and the slot this loader was bound to from the cache (LoaderBinder), the load log
    public String boundId;
    public int boundSlot;
    public String loaderTag;
    public final StringBuilder loadLog = new StringBuilder();
    // when this loader's bid took place (the bidding chain records it)
    public final AdInfoStore infoStore = new AdInfoStore();

    public void setPositionConfig(PositionConfigBean bean) { this.positionConfigBean = bean; }
    public boolean isConfigured() { return positionConfigItem != null; }
    public void setListener(TimedText params) { this.params = params; }
    public TimedText getParams() { return params; }
    public AdContainer getListener() { return adContainer; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public void bindRequest(AdLoadController controller, String sceneId) { this.loadController = controller; this.sceneId = sceneId; }
    public void setSceneId(String sceneId) { this.sceneId = sceneId; }
    public void setLoadType(int loadType) { this.loadType = loadType; }
    public int getLoadCode() { return loadType; }
    public AdConfig getAdConfig() { return adConfig; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
    // A server answer for this loader (bid response): kept for the load; an answer without content is refused.
    public boolean applyResponse(JSONObject response) { this.response = response; return response != null && response.length() > 0; }
    public void attachResult(PlaceRangeResolver.ZoneRange range, Object unused) { this.zoneRange = range; }
    public PlaceRangeResolver.ZoneRange getZoneRange() { return zoneRange; }

    // Names the reports and logs use for this loader.
    public String getAdItem() { return positionConfigItem != null ? positionConfigItem.getAdId() : positionId; }
    public String getAlias() { return sourceId; }
    public String getCustomKey() { return boundId; }
    public String getCacheKey() { return sourceId + "_" + positionId + "_" + adType; }
    public String getDescription() { return getLoaderId() + " ecpm=" + ecpm + " state=" + loadState; }
    public String getDetail() { return getDescription(); }
    public String getSummary() { return getDescription(); }
    public String getLabel() { return getSourceName(); }
    public String getStatusText() { return "state=" + loadState + " status=" + status; }
    public String getTraceInfo() { return loadLog.toString(); }
    public String getStrategyName() { return sceneId; }
    public String getCurrencyType() { return positionConfigItem != null ? positionConfigItem.getAdPlatform() : null; }
    public int getAdStyle() { return adType; }
    public int getPosType() { return positionConfigBean != null ? positionConfigBean.getAdPositionType() : adType; }
    public int getLoaderType() { return adType; }
    public int getLevel() { return bidType; }
    public int getPosition() { return index; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getErrorCode() { return errorCode; }
    public void reportError(int code, String message) { this.errorCode = code; onLoadFailed(message); }
    public void setLoadState(int loadState) { this.loadState = loadState; }

    // Kinds of loader.
    public boolean isSplash() { return getAdSourceType() == AdSourceType.SPLASH; }
    public boolean isInterstitial() { return getAdSourceType() == AdSourceType.INTERACTION; }
    public boolean isPrimaryType() { return bidType == 0; }
    public boolean isSecondaryType() { return bidType == 1; }
    public boolean isServerBidding() { return bidding && bidType == 2; }
    public boolean isClientBidding() { return bidding && bidType != 2; }
    public boolean isBidEligible() { return supportsBidding() && !disabled; }
    public boolean isBidCached() { return bidding && cached; }
    public boolean isHighPriority() { return priority > 0; }
    public boolean isManagerLoader() { return loadController instanceof AdLoadController; }
    public boolean isRegistryLoader() { return owner instanceof AdLoaderRegistry; }
    public boolean isRegistry2Loader() { return owner instanceof AdLoaderRegistry2; }
    public boolean isAppendable() { return !disabled && available; }

    // Load state.
    public boolean isCompleted() { return loadState == STATE_LOADED || loadState == STATE_FAILED; }
    public boolean isRequested() { return requested || loadState != STATE_IDLE; }
    public boolean isCanceled() { return canceled; }
    public boolean isRetryable() { return loadState == STATE_FAILED && !canceled && !destroyed; }
    public boolean isDestroyed() { return destroyed; }
    public boolean isAlive() { return !destroyed && !expired; }
    public boolean isExcluded() { return disabled || !available; }
    public boolean isPendingShow() { return pendingShow; }
    public void setAvailable(boolean available) { this.available = available; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public void setPreempted(boolean preempted) { this.preempted = preempted; }
    public void setReadyFlag(boolean ready) { this.ready = ready; }
    public void setCached(boolean cached) { this.cached = cached; if (cached) cachedTime = System.currentTimeMillis(); }
    public void markCached() { setCached(true); }
    public void setUsed(boolean used) { this.used = used; }
    public void markPreload() { this.preloaded = true; }
    public void markStale() { this.stale = true; }
    public void prepareForCache() { this.used = false; this.shown = false; this.pendingShow = false; this.fromCache = true; }
    public void resetFailure() { if (loadState == STATE_FAILED) loadState = STATE_IDLE; errorCode = 0; failMessage = null; }
    public void resetLoader() { resetFailure(); loadState = STATE_IDLE; used = false; shown = false; ready = false; stale = false; }
    public void reset() { resetLoader(); }
    // The chain moved this loader: its ready flag is read again from its load state.
    public void notifyChanged() { ready = isReady(); }
    public int getReadyCount() { int n = 0; for (AdLoader l = this; l != null; l = l.next) if (l.isReady()) n++; return n; }
    public int getRetainCount() { return getReadyCount(); }
    public AdLoader getReadyLoader() { for (AdLoader l = this; l != null; l = l.next) if (l.isReady()) return l; return null; }
    public AdLoader getHeadNext() { return next; }
    public AdLoader getDelegate() { return this; }
    public AdLoadController getSecondaryController() { return secondaryController; }
    public void setSecondaryController(AdLoadController controller) { this.secondaryController = controller; }

    // Bidding: the loader this one competes with, and the loader whose price caps this one's bid.
    public void setCompetitor(AdLoader competitor) { this.competitor = competitor; }
    public AdLoader getCompetitor() { return competitor; }
    public void setBidCeiling(AdLoader ceiling) { this.bidCeiling = ceiling; }
    public AdLoader getBidCeiling() { return bidCeiling; }

    // Show paths: the loaded ad is shown through display(); a failed show is told to the controller's listener.
    public void show() { display(null, 0, true); }
    public void show(Activity activity, int flags) { display(activity, flags, true); }
    public void showNow() { pendingShow = false; display(null, 0, true); }
    public void showWith(AdLoader other) { if (other != null && other.isReady()) other.display(null, 0, true); else display(null, 0, true); }
    // The loader as another waterfall shows it (its layer and request id), telling the given listener: the loaded
    // network ad cannot be copied, so the loader itself is handed on, bound to the new controller.
    public AdLoader duplicate(Context context, AdLoadController controller, String layer, String requestId, AdConfig listener) {
        this.loadController = controller;
        this.sessionId = requestId;
        this.loaderTag = layer;
        if (listener != null) this.adListener = listener;
        return this;
    }
    public void preloadWith(AdLoader other) { markPreload(); if (other != null) other.markPreload(); }
    public void markFailed(AdLoadController controller, String message) { this.loadController = controller; onLoadFailed(message); }
    public void notifyShowFailed(AdLoadController controller, String message) { failMessage = message; if (adListener != null) adListener.onAdFailed(message); }
    public void reportSkip(AdLoadController controller, String slot) { loadLog.append("skip ").append(slot).append(';'); }

    // ---- what the network loaders read and override ----
    // the reward's extra data and the media extra the network passes back on a reward, set by the position's caller
    protected String customData;
    protected String mediaExtra;
    // a network's preloaded request id and the load's number in the sequence (CSJ bidding)
    protected String primeRit;
    protected int adloadSeq;
    protected boolean impressionReported;
    public String getCustomData() { return customData; }
    public void setCustomData(String customData) { this.customData = customData; }
    public String getMediaExtra() { return mediaExtra; }
    public void setMediaExtra(String mediaExtra) { this.mediaExtra = mediaExtra; }
    public int getRequestTimeout() { return (int) timeout; }
    public BidInfo getPriceInfo() { return bidInfo; }
    // whether the loader's network needs an activity to show (the loader says), whether its ad gives a reward
    public boolean hasActivity() { return false; }
    public boolean isRewarded() { return false; }
    public void setNativeAd(BaseNativeAd<?> nativeAd) { this.nativeAd = nativeAd; }
    // The show failed: the listener hears it.
    public void onShowFailed(String message) { failMessage = message; if (adListener != null) adListener.onAdFailed(message); }
    // The shown ad's impression is counted once.
    public void reportImpressions() { impressionReported = true; }

    // Taken into a preload pool: the loader counts as preloaded and starts its load when it has none yet.
    public void onAddedToPool() {
        preloaded = true;
        if (needsRequest()) startLoad();
    }

    public void stop() { if (loadState == STATE_LOADING) loadState = STATE_IDLE; }
    public void release() { stop(); destroy(); waterfall = null; loadController = null; loaderData = null; }
}
