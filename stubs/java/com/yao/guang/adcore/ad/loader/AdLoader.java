// Stand-in for com.yao.guang.adcore.ad.loader.AdLoader of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang):
// the base of the per-network loaders; holds one loader's state (source, position, price, load state) and the
// members the ad layer calls on it. It loads nothing itself: a network loader that extends it reports no fill.
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;

import unnamed.AdLoaderHost;
import unnamed.AdPositionConfig;
import unnamed.AdRequest;
import unnamed.AdSource;
import unnamed.BidInfo;
import unnamed.LoaderData;

public class AdLoader {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    protected AdSource adSource;
    protected AdRequest adRequest;
    protected String positionId;
    protected String sourceId;
    protected String sessionId;
    protected int adType;
    protected int priority;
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
    protected Object waterfall;
    protected AdLoaderHost loadController;
    protected AdLoader next;
    protected AdLoader previous;
    protected boolean bidding;
    protected boolean preloaded;
    protected int index;
    protected int flags;
    protected int expireMinutes;
    protected long cachedTime;
    protected LoaderData loaderData;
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
    @SuppressWarnings("unchecked")
    public <T extends AdLoaderHost> T getLoadController() { return (T) loadController; }
    public void setWaterfall(Object waterfall) { this.waterfall = waterfall; }
    @SuppressWarnings("unchecked")
    public <T> T getWaterfall() { return (T) waterfall; }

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

    // Starts loading; the network loaders answer through their listeners (the stand-in networks report no fill).
    public void startLoad() { loadState = STATE_LOADING; }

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

    public void stop() { if (loadState == STATE_LOADING) loadState = STATE_IDLE; }
    public void release() { stop(); waterfall = null; loadController = null; loaderData = null; }
}
