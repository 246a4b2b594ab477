/*
 * Keeps a doubly linked chain of ad loaders, from headLoader to lastLoader through
 * getNext/getPrevious, plus request fields copied once from an AdContext. Subclasses decide how
 * the chain starts, shows, refills and releases. Loaders join at the tail through appendLoader,
 * move to the front through addLoader, or replace the chain with a cached loader in tryShowLoader.
 * Removals go through unlinkLoader, which hands a loader to the holder that owns it. The selection
 * helpers rank ready loaders by priority, then weight, then index, and distributeBids turns a
 * price map into zone ranges that it attaches to the loaders and pushes up the parent chain.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 广告加载器链的基类
 */
public abstract class AdListenerHolder {

    /**
     * Set by distributeBids to the per-key range map, or to null when the price map it got was
     * empty. The same map instance is also stored on the holder passed there and on each of that
     * holder's parents.
     */
    public Map<String, PlaceRangeResolver.ZoneRange> priceMap;

    /**
     * Set only through setParent, which requires the exact same runtime class. destroy cascades up
     * through it, and refresh runs only on a holder whose parent is null.
     */
    public AdListenerHolder parent;
    public AdLoader lastLoader;
    /**
     * A null head means an empty chain, as reported by isQueueEmpty and isLeaf; most walks here
     * start from this field and follow getNext.
     */
    public AdLoader headLoader;
    // the layer (cache pool) name this chain reports its loaders under, whether it takes its loaders one after the
    // other without looking for a replacement, and the loader it is working on (null when none)
    public String layerName = "";
    public boolean sequential;
    public AdLoader currentLoader;
    /**
     * Set true by addLoader, and by tryShowLoader when it puts a cached loader at the head with no
     * pending loader.
     */
    public boolean started;
    public boolean loaded;
    public boolean nightMode;
    /**
     * When true, doLoadInBackground reports each load it starts to AdAnalytics.
     */
    public boolean enabled;
    public boolean silent;
    public boolean finished;
    /**
     * Read once from AdConfigManager at construction, so later config changes do not reach an
     * existing holder.
     */
    public boolean shouldRefresh;
    public boolean downloaded;
    public boolean verbose;
    /**
     * Set by destroy; nothing here clears it again.
     */
    public boolean destroyed;

    @Nullable
    public AdConfig listener;

    public long timeout;
    public int state;
    public String logPrefix;
    public String requestId;
    public String logTag;
    /**
     * When zero, distributeBids attaches a zone range to every loader in the chain.
     */
    public final int priority;
    public final Context appContext;
    public final String placementId;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread built
     * the holder; destroy empties its queue.
     */
    public final Handler mainHandler;
    public final AdLoadController adRequest;
    public final String adUnitId;
    @Nullable
    public final String coverUrl;
    public final int pageCount;
    private final int adType;
    public final AdContainer callback;
    public final String sourceName;

    public AdContext.Snapshot snapshot;
    /**
     * Grows with trace text from chain edits. validateLoaderChain sends its whole content with the
     * error it reports when it finds a loop.
     */
    public StringBuffer debugLog;
    public List<AdLoader> loaderList;


