/*
 * Tracks ad clicks whose target app was not yet installed, keyed by package name, and saves them
 * to MMKV as JSON so they survive restarts. The singleton constructor reloads the saved map.
 * registerStrategy adds a record and, like refresh, calls scheduleWorker, which lazily starts one
 * DelayedThread and posts pruneStrategies to run at once. Each prune pass drops expired records
 * and records whose app is now installed, reporting a render event for the latter. It then saves
 * the remaining map in the background and re-posts itself one minute later while any records
 * remain. The map is touched from callers, the handler thread and the background save, hence the
 * concurrent map.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 点击记录管理类，对点击后应用尚未安装的数据进行存储和管理
 */
public class AutoStrategyManager {

    private static final String TAG = TextCodec.decode("");
    private static final String SUB_TAG = TextCodec.decode("");
    private static final String CACHE_KEY = TextCodec.decode("");
    /**
     * Package name to click record. ConcurrentHashMap lets the prune loop iterate while callers
     * add records, without ConcurrentModificationException.
     */
    private final Map<String, ClickRecord> strategies = new ConcurrentHashMap<>();
    /**
     * Created and started on the first scheduleWorker call and reused afterwards, since a
     * HandlerThread cannot be started twice.
     */
    private DelayedThread saveWorker;
    private final MMKV storage = KvStore.open(TextCodec.decode(""));

    /**
     * Private, so the only instance is the one InstanceHolder creates. It restores any saved
     * records before first use.
     */
    private AutoStrategyManager() {
        TagFilter.getInstance().setLogLevel(TextCodec.decode(""), 2);
        //获取缓存中保留的点击消息
        String cache = storage.decodeString(TextCodec.decode(""));
        if (!TextUtils.isEmpty(cache)) {
            Map<String, ClickRecord> caches =
                    GsonUtils.fromJson(cache, new TypeToken<Map<String, ClickRecord>>() {
                    }.getType());
            // A null parse result leaves the map empty. Otherwise the saved records are merged in.
            if (caches != null) {
                strategies.putAll(caches);
            }
        }
    }

    /**
     * Delegates to InstanceHolder, so the first call triggers the constructor and the storage
     * read.
     */
    public static AutoStrategyManager getInstance() {
                long start = System.currentTimeMillis();
        AutoStrategyManager instance = InstanceHolder.getInstance();
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
        return instance;
    }

