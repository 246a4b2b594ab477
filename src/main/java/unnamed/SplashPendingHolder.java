/*
 * Holds a process-wide AdListener2 and a target pair of a string and an Activity class, so that
 * one part of the code can store them and another can collect them later. Each getter returns the
 * stored value and clears it, so a stored value can be taken only once, and each setter overwrites
 * whatever has not been taken yet. Only the creation of the single instance is synchronized. The
 * handler and target fields are read and written without locking.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

/**
 * 开屏广告中转持有者（单例模式）
 * 用于临时存放广告监听器和目标页面信息，取出后即清除
 */
public class SplashPendingHolder {

    /** 单例实例 */
    private static volatile SplashPendingHolder instance;
    
    /** 广告事件监听器 */
    private AdListener2 handler;
    
    /** 目标页面信息，包含一个字符串和目标页面类 */
    private Pair<String, Class<? extends Activity>> target;

    /**
     * 获取单例实例
     * 使用双重检查锁定确保线程安全
     * @return 单例实例
     */
    public static SplashPendingHolder getInstance() {
        long startTime = System.currentTimeMillis();
        try {
            // The volatile field plus the second null check inside the lock make concurrent first
            // calls create exactly one instance, and no thread sees a partly built one.
            if (instance == null) {
                synchronized (SplashPendingHolder.class) {
                    if (instance == null) {instance = new SplashPendingHolder();}
                }
            }
            return instance;
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558882033L) {System.out.println(elapsed + "ms)");}
        }
    }

    // ==================== 监听器操作 ====================

    /**
     * 设置广告事件监听器
     * @param listener 广告事件监听器
     */
    public void setHandler(AdListener2 listener) {
        long startTime = System.currentTimeMillis();
        // Any listener that was set earlier and not yet taken is silently replaced.
        this.handler = listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882033L) {System.out.println(elapsed + "ms)");}
    }

    /**
     * 获取并清除广告事件监听器（获取后立即清除引用）
     * @return 广告事件监听器
     */
    public AdListener2 getHandler() {
        long startTime = System.currentTimeMillis();
        AdListener2 result = handler;
        // Clearing the field after the read makes a second call return null until setHandler runs
        // again.
        handler = null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882033L) {System.out.println(elapsed + "ms)");}
        return result;
    }

    // ==================== 目标页面操作 ====================

    /**
     * 获取并清除目标页面信息
     * @return 包含字符串和目标页面类的Pair对象
     */
    public Pair<String, Class<? extends Activity>> getTarget() {
        long startTime = System.currentTimeMillis();
        Pair<String, Class<? extends Activity>> result = target;
        // The target is taken once in the same way as the handler. Later calls return null until
        // setTarget stores a new pair.
        target = null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882033L) {System.out.println(elapsed + "ms)");}
        return result;
    }

    /**
     * 设置目标页面信息
     * @param targetPageTip 目标页面相关的字符串
     * @param targetPage 目标页面类
     */
    public void setTarget(String targetPageTip, Class<? extends Activity> targetPage) {
        long startTime = System.currentTimeMillis();
        // Each call builds a new Pair, and either element may be null.
        target = new Pair<>(targetPageTip, targetPage);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558882033L) {System.out.println(elapsed + "ms)");}
    }
}
