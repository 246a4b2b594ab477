/*
 * Coordinates staged preloading of an ad loader queue ordered by priority, and picks the first
 * loaded bidding loader as the winner. A background pass chooses a priority range and hands each
 * unrequested loader in it to a channel, arming a timeout for each loader on the main-thread
 * handler. A timeout or an enqueue posts a log message; while no winner exists, that message posts
 * a load-next message, which schedules another pass. Once processQueue picks a winner it sets the
 * started flag, and after that passes and messages only log. setLoaderQueue must be called before
 * start, because every pass iterates the queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPreloadManager implements PreloadController {
    /**
     * These values match the arg1 codes that enqueueLoad puts on log messages: 2 for a manual
     * request and 1 otherwise.
     */
    private static final int MODE_FORCE = 2;
    private static final int MODE_NORMAL = 1;
    /**
     * These values match the what codes the handler switches on; the switch and the senders use
     * the literal numbers.
     */
    private static final int MSG_LOAD_NEXT = 3;
    private static final int MSG_LOAD_TIMEOUT = 4;
    private static final int MSG_LOG = 2;
    /**
     * start passes this as its priority hint, meaning no particular priority.
     */
    private static final int NO_INDEX = -1;
    private final BaseAdManager config;
    public final Handler handler;
    /**
     * Set while a background pass is queued or running, so only one pass runs at a time;
     * runLoadTask clears it in its finally block.
     */
    private final AtomicBoolean isScheduling;
    private final AdStrategySelector channelFactory;
    /**
     * Every method below scans this list in order, and selectLoadRange treats the last item's
     * priority as the highest, so the list is expected in ascending priority.
     */
    public List<AdItem> loaderQueue;
    private String logPrefix;
    private String debugTag;
    private String appId;
    /**
     * Records that scheduleLoadTask was called while a pass was already in flight, so runLoadTask
     * can post one follow-up pass after it finishes.
     */
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    /**
     * Ids of loaders already passed to enqueueLoad; repeat calls are ignored until reset or
     * destroy clears the set.
     */
    public final Set<String> requestedKeys;
    private String lastMessage;
    /**
     * Becomes true once processQueue picks a winner or markStarted is called; nothing in this
     * class sets it back to false.
     */
    private final AtomicBoolean started;

    public AdPreloadManager(BaseAdManager config) {
        this.config = config;
        this.isScheduling = new AtomicBoolean(false);
        this.started = new AtomicBoolean(false);
        this.requestedKeys = new HashSet<>();
        // Bound to the main looper, so all message handling runs in order on the main thread,
        // while range selection runs in the background.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                switch (message.what) {
                    case 2:
                        handleLogMsg(message);
                        return;
                    case 3:
                        handleLoadNextMsg(message);
                        return;
                    case 4:
                        handleTimeoutMsg(message);
                        return;
                    default:
                        return;
                }
            }

            // arg1 of 2 marks a manual request, whose priority in arg2 is carried forward as the
            // hint; any other value gives a hint of -1. With no winner yet, the key and hint go
            // into a load-next message, so each enqueue leads to another scheduling attempt.
            void handleLogMsg(Message msg) {
                boolean hasLastMessage = false;
                if (msg.arg1 == 2) {
                    hasLastMessage = true;
                }
                int lastMessageIndex;
                if (hasLastMessage) {
                    lastMessageIndex = msg.arg2;
                } else {
                    lastMessageIndex = -1;
                }
                String key = (String)msg.obj;
                if (started.get()) {
                    String logs = TextCodec.decode("") + key + TextCodec.decode("") + TextCodec.decode(hasLastMessage ? "" : "");
                    AppLogger.info(appId, logPrefix + logs + TextCodec.decode(""));
                    // A winner is already chosen, so the only work left is clearing any refresh
                    // the config is holding.
                    flushPending();
                } else {
                    Message nextMsg = obtainMessage(MSG_LOAD_NEXT, lastMessageIndex, 0, key);
                    nextMsg.sendToTarget();
                }
            }

            // The message object is the loader whose timeout fired; performLoad then records it as
            // requested and re-checks the queue.
            void handleTimeoutMsg(Message message) {
                AdLoader loader = (AdLoader)message.obj;
                dispatchLoad(AdPreloadManager.this, loader);
            }

            void handleLoadNextMsg(Message msg) {
                String message = null;
                if (msg.obj != null) {
                    message = (String)msg.obj;
                }
                int rank = msg.arg1;
                // Scheduling happens only while config.enabled is false; when it is true the
                // message is dropped. The rank only feeds the log text in scheduleLoadTask and
                // runLoadTask.
                if (!config.enabled) {
                    scheduleLoadTask(message, rank);
                }
            }
        };
        this.channelFactory = new AdStrategySelector();
    }

    private Handler getHandler() {
        Handler handler = this.handler;
        return handler;
    }

    private void scheduleTimeout(AdLoader loader) {
        Handler handler = getHandler();
        // The loader itself is the message object, so cancelTimeout can remove exactly this
        // loader's timeout with removeMessages(4, loader).
        handler.sendMessageDelayed(handler.obtainMessage(4, loader), this.config.timeout);
    }

    /**
     * Order matters: the loader is started, then recorded as requested, which also posts a log
     * message. Next processQueue gets the chance to pick a winner, and only then does the config
     * show the loader.
     */
    private void performLoad(AdLoader loader) {
        AppLogger.verbose(appId, logPrefix + TextCodec.decode("") + loader.getLoaderId() + TextCodec.decode(""));
        loader.startLoad();
        enqueueLoad(loader, false);
        processQueue(loader);
        AppLogger.debug(appId, logPrefix + TextCodec.decode(""));
        config.showLoader2(loader);
    }

    /**
     * Runs on a background thread. If a winner exists it only logs; otherwise it loads the range
     * from selectLoadRange. The finally block clears isScheduling on every path, including the
     * early returns.
     */
    private void runLoadTask(String reason, int maxPriority) {
        try {
            if (started.get()) {
                if (AppLogger.isEnabled()) {
                    boolean hasMaxPriority = maxPriority > 0;
                    String logs = TextCodec.decode("") + reason + TextCodec.decode("") + TextCodec.decode(hasMaxPriority ? "" : "");
                    AppLogger.info(appId, logPrefix  + logs + TextCodec.decode(""));
                }
                return;
            }
            int[] range = selectLoadRange();
            if (range == null) {
                return;
            }
            loadPriorityRange(range[0], range[1]);
            AppLogger.info(appId, logPrefix + TextCodec.decode("") + reason + TextCodec.decode(""));
        } finally {
            isScheduling.compareAndSet(true, false);
        }
        // Only reached after a range was loaded; the early returns above leave pendingRefresh as
        // it is. A pending request becomes one load-next message with a -1 hint and a null reason,
        // which ends in scheduleLoadTask on the main thread.
        if (pendingRefresh.compareAndSet(true, false)) {
            if (started.get()) {
                return;
            }
            AppLogger.info(appId, logPrefix + TextCodec.decode(""));
            handler.obtainMessage(3, -1, 0, null).sendToTarget();
        }
    }

    public static String getLogPrefix(AdPreloadManager g) {
        return g.logPrefix;
    }

    /**
     * Returns the priority of the first queue item whose loader is bidding, loaded and not
     * expired, or -1 when there is none; unlike processQueue, it does not check the requested
     * flag.
     */
    private int findReadyPriority() {
        for (AdItem item : this.loaderQueue) {
            AdLoader loader = item.loader;
            if (loader.isBidding() && loader.isLoaded() && !loader.isExpired()) {
                AppLogger.debug(appId, logPrefix + TextCodec.decode("") + item.loader.getSourceName() + TextCodec.decode("") + item.priority + TextCodec.decode(""));
                return item.priority;
            }
        }
        return -1;
    }

    private boolean isLogEnabled() {
        return AppLogger.isEnabled();
    }

    public static void dispatchLoad(AdPreloadManager g, AdLoader loader) {
        g.performLoad(loader);
    }

    /**
     * Only the timeout message whose object is this loader is removed; other loaders' timeouts
     * stay armed.
     */
    private void cancelTimeout(AdLoader loader) {
        getHandler().removeMessages(4, loader);
    }

    public static String getTag(AdPreloadManager g) {
        return g.appId;
    }

    public static AtomicBoolean getStartedFlag(AdPreloadManager g) {
        return g.started;
    }

    @Override
    public void destroy() {
        // Drops all pending messages, armed timeouts included, and forgets requested ids; with the
        // queue set to null, processQueue returns true at once.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.requestedKeys.clear();
        this.loaderQueue = null;
    }

    @Override
    public boolean comparePriority(AdLoader first, AdLoader second) {
        if (first.priority == second.priority) {
            int index = 0;
            int firstIndex = 0;
            int secondIndex = 0;
            for (AdItem item : this.loaderQueue) {
                index++;
                if (item.loader == first) {
                    firstIndex = index;
                } else if (item.loader == second) {
                    secondIndex = index;
                }
                if (firstIndex > 0 && secondIndex > 0) {
                    break;
                }
            }
            return firstIndex > secondIndex;
        }
        return first.priority > second.priority;
    }

    /**
     * Both bounds are inclusive. Items already requested are only logged. Any other item is marked
     * requested and given a timeout only when its channel accepts it, so an item the channel
     * refuses is offered again on a later pass.
     */
    public void loadPriorityRange(int fromPriority, int toPriority) {
        for (AdItem item : this.loaderQueue) {
            if (item.priority >= fromPriority && item.priority <= toPriority) {
                if (item.requested.get()) {
                    if (AppLogger.isEnabled()) {
                        String adType = buildStatus(item.loader);
                        AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + item.loader.getLoaderId() + TextCodec.decode("") + item.priority + TextCodec.decode("") + adType + TextCodec.decode(""));
                    }
                } else {
                    AdChannel channel = getChannel(item.loader);
                    if (channel.addLoader(item.loader)) {
                        this.config.getPreloadState().setStatus(this.config.stateRequesting);
                        item.requested.set(true);
                        scheduleTimeout(item.loader);
                        AppLogger.info(this.appId, this.logPrefix + TextCodec.decode("") + item.loader.getLoaderId() + TextCodec.decode("") + item.priority + TextCodec.decode("") + channel.getChannelName() + TextCodec.decode(""));
                    } else {
                        AppLogger.debug(this.appId, this.logPrefix + TextCodec.decode("") + item.loader.getLoaderId() + TextCodec.decode("") + item.priority + TextCodec.decode("") + channel.getChannelName() + TextCodec.decode(""));
                    }
                }
            }
        }
    }

    @Override
    public boolean isStarted() {
        return this.started.get();
    }

    @Override
    public void reset() {
        // Unlike destroy, this keeps the queue and the started flag, so a later pass can still
        // request items not yet marked requested.
        this.requestedKeys.clear();
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestLoad(AdLoader loader, boolean manual) {
        enqueueLoad(loader, manual);
    }

    @Override
    public void markStarted() {
        this.started.set(true);
    }

    @Override
    public void setLastMessage(String message) {
        this.lastMessage = message;
    }

    @Override
    public void setLoaderQueue(List<AdItem> queue) {
        this.loaderQueue = queue;
    }

    @Override
    public void start() {
        scheduleLoadTask(null, NO_INDEX);
    }

    /**
     * The first caller flips isScheduling and runs runLoadTask in the background. A caller
     * arriving meanwhile only sets pendingRefresh, so any number of such calls collapse into one
     * follow-up pass.
     */
    public void scheduleLoadTask(final String reason, final int maxPriority) {
        if (this.isScheduling.compareAndSet(false, true)) {
            if (AppLogger.isEnabled() && !TextUtils.isEmpty(reason)) {
                boolean hasMaxPriority = maxPriority > 0;
                String logs = hasMaxPriority ? (TextCodec.decode("") + maxPriority + TextCodec.decode("")) : TextCodec.decode("");
                AppLogger.info(this.appId, this.logPrefix + TextCodec.decode("") + reason + TextCodec.decode("") + logs);
            }
            HandlerUtils.executeInBackground(new Runnable() {
                @Override
                public void run() {
                    runLoadTask(reason, maxPriority);
                }
            });
        } else {
            if (AppLogger.isEnabled() && !TextUtils.isEmpty(reason)) {
                boolean hasMaxPriority = maxPriority > 0;
                String logs = hasMaxPriority ? (TextCodec.decode("") + maxPriority + TextCodec.decode("")) : TextCodec.decode("");
                AppLogger.info(this.appId, this.logPrefix + TextCodec.decode("") + reason + TextCodec.decode("") + logs);
            }
            this.pendingRefresh.set(true);
        }
    }

    @Override
    public boolean processQueue(AdLoader triggered) {
        String tag = triggered != null ? triggered.getLoaderId() : "";
        if (isLogEnabled()) {
            AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + tag + TextCodec.decode(""));
        }
        if (this.loaderQueue == null || this.loaderQueue.size() == 0 || this.started.get()) {
            if (isLogEnabled()) {
                AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + tag + TextCodec.decode(""));
            }
            return true;
        }
        AdItem selected = null;
        // once an item is not requested or not bidding, stop at the next priority level
        boolean encounteredUnready = false;
        int prev = 0;
        // The first item that is requested, bidding and loaded becomes the winner; requested
        // bidding items still loading are passed over. Example with priorities 1, 1, 2: if the
        // second item is unrequested and none is loaded, the scan stops on reaching priority 2.
        // prev starts at 0 harmlessly, since it is read only after an iteration has set it.
        Iterator<AdItem> it = this.loaderQueue.iterator();
        while (it.hasNext()) {
            AdItem item = it.next();
            int priority = item.priority;
            if (encounteredUnready) {
                if (isLogEnabled()) {
                    AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + prev + TextCodec.decode(""));
                }
                if (prev != priority) {
                    if (isLogEnabled()) {
                        AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + prev + TextCodec.decode(""));
                    }
                    break;
                }
            }
            if (item.requested.get()) {
                if (item.loader.isBidding()) {
                    if (item.loader.isLoaded()) {
                        if (isLogEnabled()) {
                            String adType = buildStatus(item.loader);
                            AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + item.loader.getLoaderId() + TextCodec.decode("") + priority + TextCodec.decode("") + adType + TextCodec.decode(""));
                        }
                        selected = item;
                        break;
                    }
                    if (isLogEnabled()) {
                        String adType = buildStatus(item.loader);
                        AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + item.loader.getLoaderId() + TextCodec.decode("") + priority + TextCodec.decode("") + adType);
                    }
                } else {
                    if (isLogEnabled()) {
                        AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + item.loader.getLoaderId() + TextCodec.decode("") + priority + TextCodec.decode(""));
                    }
                    encounteredUnready = true;
                }
            } else {
                if (isLogEnabled()) {
                    AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + item.loader.getLoaderId() + TextCodec.decode("") + priority + TextCodec.decode(""));
                }
                encounteredUnready = true;
            }
            prev = priority;
        }
        if (selected != null) {
            AdLoader winner = selected.loader;
            // Setting started here ends further passes. The walk below then removes every
            // non-failed loader from the config's chain, with true as the second argument.
            this.started.set(true);
            AppLogger.debug(this.appId, this.logPrefix + this.lastMessage + TextCodec.decode("") + winner.getLoaderId() + TextCodec.decode("") + winner.priority + TextCodec.decode("") + winner.getSourceName() + TextCodec.decode(""));
            AdLoader current = this.config.headLoader;
            while (current != null) {
                // next is read before the removal, so the walk does not depend on current's links
                // after removeLoader runs.
                AdLoader next = current.getNext();
                if (!current.isFailed()) {
                    this.config.removeLoader(current, true);
                    if (isLogEnabled()) {
                        AppLogger.debug(this.debugTag, this.logPrefix + TextCodec.decode("") + current.getLoaderId() + TextCodec.decode("") + current.priority + TextCodec.decode(""));
                    }
                }
                current = next;
            }
        }
        return selected != null;
    }

    @WorkerThread
    public int[] selectLoadRange() {
        int winnerPriority = findReadyPriority();
        AdItem next = findNextLoader(winnerPriority);
        if (next == null) {
            if (AppLogger.isEnabled()) {
                int displayPriority = winnerPriority == -1 ? this.loaderQueue.get(this.loaderQueue.size() - 1).priority : winnerPriority;
                String rangeInfo = winnerPriority > 0 ? (TextCodec.decode("") + displayPriority + TextCodec.decode("")) : TextCodec.decode("");
                AppLogger.verbose(this.appId, this.logPrefix + rangeInfo + TextCodec.decode(""));
            }
            return null;
        }
        if (winnerPriority > 0) {
            return new int[]{next.priority, winnerPriority};
        }
        // Example: a candidate at priority 2 with the default step of 3 and a last item at 10
        // gives [2, 5]; if the last item were at 4, it gives [2, 4].
        int start = next.priority;
        AdConfig2 cached = AdConfigCache.loadCachedStrategyConfig();
        int step = 3;
        if (cached != null) {
            step = cached.rangeSize;
        }
        int end = Math.min(this.loaderQueue.get(this.loaderQueue.size() - 1).priority, start + step);
        if (AppLogger.isEnabled()) {
            AppLogger.debug(this.appId, this.logPrefix + TextCodec.decode("") + next.loader.getLoaderId() + TextCodec.decode("") + next.loader.getSourceName() + TextCodec.decode("") + start + TextCodec.decode("") + step + TextCodec.decode("") + start + TextCodec.decode("") + end + TextCodec.decode(""));
        }
        return new int[]{start, end};
    }

    public void flushPending() {
        // Clears the config's held refresh request without starting any load.
        if (this.config.hasPendingRefresh()) {
            AppLogger.debug(this.appId, this.logPrefix + TextCodec.decode(""));
            this.config.clearPendingRefresh();
        }
    }

    @Override
    public void cancelLoad(AdLoader loader, boolean manual) {
        // Disarms this loader's timeout so it will not later reach performLoad, then re-checks the
        // queue for a winner.
        cancelTimeout(loader);
        processQueue(loader);
    }

    @Override
    public void onLoadFailed(AdLoader failed, int failureCode) {
        boolean isBidding = failed.isBidding();
        AppLogger.banner(this.appId, this.logPrefix + TextCodec.decode(""));
    }

    /**
     * Each loader id gets through only once. The channel's removeLoader receives the manual flag,
     * and a log message carries the mode code 2 or 1 in arg1 and the loader's priority in arg2 to
     * the main thread.
     */
    public void enqueueLoad(AdLoader loader, boolean manual) {
        if (isRequested(loader)) {
            return;
        }
        this.requestedKeys.add(loader.getLoaderId());
        AdChannel channel = getChannel(loader);
        channel.removeLoader(loader, manual);
        this.handler.obtainMessage(2, manual ? 2 : 1, loader.priority, loader.getLoaderId()).sendToTarget();
    }

    @Override
    public void configure(String appId, String logPrefix, String debugTag) {
        this.logPrefix = logPrefix;
        this.debugTag = debugTag;
        this.appId = appId;
    }

    /**
     * Returns the first item that is not requested or not bidding. The winner cutoff is checked
     * only after those two tests, so it stops the scan only at a requested bidding item above the
     * winner's priority.
     */
    public AdItem findNextLoader(int winnerPriority) {
        for (AdItem item : this.loaderQueue) {
            if (!item.requested.get()) {
                return item;
            }
            if (!item.loader.isBidding()) {
                return item;
            }
            if (winnerPriority > 0 && item.priority > winnerPriority) {
                AppLogger.info(this.appId, this.logPrefix + TextCodec.decode(""));
                break;
            }
        }
        return null;
    }

    public boolean isRequested(AdLoader loader) {
        return this.requestedKeys.contains(loader.getLoaderId());
    }

    @Override
    public String buildStatus(AdLoader loader) {
        // The status is an expiry marker followed by one delivery state. The state is chosen by
        // bidding with loaded, bidding with canceled, or bidding otherwise, and for non-bidding
        // loaders by whether they failed.
        String expired = loader.isExpired() ? TextCodec.decode("") : "";
        String delivery = loader.isBidding() ? (loader.isLoaded() ? TextCodec.decode("") : loader.isCanceled() ? TextCodec.decode("") : TextCodec.decode("")) : !loader.isFailed() ? TextCodec.decode("") : TextCodec.decode("");
        return expired + delivery;
    }

    public AdChannel getChannel(AdLoader loader) {
        return this.channelFactory.selectStrategy(loader);
    }

    // The load's strategy match and price zone are kept as the last message (the status the log shows).
    @Override
    public void reportLoadStatus(String requestId, boolean bestPrice) {
        setLastMessage(requestId + (bestPrice ? " best price" : " not best price"));
        AppLogger.debug(debugTag, logPrefix + lastMessage);
    }

    @Override
    public void reportLoadResult(String requestId, PlaceRangeResolver.ZoneRange result) {
        // Example: request id r1 with zone A from 10 to 20 gives "r1 zone A 10-20". processQueue
        // puts this text at the front when it logs the winner.
        setLastMessage(requestId + (result == null ? " no zone" : " zone " + result.name + " " + result.lower + "-" + result.upper));
        AppLogger.debug(debugTag, logPrefix + lastMessage);
    }
}
