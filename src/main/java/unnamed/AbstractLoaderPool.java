/*
 * Keeps a capacity-limited set of ad loaders for one channel behind a read-write lock. setMaxSize
 * must run before addLoader can accept anything. addLoader refuses a loader once the size reaches
 * maxSize; otherwise it notifies the loader on a background thread and inserts it under the write
 * lock. removeLoader deletes under the same lock, and getLoaderCount reads under the read lock.
 * Both outcomes of addLoader are logged through logLoader, which fixes the log tag from the first
 * loader it logs.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 预加载池的基类
 */
public abstract class AbstractLoaderPool implements AdChannel {
    /**
     * Null until logLoader fills it from a loader's source name; after that it is kept for every
     * later message.
     */
    public String logTag;
    /**
     * A HashSet, so adding a loader equal to one already held leaves the size unchanged.
     */
    public Set<AdLoader> loaders = new HashSet<>();

    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Defaults to 0, so addLoader rejects every loader until setMaxSize raises it.
     */
    public int maxSize;

    @Override
    public void setMaxSize(int size) {
        final long startTime = ((System.currentTimeMillis()));
        maxSize = size;
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881979L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public int getLoaderCount() {
        final long startTime = ((System.currentTimeMillis()));
        lock.readLock().lock();
        try {
            return loaders.size();
        } finally {
            lock.readLock().unlock();
            final long elapsed = (System.currentTimeMillis()) - startTime;
            if (elapsed > 1752558881979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Example: with maxSize 3 and 3 loaders held, it returns false and leaves the set alone. With
     * 2 held, the loader is added and the log shows 2, the size read before insertion.
     */
    @Override
    public boolean addLoader(AdLoader 客户端 ) {
        final long startTime = ((System.currentTimeMillis()));
        final int i = getPoolSize();
        if (i >= maxSize) {
            logLoader(客户端, StringDecoder.decode("") + getChannelName() + StringDecoder.decode("") + i + StringDecoder.decode("") + maxSize + StringDecoder.decode("") + 客户端 .getPositionId() + StringDecoder.decode(""));
            final long elapsed = (System.currentTimeMillis()) - startTime;
            if (elapsed > 1752558881979L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // The callback is queued before insertion, so it may run before the loader is in the set.
        // It also runs, and true is still returned, for a loader already present.
        BackgroundExecutor.execute(客户端::onAddedToPool);
        lock.writeLock().lock();
        try {
            loaders.add(客户端 );
        } finally {
            lock.writeLock().unlock();
        }
        logLoader(客户端, StringDecoder.decode("") + getChannelName() + StringDecoder.decode("") + i + StringDecoder.decode("") + maxSize + StringDecoder.decode("") + 客户端 .getPositionId() + StringDecoder.decode(""));
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881979L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void removeLoader(final AdLoader 客户端 , boolean cleanAll) {
        final long startTime = ((System.currentTimeMillis()));
        lock.writeLock().lock();
        try {
            // When this exact loader is absent, one loader with the same position id is removed
            // instead.
            if (!loaders.remove(客户端 )) {
                removeMatching(客户端 );//移除重复的
            }
        } finally {
            lock.writeLock().unlock();
            final long elapsed = (System.currentTimeMillis()) - startTime;
            if (elapsed > 1752558881979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Runs under removeLoader's write lock and stops at the first match; which match that is
     * follows HashSet iteration order.
     */
    private void removeMatching(AdLoader 客户端 ) {
        final long startTime = ((System.currentTimeMillis()));
        for (Iterator<AdLoader> iterator = loaders.iterator(); iterator.hasNext(); ) {
            final AdLoader cached = iterator.next();
            if (cached.getPositionId().equals(客户端 .getPositionId())
                    && cached.getPositionId().equals(客户端 .getPositionId())) {
                iterator.remove();
                break;
            }
        }
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881979L) {
            System.out.println(elapsed + "");
        }
    }

    public int getPoolSize() {
        final long startTime = ((System.currentTimeMillis()));
        final int size = loaders.size();
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881979L) {
            System.out.println(elapsed + "");
        }
        return size;
    }

    public void logLoader(AdLoader 客户端 , String msg) {
        final long startTime = ((System.currentTimeMillis()));
        // Set once from the first loader logged; later loaders with other source names keep that
        // tag.
        if (TextUtils.isEmpty(logTag)) {
            logTag = StringDecoder.decode("") + 客户端 .getSourceName();
        }
        AppLogger.debug(logTag, msg);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881979L) {
            System.out.println(elapsed + "");
        }
    }
}
