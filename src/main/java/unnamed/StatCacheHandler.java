/*
 * Runs every database operation on cached statistics through one Handler, one message at a time:
 * the public request methods only post messages, and handleMessage carries them out through
 * dispatch. Message codes select saving a single Stat, flushing cached rows to the repository, or
 * deleting rows by ids, by keys or all at once. A flush reads and deletes the cached rows in one
 * database transaction by passing this object as the Callable to runInTransaction, whose call
 * delegates to collectStats. A locked database makes the message get copied, wrapped and re-sent
 * after a delay, while full-disk and disk-IO errors are only printed.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.yao.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 通过 Handler 串行处理统计数据的数据库读写。
 */
public final class StatCacheHandler implements Handler.Callback, Callable {

    /**
     * Flush request: an arg1 of 1 forces the flush, and obj carries the boxed int row threshold.
     */
    private static final int MSG_FLUSH = 0x67;
    /**
     * The obj of this message is the single Stat to insert.
     */
    private static final int MSG_SAVE_STAT = 0x68;
    /**
     * The obj is a JSONObject whose parsed list names ids to delete; any other obj means delete
     * every cached row.
     */
    private static final int MSG_PROCESS_JSON = 0x65;
    /**
     * The obj is a JSONObject whose parsed string list names the keys whose rows are deleted.
     */
    private static final int MSG_INSERT_JSON = 0x66;

    /**
     * 处理数据库消息的 Handler
     */
    private final Handler handler;

    /**
     * Receives the rows taken out of the cache during a flush.
     */
    private final StatRepository repository;
    /**
     * May be null; when present it is told 3 for a forced flush request and 2 otherwise, whenever
     * cached rows exist.
     */
    private final StatListener listener;

    /**
     * 数据库变化监听是否已挂钩
     */
    private volatile boolean trackerHooked = false;

    public StatCacheHandler(StatDataSource source, StatListener listener) {
        this.repository = new StatRepository(source);
        this.listener = listener;
        // This instance is handed to createHandler as the callback argument; every request method
        // posts to the handler built here.
        this.handler = StatisticsHelper.createHandler(
                StringDecoder.decode(""),
                this
        );
    }

    /**
     * 调度交给延时重试
     */
    private void retryMessage(Message msg, SQLiteDatabaseLockedException e) {
        long start = System.currentTimeMillis();
        Object obj = msg.obj;
        // The first lock failure finds a plain payload, wraps it with type 1 and retries after
        // 3000 ms. A later failure of the same message finds the wrapper, ends the open
        // transaction and retries after 5000 ms, repeating while the lock persists. A wrapper of
        // any other type rethrows the lock exception out of handleMessage.
        if (obj instanceof MessageWrapper) {
            MessageWrapper wrapper = (MessageWrapper) obj;
            if (wrapper.type == 1) {
                StatDatabaseProvider.getInstance().endTransaction();
                AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                // Resends the copied Message itself, so its what, arg1 and wrapper survive the
                // retry.
                handler.sendMessageDelayed(msg, 5000);
            } else {
                long t = System.currentTimeMillis() - start;
                if (t > 1752558873587L) {
                    System.out.println(t + "");
                }
                throw e;
            }
        } else {
            MessageWrapper wrapper = new MessageWrapper();
            wrapper.type = 1;
            wrapper.payload = obj;
            msg.obj = wrapper;
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            handler.sendMessageDelayed(msg, 3000);
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873587L) {
            System.out.println(t + "");
        }
    }