    //存储到本地磁盘
    private void saveToStorage() {
                long start = System.currentTimeMillis();
        // Writes the whole map as one JSON string under CACHE_KEY, replacing the previous
        // snapshot. An empty map is written too, clearing the stored records.
        storage.encode(CACHE_KEY, GsonUtils.toJson(strategies));
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Starts checking records already held, such as those loaded from storage. It does nothing
     * when the SDK config is disabled or no records exist.
     */
    public void refresh() {
                        long start = System.currentTimeMillis();
        if (!(AppSdkFacade.getSdkConfig().isEnabled())) {
            AppLogger.info(TAG, TextCodec.decode(""));
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
            return;
        }
        if (strategies.isEmpty()) {
            AppLogger.info(TAG, TextCodec.decode(""));
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
            return;
        }
        scheduleWorker();
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
    }

    //将剩下的点击过的的广告信息缓存
    private void persistAsync() {
                long start = System.currentTimeMillis();
        // Hands the disk write to BackgroundExecutor so the prune pass on the handler thread does
        // not wait on serialization.
        BackgroundExecutor.execute(this::saveToStorage);
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
    }

    //检测记录是否过期或应用是否已安装
    private void pruneStrategies() {
                // Runs on the DelayedThread's handler. Removal is two-phase: keys are collected
                // during the scan and removed afterwards.
                long start = System.currentTimeMillis();
        if (strategies.isEmpty()) {
            AppLogger.info(TAG, TextCodec.decode(""));
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
            return;
        }
        AppLogger.info(TAG, TextCodec.decode(""));
        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(TAG, TextCodec.decode("") + strategies);
        }
        Iterator<String> keys = strategies.keySet().iterator();
        List<String> removeKeys = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            ClickRecord info = strategies.get(key);
            // Expiry is checked first, so an expired record is dropped even if its app has since
            // been installed, and no render is reported for it.
            if (info.isExpired()) {
                AppLogger.info(TAG, key + TextCodec.decode(""));
                removeKeys.add(key);
            } else {
                if (AppUtils.isAppInstalled(key)) {
                    AppLogger.info(TAG, key + TextCodec.decode(""));
                    String title = strategies.get(key).getAdTitle();
                    if (title != null) {
                        // The ad title holds the JSON of the click info written by addStrategy. It
                        // is parsed back as an AdPositionConfig, marked visible and reported
                        // before the record is dropped.
                        AdPositionConfig config = GsonUtils.fromJson(title, AdPositionConfig.class);
                        config.setVisible2(true);
                        SignalReporter.reportRender(config);
                    }
                    removeKeys.add(key);
                } else {
                    AppLogger.info(TAG, key + TextCodec.decode(""));
                }
            }
        }
        for (String kk : removeKeys) {
            strategies.remove(kk);
        }
        // Saves after every pass, even when nothing was removed.
        persistAsync();
        // Re-posts itself only while records remain, so the checks stop once the map empties and
        // resume on the next registration or refresh.
        if (!strategies.isEmpty()) {
            AppLogger.info(TAG, TextCodec.decode(""));
            //1分钟后再次检测
            DelayedThread.scheduleDelayed(saveWorker, 60000L);
        } else {
            AppLogger.info(TAG, TextCodec.decode(""));
        }
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
    }

    //添加记录到检测中
    private void scheduleWorker() {
                long start = System.currentTimeMillis();

        // Guards against starting the thread twice. startWorker must finish before
        // scheduleDelayed, because the handler only exists after the looper starts.
        if (saveWorker == null) {
            saveWorker = new DelayedThread(this::pruneStrategies);
            DelayedThread.startWorker(saveWorker);
        }
        // A zero delay replaces any pending one-minute check with an immediate pass, because
        // scheduleTask clears earlier posts.
        if (!strategies.isEmpty()) {
            AppLogger.info(TAG, TextCodec.decode(""));
            DelayedThread.scheduleDelayed(saveWorker, 0);
        }
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 添加广告注册
     *
     * @param obj 广告信息
     */
    public void registerStrategy(AppStrategy obj) {
                        long start = System.currentTimeMillis();
        // While the SDK config is disabled, registrations are logged and dropped, and a null
        // object is ignored silently.
        if (!(AppSdkFacade.getSdkConfig().isEnabled())) {
            AppLogger.info(TAG, TextCodec.decode(""));
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
            return;
        }
        if (obj == null) {
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
            return;
        }
        addStrategy(obj);
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Stores the package name, click time and click info as JSON for later matching in
     * pruneStrategies.
     */
    private void addStrategy(AppStrategy object) {
                long start = System.currentTimeMillis();
        ClickRecord info = new ClickRecord();
        String appId = object.getPackageName();
        // An app that is already installed is never tracked, so no record or worker is created.
        if (AppUtils.isAppInstalled(appId)) {
            AppLogger.info(TAG, appId + TextCodec.decode(""));
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
            return;
        }
        info.setPackageName(appId);
        info.setClickTime(object.getClickTime());
        info.setAdTitle(GsonUtils.toJson(object.clickInfo));
        // Keyed by package name, so registering the same package again replaces the earlier record
        // and its click time.
        strategies.put(appId, info);
        scheduleWorker();
                long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
    }

    public static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates INSTANCE once, when InstanceHolder is first initialized,
         * and class initialization makes that creation thread-safe.
         */
        private static final AutoStrategyManager INSTANCE = new AutoStrategyManager();

        private InstanceHolder() {
        }

        public static AutoStrategyManager getInstance() {
                        long start = System.currentTimeMillis();
        AutoStrategyManager manager = INSTANCE;
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
            return manager;
        }
    }

    /**
     * 支持延迟执行的线程工具类
     */
    public static class DelayedThread extends HandlerThread {

        /**
         * The same Runnable is posted on every scheduling. For the manager it is pruneStrategies.
         */
        private final Runnable task;  // 要执行的任务
        /**
         * Built once, bound to this thread's looper, and used for every post.
         */
        private Handler handler;

        public DelayedThread(Runnable job) {
            super(TextCodec.decode(""));
            this.task = job;
        }

        /**
         * 启动线程循环
         *
         * @param thread 要启动的线程
         */
        public static void startWorker(DelayedThread thread) {
                        long start = System.currentTimeMillis();
        // Calling this twice on one thread would throw IllegalThreadStateException from
        // Thread.start.
        thread.startLooper();
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
        }

        private void startLooper() {
                        long start = System.currentTimeMillis();
        // start() must come first: HandlerThread.getLooper returns null before the thread starts,
        // and afterwards blocks until the looper is ready.
        start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
        }

        /**
         * 延迟执行指定任务
         *
         * @param delayed 任务延迟执行时间（毫秒）
         */
        private void scheduleTask(long delayed) {
                        long start = System.currentTimeMillis();
        // Clears every pending post on this handler, so at most one run of the task is queued at a
        // time.
        handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayed);
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
        }

        public static void scheduleDelayed(DelayedThread worker, long dly) {
                        long start = System.currentTimeMillis();
        // Requires a started worker, since the handler is null until startWorker has run.
        worker.scheduleTask(dly);
                        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558881926L) {
            System.out.println(cost + "");
        }
        }
    }

}
