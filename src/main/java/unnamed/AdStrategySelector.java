/*
 * Maps a loader's source type to an AdChannel by comparing it against strings from ContentHandler,
 * with the first match winning and any unmatched type getting the fallback channel. Each channel
 * is built lazily on first use and then reused by this selector instance. Its max size comes from
 * the matching strategy's field in the cached strategy config, or 1 when no config is cached.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载策略工厂，根据requester的类型构造合适的广告加载缓存实体
 */
public class AdStrategySelector {

    /**
     * Each field stays null until its branch first matches; later calls return the same channel,
     * so later config changes do not resize it.
     */
    private AdChannel firstStrategy, secondStrategy, thirdStrategy, fourthStrategy, fallbackStrategy;


    /**
     * The loader and its ad source must be non-null, because getSourceType is called on them
     * directly.
     */
    public AdChannel selectStrategy(AdLoader loader) {
        long start = System.currentTimeMillis();
        String requester = loader.getAdSource().getSourceType();
        AdChannel adFeedCacheEntry;
        // Branches are tested in the order first, fourth, second, third, so if two compared
        // strings were equal the earlier branch would win.
        if (ContentHandler.读取一个画面的尺寸("").equals(requester)) {
            if (firstStrategy == null) firstStrategy = new FirstStrategy().newEntry(requester);
            adFeedCacheEntry = firstStrategy;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return adFeedCacheEntry;
        } else if (ContentHandler.读取一个画面的尺寸("").equals(requester)) {
            if (fourthStrategy == null) fourthStrategy = new FourthStrategy().newEntry(requester);
            adFeedCacheEntry = fourthStrategy;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return adFeedCacheEntry;
        } else if (ContentHandler.读取一个画面的尺寸("").equals(requester)) {
            if (secondStrategy == null) secondStrategy = new SecondStrategy().newEntry(requester);
            adFeedCacheEntry = secondStrategy;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return adFeedCacheEntry;
        } else if (ContentHandler.读取一个画面的尺寸("").equals(requester)) {
            if (thirdStrategy == null) thirdStrategy = new ThirdStrategy().newEntry(requester);
            adFeedCacheEntry = thirdStrategy;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return adFeedCacheEntry;
        } else {
            if (fallbackStrategy == null)
                fallbackStrategy = new FallbackStrategy().newEntry(ContentHandler.读取一个画面的尺寸(""));
            adFeedCacheEntry = fallbackStrategy;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return adFeedCacheEntry;
        }
    }

    /**
     * newEntry builds a NamedChannel for the requester and uses the subclass's getPriority as its
     * max size.
     */
    private static abstract class BaseStrategy implements StrategyFactory {

        /**
         * 默认只缓存最新添加的广告
         */
        static final int defaultPriority = 1;

        /**
         * The priority is read once, at creation, and logged together with the requester.
         */
        @Override
        public AdChannel newEntry(String requester) {
            long start = System.currentTimeMillis();
            final AdChannel entry = new NamedChannel(requester);
            int priority = getPriority(requester);
            entry.setMaxSize(priority);
            AppLogger.debug(ContentHandler.读取一个画面的尺寸(""), ContentHandler.读取一个画面的尺寸("") + requester + ContentHandler.读取一个画面的尺寸("") + priority);
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return entry;
        }

        public abstract int getPriority(String requester);

        /**
         * Returns null when either the cached AdConfig2 or its strategyConfig is missing, which
         * makes subclasses fall back to defaultPriority.
         */
        public AdConfig2.StrategyConfig currentConfig() {
            long start = System.currentTimeMillis();
            AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
            if (config != null) {
                AdConfig2.StrategyConfig strategyConfig = config.strategyConfig;
                if (strategyConfig != null) {
                    long last = System.currentTimeMillis() - start;
                    if (last>1752558881980L){
                        System.out.println(last+"");
                    }
                    return strategyConfig;
                }
            }
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return null;
        }
    }

    private static final class FirstStrategy extends BaseStrategy {
        @Override
        public int getPriority(String requester) {
            long start = System.currentTimeMillis();
            // currentConfig is called twice, the second time to read the field; with a cached
            // config whose firstMaxSize is 3 the channel holds 3, and with none it holds 1.
            int priority = currentConfig() != null ? currentConfig().firstMaxSize : defaultPriority;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return priority;
        }
    }

    private static final class FourthStrategy extends BaseStrategy {
        @Override
        public int getPriority(String requester) {
            long start = System.currentTimeMillis();
            // Same lookup as the other strategies, reading fourthMaxSize.
            int priority = currentConfig() != null ? currentConfig().fourthMaxSize : defaultPriority;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return priority;
        }
    }

    private static final class ThirdStrategy extends BaseStrategy {
        @Override
        public int getPriority(String requester) {
            long start = System.currentTimeMillis();
            // Same lookup, reading thirdMaxSize.
            int priority = currentConfig() != null ? currentConfig().thirdMaxSize : defaultPriority;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return priority;
        }
    }

    private static final class SecondStrategy extends BaseStrategy {
        @Override
        public int getPriority(String requester) {
            long start = System.currentTimeMillis();
            // Same lookup, reading secondMaxSize.
            int priority = currentConfig() != null ? currentConfig().secondMaxSize : defaultPriority;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return priority;
        }
    }

    private static final class FallbackStrategy extends BaseStrategy {
        @Override
        public int getPriority(String requester) {
            long start = System.currentTimeMillis();
            // Same lookup, reading fallbackMaxSize, used for every unmatched source type.
            int priority = currentConfig() != null ? currentConfig().fallbackMaxSize : defaultPriority;
            long last = System.currentTimeMillis() - start;
            if (last>1752558881980L){
                System.out.println(last+"");
            }
            return priority;
        }
    }
}
