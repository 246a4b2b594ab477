/*
 * Chooses which of four AdTask implementations handles a loader by testing three loader flags in a
 * fixed order. Each task then files the loader into a different cache object obtained from a
 * static AdCacheManager accessor. Every execute follows the same sequence: resolve the key from
 * its AdLoadController, log, set the config alias to the cache description, report a fill, store
 * the loader, then set the alias again. createTask and each execute time themselves and print the
 * elapsed milliseconds only above a fixed threshold.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory3 {
    public static AdTask createTask(@NonNull AdLoader loader, AdLoadController adInfo, String logTag) {
        long startTime = System.currentTimeMillis();

        AdTask task;
        // The checks run in this order, so a loader reporting more than one flag gets the first
        // match, and a loader with none falls back to TaskTypeOne.
        if (loader.isManagerLoader()) {
            task = new TaskTypeFour(adInfo, logTag);
        } else if (loader.isRegistryLoader()) {
            task = new TaskTypeTwo(adInfo, logTag);
        } else if (loader.isRegistry2Loader()) {
            task = new TaskTypeThree(adInfo, logTag);
        } else {
            task = new TaskTypeOne(adInfo, logTag);
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881979L) System.out.println(duration + "");
        return task;
    }

    public static final class TaskTypeOne implements AdTask {
        /**
         * The controller is kept rather than its key, so getResolvedKey runs when execute is
         * called and reflects the controller's state at that moment.
         */
        private final AdLoadController adInfo;
        private final String logTag;

        public TaskTypeOne(AdLoadController info, String tag) {
            this.adInfo = info;
            this.logTag = tag;
        }

        @Override
        public void execute(AdPositionConfig config, AdLoader loader) {
            long start = System.currentTimeMillis();

            String key = adInfo.getResolvedKey();
            AppLogger.info(logTag, StringDecoder.decode("") + loader.getAdSource() + StringDecoder.decode("")
                    + loader.getPositionConfig() + StringDecoder.decode("") + key);

            AdLoaderManager registry = AdCacheManager.getSettings();
            // The alias is set before reporting, so reportAdFill receives a config that describes
            // the cache as it was before this loader was added.
            config.setAlias(registry.describeCache(key));

            // Every task type reports the fill with the same code and the loader's position
            // config.
            SignalReporter.reportAdFill(config, key, 3, loader.getPositionConfig());
            registry.putLoader(key, loader);

            // Setting the alias again overwrites the earlier value and leaves config describing
            // the cache after the store.
            config.setAlias(registry.describeCache(key));

            long duration = System.currentTimeMillis() - start;
            if (duration > 1752558881978L) System.out.println(duration + "");
        }
    }

    public static final class TaskTypeTwo implements AdTask {
        private final AdLoadController adInfo;
        private final String logTag;

        public TaskTypeTwo(AdLoadController info, String tag) {
            this.adInfo = info;
            this.logTag = tag;
        }

        @Override
        public void execute(AdPositionConfig config, AdLoader loader) {
            long start = System.currentTimeMillis();

            String key = adInfo.getResolvedKey();
            AppLogger.info(logTag, StringDecoder.decode("") + loader.getAdSource() + StringDecoder.decode("")
                    + loader.getPositionConfig() + StringDecoder.decode("") + key);

            // Uses the getTracker registry and its setLoader, whereas TaskTypeOne uses getSettings
            // and putLoader.
            AdLoaderRegistry registry = AdCacheManager.getTracker();
            config.setAlias(registry.describeCache(key));

            SignalReporter.reportAdFill(config, key, 3, loader.getPositionConfig());
            registry.setLoader(key, loader);

            config.setAlias(registry.describeCache(key));

            long duration = System.currentTimeMillis() - start;
            if (duration > 1752558881979L) System.out.println(duration + "");
        }
    }

    public static final class TaskTypeThree implements AdTask {
        private final String logTag;
        private final AdLoadController adInfo;

        public TaskTypeThree(AdLoadController info, String tag) {
            this.logTag = tag;
            this.adInfo = info;
        }

        @Override
        public void execute(AdPositionConfig config, AdLoader loader) {
            long start = System.currentTimeMillis();

            String key = adInfo.getResolvedKey();
            AppLogger.info(logTag, StringDecoder.decode("") + loader.getAdSource() + StringDecoder.decode("")
                    + loader.getPositionConfig() + StringDecoder.decode("") + key);

            // Stores the loader through cacheLoader on the getReporter registry.
            AdLoaderRegistry2 registry = AdCacheManager.getReporter();
            config.setAlias(registry.describeCache(key));

            SignalReporter.reportAdFill(config, key, 3, loader.getPositionConfig());
            registry.cacheLoader(key, loader);

            config.setAlias(registry.describeCache(key));

            long duration = System.currentTimeMillis() - start;
            if (duration > 1752558881978L) System.out.println(duration + "");
        }
    }

    public static final class TaskTypeFour implements AdTask {
        private final String logTag;
        private final AdLoadController adInfo;

        public TaskTypeFour(AdLoadController info, String tag) {
            this.logTag = tag;
            this.adInfo = info;
        }

        @Override
        public void execute(AdPositionConfig config, AdLoader loader) {
            long start = System.currentTimeMillis();

            String key = adInfo.getResolvedKey();
            AppLogger.info(logTag, StringDecoder.decode("") + loader.getAdSource() + StringDecoder.decode("")
                    + loader.getPositionConfig() + StringDecoder.decode("") + key);

            // Same flow as TaskTypeOne but with the getLogger manager; createTask picks this type
            // first whenever the loader is a manager loader.
            AdLoaderManager manager = AdCacheManager.getLogger();
            config.setAlias(manager.describeCache(key));

            SignalReporter.reportAdFill(config, key, 3, loader.getPositionConfig());
            manager.putLoader(key, loader);

            config.setAlias(manager.describeCache(key));

            long duration = System.currentTimeMillis() - start;
            if (duration > 1752558881978L) System.out.println(duration + "");
        }
    }
}