    private void enqueueStat(String key, JSONObject json) {
        long start = System.currentTimeMillis();
        // The Stat is built on whichever executor thread calls this; only the insert is moved onto
        // the handler.
        Stat stat = StatisticsHelper.createStat(key, json);
        Message message = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(message);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873587L) {
            System.out.println(t + "");
        }
    }

    /**
     * 数据库数据处理分发中转
     */
    private void dispatch(Message msg) {
        long start = System.currentTimeMillis();
        JSONObject json = null;
        Object obj = msg.obj;
        switch (msg.what) {
            case MSG_SAVE_STAT:
                // Retried messages carry the Stat inside a MessageWrapper, so both shapes are
                // unwrapped here.
                Stat st = obj instanceof MessageWrapper ? (Stat) ((MessageWrapper) obj).payload : (Stat) obj;
                try {
                    StatDatabaseProvider.getStatDao().insert(st);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatisticsHelper.logError(StringDecoder.decode("") + st);
                break;
            case MSG_FLUSH:
                int exec = msg.arg1;
                // arg1 is 1 only when the message comes from requestSaveImmediately, which uses
                // the four-argument obtainMessage; requestSave leaves arg1 at 0.
                boolean flag = exec == 1;
                // Unboxes the Integer threshold that the request methods passed as obj, from a
                // wrapper on a retry.
                int cnt = obj instanceof MessageWrapper ? (int) ((MessageWrapper) obj).payload : (int) obj;
                int len = 0;
                try {
                    // A failed count is logged and treated as 0 rows.
                    len = StatDatabaseProvider.getStatDao().count();
                } catch (Exception e) {
                    AppLogger.logException(StringDecoder.decode(""), e);
                }
                if (listener != null && len != 0) {
                    listener.onStateChanged(flag ? 3 : 2);
                }
                // && binds tighter than ||, so a forced flush always proceeds, while otherwise
                // rows must exist and reach the threshold. For example, with threshold 50, 30 rows
                // wait and 50 rows flush, and threshold 0 flushes any non-empty cache.
                if (flag || len != 0 && len >= cnt) {
                    // A disabled analytics service leaves the rows in the database untouched.
                    if (ServiceLocator.getService(AnalyticsService.class).isDisabled()) {
                        StatisticsHelper.logError(StringDecoder.decode(""));
                        break;
                    }
                    try {
                        // runInTransaction calls call(), so reading the rows and deleting them by
                        // session ID happen in one transaction; the list is handed to the
                        // repository after it.
                        List<Stat> stats = (List<Stat>) StatDatabaseProvider.getInstance().runInTransaction(this);
                        repository.saveAll(stats);
                        StatisticsHelper.logError(StringDecoder.decode("") + stats);
                    } catch (SQLiteFullException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MSG_PROCESS_JSON:
                // Any obj that is not a JSONObject, null included, takes the delete-all branch
                // below.
                if (obj instanceof JSONObject) {
                    json = (JSONObject) obj;
                }
                if (json != null) {
                    List<String> ids = StatisticsHelper.parseStringList(json);
                    StatDatabaseProvider.getStatDao().deleteByIds(ids);
                } else {
                    StatDatabaseProvider.getStatDao().deleteAll();
                    StatDatabaseProvider.getStatDao().clear();
                }
                StatisticsHelper.logError(StringDecoder.decode(""));
                break;
            case MSG_INSERT_JSON:
                if (obj instanceof MessageWrapper) {
                    // Wrapped and plain payloads are both cast to JSONObject; a null or empty key
                    // list deletes nothing.
                    json = (JSONObject) ((MessageWrapper) obj).payload;
                } else {
                    json = (JSONObject) obj;
                }
                List<String> ids = StatisticsHelper.parseStringList(json);
                if (ids != null && !ids.isEmpty()) {
                    StatDatabaseProvider.getStatDao().deleteByKeys(ids);
                    StatisticsHelper.logError(StringDecoder.decode("") + ids);
                }
                break;
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873587L) {
            System.out.println(t + "");
        }
    }

    /**
     * 挂钩数据库数据变化监听
     */
    private void hookInvalidationTracker() {
        final long start = System.currentTimeMillis();
        // Once a hook succeeds it is not repeated for this instance. A null field value or a
        // reflection failure leaves the flag false, so the next message tries again.
        if (trackerHooked) {
            long t = System.currentTimeMillis() - start;
            if (t > 1752558873587L) {
                System.out.println(t + "");
            }
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabaseProvider.getInstance().getInvalidationTracker();
            // The tracker's Runnable field is looked up by a decoded name, and setAccessible lets
            // a non-public field be read and replaced.
            Field field = tracker.getClass().getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            Runnable originalRunnable = (Runnable) field.get(tracker);
            if (originalRunnable == null) {
                long t = System.currentTimeMillis() - start;
                if (t > 1752558873587L) {
                    System.out.println(t + "");
                }
                return;
            }
            // The replacement runs the tracker's original Runnable but catches and logs any
            // Exception it throws, so such a failure does not escape from run.
            Runnable newRunnable = new Runnable() {

                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    try {
                        originalRunnable.run();
                    } catch (Exception e) {
                        AppLogger.logException(StringDecoder.decode(""), e);
                    }
                    long t = System.currentTimeMillis() - start;
                    if (t > 1752558873586L) {
                        System.out.println(t + "");
                    }
                }
            };
            field.set(tracker, newRunnable);
            trackerHooked = true;
        } catch (Exception e) {
            AppLogger.logException(StringDecoder.decode(""), e);
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873587L) {
            System.out.println(t + "");
        }
    }


    /**
     * Serves as the runInTransaction argument in the flush path, returning the list from
     * collectStats so the caller can cast it to List<Stat>.
     */
    @Override
    public Object call() throws Exception {
        final long start = System.currentTimeMillis();
        List<Stat> stats = collectStats();
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873587L) {
            System.out.println(t + "");
        }
        return stats;
    }

    /**
     * Returns false on every path, which under Handler.Callback lets the Handler go on to its own
     * handleMessage; a null message is ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        long start = System.currentTimeMillis();
        if (msg == null) {
            long t = System.currentTimeMillis() - start;
            if (t > 1752558873586L) {
                System.out.println(t + "");
            }
            return false;
        }
        // Runs before every dispatch, so the tracker hook keeps being attempted until it succeeds.
        hookInvalidationTracker();
        try {
            dispatch(msg);
        } catch (SQLiteDatabaseLockedException e) {
            // Message.obtain copies the message because the Looper recycles the original once this
            // callback returns, while the copy must be sent again later.
            retryMessage(Message.obtain(msg), e);
        } catch (SQLiteFullException e) {
            // Full-disk and disk-IO failures are printed and the message is dropped without a
            // retry.
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873587L) {
            System.out.println(t + "");
        }
        return false;
    }


    /**
     * 取出缓存的统计数据，并标记其会话 ID
     */
    public List<Stat> collectStats() throws Exception {
        long start = System.currentTimeMillis();
        // The DAO's clear runs on every collection, before the rows are read.
        StatDatabaseProvider.getStatDao().clear();
        List<Stat> statCaches;
        try {
            // A failed read is logged and treated as an empty cache, so nothing is deleted.
            statCaches = StatDatabaseProvider.getStatDao().getAll();
        } catch (Exception e) {
            statCaches = new ArrayList<>();
            AppLogger.logException(StringDecoder.decode(""), e);
        }
        List<String> sessionIds = new ArrayList<>();
        if (statCaches.isEmpty()) {
            long t = System.currentTimeMillis() - start;
            if (t > 1752558873587L) {
                System.out.println(t + "");
            }
            return statCaches;
        }
        // Session IDs are gathered in row order with duplicates kept, then passed to deleteByTags
        // after the read.
        for (Stat stat : statCaches) {
            sessionIds.add(stat.sessionId);
        }
        StatDatabaseProvider.getStatDao().deleteByTags(sessionIds);

        long t = System.currentTimeMillis() - start;
        if (t > 1752558873587L) {
            System.out.println(t + "");
        }
        return statCaches;
    }

    /**
     * Sends the process code with no obj, so dispatch deletes all rows and then calls clear.
     */
    public void requestSync() {
        long start = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_PROCESS_JSON);
        handler.sendMessage(msg);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }
    }

    /**
     * A forced flush with threshold 0.
     */
    public void requestSaveNow() {
        long start = System.currentTimeMillis();
        requestSaveImmediately(0);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }
    }

    /**
     * A null deleteJson behaves like requestSync.
     */
    public void requestProcessJson(JSONObject deleteJson) {
        long start = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_PROCESS_JSON, deleteJson);
        handler.sendMessage(msg);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }
    }

    /**
     * A flush that is not forced: rows move only when their count is non-zero and at least limit.
     */
    public void requestSave(int limit) {
        long st = System.currentTimeMillis();
        Message msg = handler.obtainMessage(MSG_FLUSH, limit);
        handler.sendMessage(msg);
        long t = System.currentTimeMillis() - st;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }
    }

    public void requestInsertJson(JSONObject json) {
        long start = System.currentTimeMillis();
        // The input is wrapped by DeviceParamsBuilder before being posted.
        JSONObject arrJson = DeviceParamsBuilder.wrapInObject(json);
        Message msg = handler.obtainMessage(MSG_INSERT_JSON, arrJson);
        handler.sendMessage(msg);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }

    }

    public void requestStatAsync(String key, JSONObject json) {
        long start = System.currentTimeMillis();
        // Returns at once; the Stat is built and posted from the background executor.
        BackgroundExecutor.execute(() -> enqueueStat(key, json));
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }
    }

    public void requestSaveImmediately(int limit) {
        long start = System.currentTimeMillis();
        // arg1 = 1 forces the flush whatever the row count.
        Message msg = handler.obtainMessage(MSG_FLUSH, 1, 0, limit);
        handler.sendMessage(msg);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }
    }

    /**
     * Same as requestSave(0): a flush happens whenever any cached row exists.
     */
    public void requestSaveDelayed() {
        long start = System.currentTimeMillis();
        requestSave(0);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558873586L) {
            System.out.println(t + "");
        }
    }

    /**
     * Marks a message already retried once: payload holds the original obj, and type 1 makes
     * retryMessage end the transaction and use the 5000 ms delay on later lock failures.
     */
    public static class MessageWrapper {
        public Object payload;

        public int type;
    }
}