    /**
     * Copies the context's values into final fields. adRequest is assigned first because
     * sourceName and logPrefix both read it.
     */
    public AdListenerHolder(AdContext context) {
        this.adRequest = context.getChapter();
        this.requestId = context.getSummary();
        this.priority = context.getRevision();
        this.placementId = context.getTitle();
        this.adUnitId = context.getFileName();
        this.sourceName = adRequest.getSourceName();
        listener = context.getBookmark();
        callback = context.getProgress();
        appContext = context.getContext();
        adType = context.getVersion();
        snapshot = context.getSnapshot();
        state = context.getPosition();
        loaded = false;
        logPrefix = adRequest.getTag() + StringDecoder.decode("");
        loaderList = new ArrayList<>();
        shouldRefresh = AdConfigManager.getInstance2().shouldRefresh();
        debugLog = new StringBuffer();
        nightMode = context.isNightMode();
        downloaded = context.isDownloaded();
        coverUrl = context.getCoverUrl();
        pageCount = context.getPageCount();
        finished = false;
        // Created here rather than taken from the context, so each holder owns a handler whose
        // queue destroy can clear without touching other holders.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 耗时跟踪：阈值极大，实际上不会输出
    private static long timingStart() {
        return System.currentTimeMillis();
    }

    private static void timingEnd(long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881935L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Not called in this class; subclasses define it as the start of their own loading.
     */
    public abstract void onStart();

    public abstract void showAd(Activity activity, int position);

    /**
     * Called by refresh once the chain has validated and this holder has no parent.
     */
    public abstract void loadFromNetwork();

    public abstract void release();

    /**
     * peekLoader calls it with true and isHead with false, so what counts as the head is up to the
     * subclass.
     */
    public abstract AdLoader peekHead(boolean showImmediately);

    /**
     * Hook that doLoadAsync runs right after a loader's load has started and been marked.
     */
    public abstract void onAdded(AdLoader loader);

    /**
     * Hook that doLoadInBackground runs after the start and before the analytics report.
     */
    public abstract void prepareLoader(AdLoader loader);

    public abstract boolean canLoad();

    /**
     * Runs on the main thread through loadAsync. The loadStarted check makes repeat calls for the
     * same loader do nothing, so startLoad and onAdded happen at most once per loader through this
     * path.
     */
    private void doLoadAsync(AdLoader loader) {
        long startTime = timingStart();
        if (loader.loadStarted) {
            timingEnd(startTime);
            return;
        }
        loader.startLoad();
        loader.loadStarted = true;
        onAdded(loader);
        timingEnd(startTime);
    }

    /**
     * Same once-only guard as doLoadAsync, but it calls prepareLoader instead of onAdded. When
     * enabled is set, it also reports the load to AdAnalytics with the current time.
     */
    private void doLoadInBackground(AdLoader loader) {
        long startTime = timingStart();
        if (loader.loadStarted) {
            timingEnd(startTime);
            return;
        }
        loader.startLoad();
        loader.loadStarted = true;
        prepareLoader(loader);
        if (enabled) {
            AdAnalytics.getInstance().reportLoad(false,
                    loader.getPositionConfig().getAdSourceId(),
                    loader.getSessionId(),
                    loader.getPositionConfig().getSlotId(),
                    loader.getLoaderId(),
                    loader.getPositionId(),
                    loader.getPositionConfig().getAdSourceName(),
                    loader.getPositionConfig().getSequence(),
                    false,
                    System.currentTimeMillis());
        }
        timingEnd(startTime);
    }

    /**
     * Only the owning holder edits links. A loader whose owner is another holder is forwarded
     * there. A loader with no holder owner that still has links only gets a note in debugLog.
     */
    private void unlinkLoader(AdLoader loader, boolean release) {
        long startTime = timingStart();
        if (loader == null) {
            timingEnd(startTime);
            return;
        }
        // getOwner may return something that is not a holder; that case is treated the same as no
        // owner.
        AdListenerHolder owner = loader.getOwner() instanceof AdListenerHolder ? (AdListenerHolder) loader.getOwner() : null;
        if (owner == this) {
            AdLoader foundLoader = null;
            if (loader == headLoader) {
                foundLoader = loader;
            } else {
                AdLoader current = headLoader;
                while (current != null) {
                    if (current == loader) {
                        foundLoader = current;
                        break;
                    }
                    current = current.getNext();
                }
                if (foundLoader == headLoader) {
                    foundLoader = null;
                }
            }
            // Removing the head only moves headLoader forward, removing the tail moves lastLoader
            // back and cuts the old predecessor's next link, and a middle loader is spliced out on
            // both sides. The loader's own links are then cleared.
            if (foundLoader != null) {
                if (foundLoader == headLoader) {
                    headLoader = foundLoader.getNext();
                } else if (foundLoader == lastLoader) {
                    lastLoader = foundLoader.getPrevious();
                    if (foundLoader.getPrevious() != null) {
                        foundLoader.getPrevious().setNext(null);
                    }
                } else {
                    if (foundLoader.getPrevious() != null) {
                        foundLoader.getPrevious().setNext(foundLoader.getNext());
                    }
                    if (foundLoader.getNext() != null) {
                        foundLoader.getNext().setPrevious(foundLoader.getPrevious());
                    }
                }
                foundLoader.setPrevious(null);
                foundLoader.setNext(null);
            }
            // release runs whenever this holder owns the loader, even if the walk did not find it
            // in the chain.
            if (release) {
                loader.release();
            }
        } else if (owner != null) {
            owner.unlinkLoader(loader, release);
        } else if (loader.getPrevious() != null || loader.getNext() != null) {
            debugLog.append(StringDecoder.decode(""));
            debugLog.append(StringDecoder.decode(""));
        }
        timingEnd(startTime);
    }

    /**
     * The cascade goes up only: each parent's destroy in turn destroys its own parent, so the
     * whole ancestry is marked, while children are left as they are.
     */
    public void destroy() {
        long startTime = timingStart();
        destroyed = true;
        listener = null;
        if (parent != null) {
            parent.destroy();
        }
        // A null token removes every callback and message posted to this handler, including
        // pending main-thread work.
        mainHandler.removeCallbacksAndMessages(null);
        timingEnd(startTime);
    }

    public boolean isQueueEmpty() {
        long startTime = timingStart();
        boolean isEmpty = headLoader == null;
        timingEnd(startTime);
        return isEmpty;
    }

    public int getAdType() {
        long startTime = timingStart();
        int type = adType;
        timingEnd(startTime);
        return type;
    }

    public boolean isLoaderAvailable(AdLoader loader) {
        long startTime = timingStart();
        boolean isAvailable = loader.isReady();
        timingEnd(startTime);
        return isAvailable;
    }

    /**
     * Follows next links from the head until null, so it depends on the chain having no loop (see
     * hasCycle and validateLoaderChain).
     */
    public int countLoaders() {
        long startTime = timingStart();
        int count = 0;
        AdLoader current = headLoader;
        while (current != null) {
            current = current.getNext();
            count++;
        }
        timingEnd(startTime);
        return count;
    }

    /**
     * Points both ends at this one loader without unlinking the earlier members. A loader with no
     * owner goes through discardLoader, where unlinkLoader only writes a debugLog note; the ends
     * are then set again and the loader adopts this holder through setWaterfall.
     */
    public void insertHead(AdLoader loader) {
        long startTime = timingStart();
        debugLog.append(StringDecoder.decode(""));
        headLoader = loader;
        lastLoader = loader;
        if (loader.getOwner() == null) {
            debugLog.append(StringDecoder.decode(""));
            discardLoader(loader);
            headLoader = loader;
            lastLoader = loader;
            loader.setWaterfall(this);
        }
        timingEnd(startTime);
    }

    /**
     * The load itself is posted to the main thread, so the loader may not have started yet when
     * this returns.
     */
    public void loadAsync(AdLoader loader) {
        long startTime = timingStart();
        HandlerUtils.runOnMainThread(() -> doLoadAsync(loader), false);
        timingEnd(startTime);
    }

    public long getTimeout() {
        long startTime = timingStart();
        long timeoutValue = timeout;
        timingEnd(startTime);
        return timeoutValue;
    }

    public String getRequestId() {
        long startTime = timingStart();
        String id = requestId;
        timingEnd(startTime);
        return id;
    }

    // 所有加载器都处于激活状态且尚未就绪时返回 true
    public boolean isAllLoadersPending() {
        // An empty chain skips the loop and yields true.
        long startTime = timingStart();
        AdLoader current = headLoader;
        while (current != null) {
            if (!current.active) {
                timingEnd(startTime);
                return false;
            } else if (current.ready) {
                timingEnd(startTime);
                return false;
            } else {
                current = current.getNext();
            }
        }
        timingEnd(startTime);
        return true;
    }

    /**
     * Returns -1 for an empty chain, otherwise the number of steps from the head. A loader not in
     * the chain gets the chain length: for A, B, C, C gives 2 and an absent D gives 3.
     */
    public int indexOfLoader(AdLoader loader) {
        long startTime = timingStart();
        AdLoader current = headLoader;
        if (current == null) {
            timingEnd(startTime);
            return -1;
        }
        int index = 0;
        while (current != null && current != loader) {
            current = current.getNext();
            index++;
        }
        timingEnd(startTime);
        return index;
    }

    /**
     * Flag 8, which showLoader sets when a cache record matches, always gives type 605. Otherwise
     * type 503 is used when some loader has loaded or this is the last one, and -500 in any other
     * case. For example, hasAnyLoaded false and isLastLoader true give 503.
     */
    public AdSlotInfo findFailure(AdLoader loader, boolean hasAnyLoaded, boolean isLastLoader) {
        long startTime = timingStart();
        String message;
        int type;
        if (hasAnyLoaded) {
            if (loader.hasFlag(8)) {
                message = StringDecoder.decode("");
            } else {
                message = StringDecoder.decode("");
            }
        } else {
            message = StringDecoder.decode("");
        }
        if (loader.hasFlag(8)) {
            type = 605;
        } else if (hasAnyLoaded || isLastLoader) {
            type = 503;
        } else {
            type = -500;
        }
        AdSlotInfo errorEvent = new AdSlotInfo(type, message);
        timingEnd(startTime);
        return errorEvent;
    }

    /**
     * Returns true right away when the target is the head. Otherwise it expects a non-empty chain
     * and fails on any earlier loader that is inactive, or ready but not yet handled. The walk
     * stops at the chain's end or at a loader whose index is past the target's.
     */
    public boolean isHeadPrefixReady(AdLoader targetLoader) {
        long startTime = timingStart();
        AdLoader current = headLoader;
        while (current != targetLoader) {
            if (!current.active) {
                timingEnd(startTime);
                return false;
            }
            if (current.ready && !current.handled) {
                timingEnd(startTime);
                return false;
            }
            current = current.getNext();
            if (current == null || current.getIndex() > targetLoader.getIndex()) {
                break;
            }
        }
        timingEnd(startTime);
        return true;
    }

    public void setTimeout(long timeout) {
        long startTime = timingStart();
        this.timeout = timeout;
        timingEnd(startTime);
    }

    public void addObserver(Observer observer) {
        long startTime = timingStart();
        timingEnd(startTime);
    }

    // the loader chain loops back on itself
    public boolean hasCycle() {
        return AdLoaderCycleFinder.findCyclePair(headLoader) != null;
    }

    public boolean isFinished() {
        long startTime = timingStart();
        boolean done = finished;
        timingEnd(startTime);
        return done;
    }

    /**
     * The debug argument is passed as fetchLoader's showImmediately, with forceRefresh always
     * false.
     */
    public AdLoader pollLoader(boolean debug) {
        long startTime = timingStart();
        AdLoader loader = fetchLoader(debug, false);
        timingEnd(startTime);
        return loader;
    }

    /**
     * Only a root holder whose chain passes validateLoaderChain goes back to the network.
     * Validation may cut a looped chain before loading starts.
     */
    public void refresh() {
        long startTime = timingStart();
        if (parent == null && validateLoaderChain()) {
            AppLogger.debug(logPrefix, logTag + StringDecoder.decode(""));
            loadFromNetwork();
        }
        timingEnd(startTime);
    }

    /**
     * A null loader ranks below a non-null one, and two nulls give 0. After that it compares
     * priority, then weight, then index. Two non-null loaders never give 0: equal priority and
     * weight with index 2 against 2 gives -1. With priority 3 against 3 and weight 5 against 2,
     * the result is 1.
     */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        long startTime = timingStart();
        if (loader1 == null || loader2 == null) {
            if (loader1 != null && loader2 == null) {
                timingEnd(startTime);
                return 1;
            }
            if (loader1 == null && loader2 != null) {
                timingEnd(startTime);
                return -1;
            }
            timingEnd(startTime);
            return 0;
        }
        if (loader1.getPriority() != loader2.getPriority()) {
            if (loader1.getPriority() > loader2.getPriority()) {
                timingEnd(startTime);
                return 1;
            }
            timingEnd(startTime);
            return -1;
        }
        if (loader1.getWeight() != loader2.getWeight()) {
            if (loader1.getWeight() > loader2.getWeight()) {
                timingEnd(startTime);
                return 1;
            }
            timingEnd(startTime);
            return -1;
        }
        if (loader1.getIndex() > loader2.getIndex()) {
            timingEnd(startTime);
            return 1;
        }
        timingEnd(startTime);
        return -1;
    }

    public void reportLoader(String source, AdLoader loader) {
        long startTime = timingStart();
        AdLoadController.logEvent(source, loader.getLoaderId());
        timingEnd(startTime);
    }

    /**
     * The name of the result goes by the code: it is true when the cache already holds a record
     * for this loader under the alias. The loader is then marked with flag 8 and as cached.
     */
    public boolean showLoader(AdLoader loader) {
        long startTime = timingStart();
        boolean shown = false;
        String alias = loader.getPositionConfig().getAlias();
        // With fallback enabled and a fallback name set, the name is also written into the
        // loader's position config, so the change outlasts this call.
        if (FeatureConfig.isFallbackEnabled() && !TextUtils.isEmpty(AdCacheManager4.fallbackName)) {
            loader.getPositionConfig().setCategory2(AdCacheManager4.fallbackName);
            alias = AdCacheManager4.fallbackName;
        }
        if (!TextUtils.isEmpty(alias)) {
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getLabel() + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode(""));
            if (AdCacheManager4.checkRecord(loader.getLoaderId(), alias)) {
                AppLogger.warn(logPrefix, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + alias + StringDecoder.decode(""));
                loader.addFlag(8);
                loader.setCached(true);
                shown = true;
            } else {
                AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + alias + StringDecoder.decode(""));
            }
        }
        timingEnd(startTime);
        return shown;
    }

    public boolean isStarted() {
        long startTime = timingStart();
        boolean isStarted = started;
        timingEnd(startTime);
        return isStarted;
    }

    public AdListenerHolder getParent() {
        long startTime = timingStart();
        AdListenerHolder parentHolder = parent;
        timingEnd(startTime);
        return parentHolder;
    }

    public void loadInBackground(AdLoader loader) {
        long startTime = timingStart();
        HandlerUtils.runOnMainThread(() -> doLoadInBackground(loader), false);
        timingEnd(startTime);
    }

    /**
     * Links the loader after lastLoader, or makes it the head of an empty chain. It then adopts
     * the loader and sets its index to its position, as indexOfLoader counts it.
     */
    public void appendLoader(AdLoader loader) {
        long startTime = timingStart();
        debugLog.append(StringDecoder.decode("")).append(loader.getLoaderId()).append(StringDecoder.decode("")).append(loader.getIndex()).append(StringDecoder.decode(""));
        if (headLoader == null) {
            headLoader = loader;
        } else {
            lastLoader.setNext(loader);
            loader.setPrevious(lastLoader);
        }
        lastLoader = loader;
        loader.setWaterfall(this);
        loader.setIndex(indexOfLoader(loader));
        timingEnd(startTime);
    }

    public AdLoader findLoader(AdLoader existingLoader, boolean forceRefresh) {
        long startTime = timingStart();
        AdLoader loader = AdLoaderSelector.selectLoader(placementId, adRequest, existingLoader, forceRefresh);
        timingEnd(startTime);
        return loader;
    }

    /**
     * Same selector inputs as findLoader but asks for a ranked set, with the last argument fixed
     * at false.
     */
    public AdLoader[] findLoaders(AdLoader existingLoader, boolean forceRefresh) {
        long startTime = timingStart();
        AdLoader[] loaders = AdLoaderSelector.selectBestLoaders(placementId, adRequest, existingLoader, forceRefresh, false);
        timingEnd(startTime);
        return loaders;
    }

    public AdLoader peekLoader() {
        long startTime = timingStart();
        AdLoader head = peekHead(true);
        timingEnd(startTime);
        return head;
    }

    /**
     * The debugLog entry is written before unlinking, so it records the loader even when
     * unlinkLoader forwards it to another owner.
     */
    public void removeLoader(AdLoader loader, boolean release) {
        long startTime = timingStart();
        debugLog.append(StringDecoder.decode("")).append(loader.getLoaderId()).append(StringDecoder.decode("")).append(loader.getIndex()).append(StringDecoder.decode(""));
        unlinkLoader(loader, release);
        timingEnd(startTime);
    }

    /**
     * Compares against the subclass's peekHead(false), not against headLoader directly.
     */
    public boolean isHead(AdLoader loader) {
        long startTime = timingStart();
        boolean isHead = false;
        AdLoader head = peekHead(false);
        if (head != null && head == loader) {
            isHead = true;
        }
        timingEnd(startTime);
        return isHead;
    }

    public LoaderQueue getLoaderQueue() {
        long startTime = timingStart();
        timingEnd(startTime);
        return null;
    }

    /**
     * Includes both ends and stops at endLoader even if the chain loops past it, which is why
     * validateLoaderChain can use it on a chain with a loop. A null start writes nothing.
     */
    public void logRange(AdLoader startLoader, AdLoader endLoader) {
        long startTime = timingStart();
        AdLoader current = startLoader;
        while (current != null) {
            debugLog.append(current.getLoaderId());
            debugLog.append(StringDecoder.decode(""));
            if (current == endLoader) {
                current = null;
            } else {
                current = current.getNext();
            }
        }
        timingEnd(startTime);
    }

    public AdLoader fetchLoader(boolean showImmediately, final boolean forceRefresh) {
        long startTime = timingStart();
        AdLoader loader = adRequest.chooseLoader(showImmediately, forceRefresh);
        timingEnd(startTime);
        return loader;
    }

    /**
     * Among ready loaders it keeps the one with the highest priority, then the highest weight,
     * then the highest index, so the later loader wins a full tie. With A (priority 2, weight 1,
     * index 0) and B (priority 2, weight 1, index 3) both ready, the result is B. It returns null
     * for a null or empty list or when no loader is ready. The parameter hides the field of the
     * same name.
     */
    public AdLoader pickBestLoader(List<AdLoader> loaderList) {
        long startTime = timingStart();
        AdLoader bestLoader = null;
        if (loaderList == null || loaderList.size() == 0) {
            timingEnd(startTime);
            return null;
        }
        for (AdLoader loader : loaderList) {
            if (loader.ready
                    && (bestLoader == null
                    || bestLoader.getPriority() < loader.getPriority()
                    || (bestLoader.getPriority() == loader.getPriority()
                    && (bestLoader.getWeight() < loader.getWeight()
                    || (bestLoader.getWeight() == loader.getWeight()
                    && bestLoader.getIndex() < loader.getIndex())))))
                bestLoader = loader;
        }
        timingEnd(startTime);
        return bestLoader;
    }

    public boolean isLoaded() {
        long startTime = timingStart();
        boolean isLoaded = loaded;
        timingEnd(startTime);
        return isLoaded;
    }

    // 检查链上的加载器是否都可用；发现环路时断开链表并上报
    public boolean validateLoaderChain() {
        // An unavailable loader returns false at once, even before a loop is found. When a loader
        // comes up a second time, the chain is cut at that loader's previous link, the loop is
        // reported with debugLog, and the method still returns true.
        long startTime = timingStart();
        AdLoader current = headLoader;
        Set<AdLoader> seen = new HashSet<>();
        while (current != null) {
            if (!isLoaderAvailable(current)) {
                timingEnd(startTime);
                return false;
            }
            if (seen.contains(current)) {
                debugLog.append(StringDecoder.decode(""));
                logRange(headLoader, current);
                debugLog.append(StringDecoder.decode(""));
                AdLoader prev = current.getPrevious();
                if (prev != null) {
                    prev.setNext(null);
                }
                SignalReporter.reportError(current.getPositionConfig(), 1, debugLog.toString());
                current = null;
            } else {
                seen.add(current);
                current = current.getNext();
            }
        }
        timingEnd(startTime);
        return true;
    }

    public String getPlacementId() {
        long startTime = timingStart();
        String id = placementId;
        timingEnd(startTime);
        return id;
    }

    /**
     * Only the request's ad key changes, and it takes this holder's requestId.
     */
    public void onLoaderReady(AdLoader loader) {
        long startTime = timingStart();
        getAdRequest().setAdKey(requestId);
        timingEnd(startTime);
    }

    /**
     * Only the error callback is used, and a destroyed holder (null listener) drops the event.
     */
    public void deliverResult(AdSlotInfo event) {
        long startTime = timingStart();
        if (listener == null) {
            timingEnd(startTime);
            return;
        }
        listener.onAdError(event);
        timingEnd(startTime);
    }

    /**
     * The name of the result goes by the code: it is the first loader that is not active, or null
     * when every loader is active or the chain is empty.
     */
    public AdLoader findFirstPending() {
        long startTime = timingStart();
        AdLoader current = headLoader;
        while (true) {
            if (current == null) {
                current = null;
                break;
            } else if (!current.active) {
                break;
            } else {
                current = current.getNext();
            }
        }
        timingEnd(startTime);
        return current;
    }

    public void distributeBids(Map<String, Double> map, AdListenerHolder holder) {
        long startTime = timingStart();

        Map<String, PlaceRangeResolver.ZoneRange> resultMap = null;
        double avgPrice = 0.0d;
        double maxPrice = 0.0d;
        PlaceRangeResolver.ZoneRange targetResult = null;
        String bestAdKey = StringDecoder.decode("");
        AdLoadController.StatsBuilder requestFlag = new AdLoadController.StatsBuilder(adRequest);

        if (map.size() > 0) {
            resultMap = new HashMap<>();
            avgPrice = 0.0d;
            int priceCount = 0;
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                double price = entry.getValue().doubleValue();
                String key = entry.getKey();
                if (price >= 0.0d) {
                    priceCount++;
                    if (maxPrice < price) {
                        bestAdKey = key;
                        maxPrice = price;
                    }
                    avgPrice += price;
                }
            }
            if (avgPrice > 0.0d) {
                avgPrice /= priceCount;
            }
            // This writes into the caller's map, so the second loop also builds a range for the
            // added average entry.
            map.put(StringDecoder.decode(""), Double.valueOf(avgPrice));
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                String key = entry.getKey();
                // The renamed key is used only in the log text; lookup and storage still use the
                // entry's own key.
                if (StringDecoder.decode("").equals(key)) {
                    key = StringDecoder.decode("");
                }
                PlaceRangeResolver.ZoneRange result = null;
                if (holder != null) {
                    double price = entry.getValue().doubleValue();
                    boolean isDefault = false;
                    // A negative price is looked up at maxPrice instead, and its range is later
                    // named after bestAdKey; in the example above, c is looked up at 4.0.
                    if (price < 0.0d) {
                        isDefault = true;
                        price = maxPrice;
                    }
                    AppLogger.info(logPrefix, logTag + StringDecoder.decode("")
                            + coverUrl + StringDecoder.decode("") + key + StringDecoder.decode("") + price + StringDecoder.decode(""));
                    result = PlaceRangeResolver.findBestMatch(pageCount, coverUrl, adType, price, entry.getKey());
                    if (targetResult == null || entry.getKey().equals(bestAdKey)) {
                        targetResult = result;
                    }
                    if (result == null) {
                        AppLogger.warn(logPrefix, logTag + StringDecoder.decode("")
                                + coverUrl + StringDecoder.decode("") + key + StringDecoder.decode("") + price + StringDecoder.decode(""));
                        // When no range matches, a config refresh is requested for the holder's
                        // placement.
                        AdConfigManager.getInstance2().requestRefresh(holder.getPlacementId());
                    } else {
                        // Every matched range carries the same summary: lower holds the maximum,
                        // upper the average and key the best key, so 4.0, 3.0 and b in the
                        // example.
                        result.lower = maxPrice;
                        result.upper = avgPrice;
                        result.key = bestAdKey;
                        if (isDefault) {
                            result.name = bestAdKey;
                        }
                        AppLogger.info(logPrefix, logTag + StringDecoder.decode("")
                                + coverUrl + StringDecoder.decode("") + key + StringDecoder.decode("") + price + StringDecoder.decode("") + result.describe());
                        requestFlag.addRange(result);
                    }
                }
                resultMap.put(entry.getKey(), result);
            }
            if (priority == 0) {
                // Loaders are matched by source id. A loader with no range gets a fresh one built
                // from the same summary values.
                for (AdLoader current = headLoader; current != null; current = current.getNext()) {
                    PlaceRangeResolver.ZoneRange attachResult = resultMap.get(current.getSourceId());
                    if (attachResult == null) {
                        attachResult = PlaceRangeResolver.ZoneRange.of(coverUrl, maxPrice, avgPrice, bestAdKey);
                    }
                    current.attachResult(attachResult, null);
                }
            }
        }
        priceMap = resultMap;
        if (targetResult == null) {
            targetResult = PlaceRangeResolver.ZoneRange.of(coverUrl, maxPrice, avgPrice, bestAdKey);
        }
        if (getAdRequest() != null) {
            getAdRequest().applyZoneRange(requestId, targetResult);
        }
        // The holder passed in and each of its parents get the same map. Only the parents are
        // checked for RewardAdBase, because current moves to the parent before the check.
        AdListenerHolder current = holder;
        while (current != null) {
            current.priceMap = resultMap;
            current = current.parent;
            if (current instanceof RewardAdBase) {
                ((RewardAdBase) current).adResult = targetResult;
            }
        }
        timingEnd(startTime);
    }

    /**
     * Same as removeLoader with release set.
     */
    public void discardLoader(AdLoader loader) {
        long startTime = timingStart();
        removeLoader(loader, true);
        timingEnd(startTime);
    }

    public int getPriorityValue() {
        long startTime = timingStart();
        int value = priority;
        timingEnd(startTime);
        return value;
    }

    /**
     * Demands an identical runtime class, so a subclass instance is rejected as well as an
     * unrelated type.
     */
    public void setParent(AdListenerHolder holder) {
        long startTime = timingStart();
        if (holder.getClass() != getClass()) {
            IllegalArgumentException ex = new IllegalArgumentException(StringDecoder.decode(""));
            timingEnd(startTime);
            throw ex;
        }
        parent = holder;
        timingEnd(startTime);
    }

    public AdLoader createLoader(String type, int index) {
        long startTime = timingStart();
        AdLoader loader = adRequest.createLoader(type, requestId, index);
        timingEnd(startTime);
        return loader;
    }

    public boolean isEnabled() {
        long startTime = timingStart();
        boolean isEnabled = enabled;
        timingEnd(startTime);
        return isEnabled;
    }

    /**
     * Only the head loader's release is called, and only headLoader is reset, after which
     * isQueueEmpty and isLeaf report an empty chain.
     */
    public void clearLoaders(boolean release) {
        long startTime = timingStart();
        if (headLoader == null) {
            timingEnd(startTime);
            return;
        }
        if (release) {
            headLoader.release();
        }
        headLoader = null;
        timingEnd(startTime);
    }

    /**
     * False when there is no request; otherwise the request decides for this requestId.
     */
    public boolean isChildReady() {
        long startTime = timingStart();
        boolean ready = getAdRequest() != null && getAdRequest().isPositionReady(requestId);
        timingEnd(startTime);
        return ready;
    }

    /**
     * Does anything only when the request's state flag 1 is set. It returns true only when it put
     * a cached loader at the head. A cached loader from another controller takes over either when
     * there is no pending loader, or when the pending one has lower priority, in which case the
     * pending one is discarded first. With no cached loader, the reporter's loader takes over only
     * when nothing is pending and the bottom ad pool allows the position.
     */
    public boolean tryShowLoader(AdLoader pendingLoader) {
        long startTime = timingStart();
        AdLoadController request = adRequest;
        if (request != null) {
            if (!request.isStateFlag1Set()) {
                AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
            } else {
                // A cached loader that belongs to this same controller only leads to a log line,
                // and the method falls through to return false.
                AdLoader cachedLoader = AdCacheManager.getTracker().obtainLoader(request.getStateFlagsLabel(), request.getLogTag(), request.getKey(), false);
                if (cachedLoader != null) {
                    if (cachedLoader.getLoadController() != adRequest) {
                        AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
                        if (pendingLoader == null) {
                            AdLoader backupLoader = AdCacheManager.getTracker().findLoader(request.getStateFlagsLabel(), request.getLogTag(), request.getKey());
                            if (backupLoader != null) {
                                AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
                                debugLog.append(StringDecoder.decode(""));
                                insertHead(backupLoader);
                                started = true;
                                timingEnd(startTime);
                                return true;
                            }
                        } else if (pendingLoader.getPriority() < cachedLoader.getPriority()) {
                            AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
                            AdLoader backupLoader = AdCacheManager.getTracker().findLoader(request.getStateFlagsLabel(), request.getLogTag(), request.getKey());
                            if (backupLoader != null) {
                                debugLog.append(StringDecoder.decode(""));
                                // The pending loader is unlinked before it is reported and copied
                                // to its controller's cache, so the copy no longer carries links
                                // into this chain.
                                discardLoader(pendingLoader);
                                reportLoader(sourceName, pendingLoader);
                                if (pendingLoader.getLoadController() != null) {
                                    pendingLoader.getLoadController().copyToCache(pendingLoader.getPositionId(), pendingLoader);
                                }
                                debugLog.append(StringDecoder.decode(""));
                                // Unlike the other two takeover branches, this one does not set
                                // started.
                                insertHead(backupLoader);
                                timingEnd(startTime);
                                return true;
                            }
                        }
                    } else {
                        AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
                    }
                } else {
                    AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
                    // The permission check runs before the pending check, so a refusal is logged
                    // even when a pending loader is present.
                    boolean userAllowed = BottomAdPoolManager.getInstance().isAllowedForPosition(request.getLogTag(), AdConfigCache.getPositionConfig(request.getLogTag()));
                    if (pendingLoader == null && userAllowed) {
                        AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
                        AdLoader recordLoader = AdCacheManager.getReporter().getLoader(request.getStateFlagsString());
                        if (recordLoader != null) {
                            AppLogger.info(logPrefix, logTag + StringDecoder.decode("") + recordLoader.getLoaderId() + StringDecoder.decode("") + recordLoader.getStatusText());
                            debugLog.append(StringDecoder.decode(""));
                            insertHead(recordLoader);
                            started = true;
                            timingEnd(startTime);
                            return true;
                        }
                    } else if (!userAllowed) {
                        AppLogger.debug(logPrefix, StringDecoder.decode("") + request.getLogTag() + StringDecoder.decode(""));
                    }
                }
            }
        }
        timingEnd(startTime);
        return false;
    }

    /**
     * Restarts the loader directly through startLoad, not through the loadStarted guard. It does
     * so only for a loader of this request id with error code 0, and only while state flag 1 is
     * set. requestId must be non-null for the equals call.
     */
    public void checkLoaderRefresh(@Nullable AdLoader loader) {
        long startTime = timingStart();
        if (loader != null
                && getRequestId().equals(loader.getPositionId())
                && loader.getErrorCode() == 0) {
            AdLoadController request = adRequest;
            if (request != null && request.isStateFlag1Set()) {
                loader.startLoad();
            }
        }
        timingEnd(startTime);
    }

    public AdLoadController getAdRequest() {
        long startTime = timingStart();
        AdLoadController request = adRequest;
        timingEnd(startTime);
        return request;
    }

    /**
     * Moves the loader to the front: unlinkLoader without release detaches it from whichever chain
     * owns it, then it is linked before the current head. The loader ends with index 0. For the
     * chain B, C, calling addLoader on C gives C, B with B as lastLoader.
     */
    public void addLoader(AdLoader loader) {
        long startTime = timingStart();
        debugLog.append(StringDecoder.decode("")).append(loader.getLoaderId()).append(StringDecoder.decode("")).append(loader.getIndex()).append(StringDecoder.decode(""));
        if (loader == headLoader) {
            timingEnd(startTime);
            return;
        }
        debugLog.append(StringDecoder.decode(""));
        removeLoader(loader, false);
        if (headLoader != null) {
            headLoader.setPrevious(loader);
            loader.setNext(headLoader);
            // An old head with no next was the only member, so it becomes the tail behind the new
            // head.
            if (headLoader.getNext() == null) {
                lastLoader = headLoader;
            }
        } else {
            loader.setPrevious(null);
            loader.setNext(null);
            lastLoader = loader;
        }
        headLoader = loader;
        started = true;
        loader.setWaterfall(this);
        loader.setIndex(indexOfLoader(loader));
        timingEnd(startTime);
    }

    public boolean isSilent() {
        long startTime = timingStart();
        boolean isSilent = silent;
        timingEnd(startTime);
        return isSilent;
    }

    /**
     * The listener gets a 515 error before the null check on the loader, so a null loader still
     * yields the callback but no SignalReporter report, whose stats are null when there is no
     * request.
     */
    public void reportFailure(AdLoader loader) {
        long startTime = timingStart();
        AdSlotInfo errorEvent = new AdSlotInfo();
        errorEvent.setType(515);
        errorEvent.setName(StringDecoder.decode(""));
        deliverResult(errorEvent);
        if (loader == null) {
            timingEnd(startTime);
            return;
        }
        AdPositionConfig eventRecord = loader.getPositionConfig();
        AdLoadController request = adRequest;
        SignalReporter.reportAdRequest(eventRecord, request != null ? request.getLoaderStats() : null, 515, StringDecoder.decode(""));
        timingEnd(startTime);
    }

    // The chain's first two loaders: the one it would show and the one behind it.
    public LoaderPair getLoaderPair() {
        AdLoader primary = headLoader;
        return new LoaderPair(primary, primary != null ? primary.getNext() : null);
    }

    // A chain with no loaders under it.
    public boolean isLeaf() { return headLoader == null; }
}
