/*
 * Resolves ad auto-strategy rule sets by name and pulls in any that are missing. processItems and
 * loadItemsFromJson first copy rules from the cached ad config through findItemsByName, hand the
 * list to the callback, then pass strategies without rules to preloadItems. preloadItems fetches
 * each one through the shared downloader, and on success saveStrategy parses the downloaded
 * protobuf file and stores the result in AdConfigCache. setDownloader must be called before any
 * path that reaches a download.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyCache {
    private final static String cacheFolderName = null;
    /**
     * Lazily created singleton; the first getInstance call builds it with the application context
     * and later calls reuse it.
     */
    private static StrategyCache instance;
    private static final String strategyDirName = TextCodec.decode("");
    private final Context appContext;
    /**
     * Injected via setDownloader; preloadItems and saveStrategy call it without a null check, so
     * it must be set first.
     */
    private DownloadCache downloader;

    private StrategyCache(Context context) {
        this.appContext = context;
    }

    public static StrategyCache getInstance() {
        if (instance == null) {
            instance = new StrategyCache(AppSdkFacade.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the rules of the first auto strategy whose name matches, then tries fallback
     * strategies; null means no match or no config, while a match can still return an empty list.
     */
    private ArrayList<StrategyConfig.StrategyRule> findItemsByName(StrategyConfig adConfig, String name) {
        // 从广告配置中搜索策略
        if (adConfig == null) {
            return null;
        }

        // 查找自动策略
        if (adConfig.getAutoStrategies() != null && adConfig.getAutoStrategies().size() > 0) {
            for (StrategyConfig.AutoStrategy strategy : adConfig.getAutoStrategies()) {
                if (name.equals(strategy.getName())) {
                    return strategy.getRules();
                }
            }
        }

        // 查找降级自动策略
        if (adConfig.getFallbackStrategies() != null && adConfig.getFallbackStrategies().size() > 0) {
            for (StrategyConfig.AutoStrategy fallbackStrategy : adConfig.getFallbackStrategies()) {
                if (name.equals(fallbackStrategy.getName())) {
                    return fallbackStrategy.getRules();
                }
            }
        }

        return null;
    }

    /**
     * Each strategy to download holds one latch count, so the wait ends once every fetch has
     * reported. Example: three strategies, one already holding rules, count goes 3 to 2 at once
     * and the two fetches bring it to 0.
     */
    private void preloadItems(List<StrategyConfig.AutoStrategy> addedStrategies, List<StrategyConfig.AutoStrategy> strategiesToDownload) {
        if (strategiesToDownload.size() == 0) {
            return;
        }

        final CountDownLatch latch = new CountDownLatch(strategiesToDownload.size());
        final long startTime = System.currentTimeMillis();

        for (StrategyConfig.AutoStrategy strategy : strategiesToDownload) {
            final String url = strategy.getUrl();
            final String name = strategy.getName();
            // Strategies already holding rules are counted down at once so the latch never waits
            // on a fetch that is not made.
            addedStrategies.add(strategy);

            if (strategy.getRules() != null && strategy.getRules().size() > 0) {
                // 已有规则，跳过下载
                latch.countDown();
                continue;
            }

            // 使用下载器下载策略文件
            downloader.fetch(name, url, new BidCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleSuccess((String) result);
                }

                @Override
                public void onFail(String failMsg) {
                    latch.countDown();
                }

                // Counts down before saving, so a slow parse in saveStrategy does not hold the
                // latch.
                public void handleSuccess(String filePath) {
                    latch.countDown();
                    saveStrategy(name, url);
                }
            });
        }

        // 使用后台线程等待，避免阻塞主线程
        HandlerUtils.executeInBackground(() -> {
            // The wait runs on a background thread, so this method returns without blocking; it
            // only logs whether all fetches finished within 30 seconds, the remaining count and
            // the elapsed time.
            try {
                boolean completed = latch.await(30, TimeUnit.SECONDS);
                long downloadTime = System.currentTimeMillis() - startTime;
                String message = completed ? TextCodec.decode("") : TextCodec.decode("");
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + message + TextCodec.decode("") + latch.getCount() + TextCodec.decode("") + downloadTime + TextCodec.decode(""));
            } catch (InterruptedException e) {
                // do nothing
            }
        });
    }

    /**
     * Returns false for null or missing files and when delete throws, logging the path in the
     * latter case.
     */
    public boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        try {
            return file.delete();
        } catch (Exception e) {
            AppLogger.warn(null, TextCodec.decode("") + file.getAbsoluteFile());
            return false;
        }
    }

    /**
     * Delegates straight to AdConfigCache.applyPositionShowCountConfig; nothing is written here.
     */
    public void persistItem(StrategyConfig.AutoStrategy strategy) {
        AdConfigCache.applyPositionShowCountConfig(strategy);
    }

    public void setDownloader(DownloadCache downloader) {
        this.downloader = downloader;
    }

    @WorkerThread
    public void loadItemsFromJson(JSONArray strategyArray, final ResultCallback<List<StrategyConfig.AutoStrategy>> callback) {
        // A null or empty array yields a null result, unlike processItems, which yields an empty
        // list.
        if (strategyArray == null || strategyArray.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        List<StrategyConfig.AutoStrategy> strategiesToDownload = new ArrayList<>();
        List<StrategyConfig.AutoStrategy> addedStrategies = new ArrayList<>();
        // Config is read once, so every strategy in the batch is matched against the same
        // snapshot.
        StrategyConfig adConfig = AdConfigCache.getAdConfig();

        // 处理JSON数组中的每个策略
        for (int i = 0; i < strategyArray.length(); i++) {
            JSONObject strategyJson = strategyArray.optJSONObject(i);
            // Each JSON object is parsed into an AutoStrategy with fastjson.
            StrategyConfig.AutoStrategy strategy = JSON.parseObject(strategyJson.toString(), StrategyConfig.AutoStrategy.class);

            // 首先尝试从现有配置中查找
            ArrayList<StrategyConfig.StrategyRule> existingRules = findItemsByName(adConfig, strategy.getName());
            // Copies cached rules onto the parsed strategy; both the no-match and empty-rules
            // cases below queue a download and differ only in the log line.
            if (existingRules != null && existingRules.size() > 0) {
                strategy.setRules(existingRules);
            } else if (existingRules == null) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + strategy.getName() + TextCodec.decode(""));
                strategiesToDownload.add(strategy);
            } else {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + strategy.getName() + TextCodec.decode(""));
                strategiesToDownload.add(strategy);
            }

            addedStrategies.add(strategy);
        }

        // 回调返回策略列表
        callback.onResult(addedStrategies);

        // 如果有需要下载的策略，开始预加载
        if (strategiesToDownload.size() > 0) {
            preloadItems(addedStrategies, strategiesToDownload);
        }
    }

    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy loadStrategy(String name) throws Exception {
        // Missing or unreadable files give null rather than an exception; parse errors from
        // parseStrategy are thrown to the caller.
        File strategyFile = getStrategyFile(name);
        if (strategyFile.exists() && strategyFile.canRead()) {
            return parseStrategy(strategyFile);
        }

        return null;
    }

    /**
     * Builds the path under the external files directory, or internal storage, and creates the
     * strategy folder if needed; the file itself may not exist yet.
     */
    public File getStrategyFile(String name) {
        File baseDir = FileUtils2.getExternalFilesDirOrInternal(appContext, cacheFolderName);
        File strategyDir = new File(baseDir, strategyDirName);

        if (!strategyDir.exists()) {
            strategyDir.mkdirs();
        }

        return new File(strategyDir, name);
    }

    @WorkerThread
    public void processItems(ArrayList<StrategyConfig.AutoStrategy> strategies, final ResultCallback<List<StrategyConfig.AutoStrategy>> callback) {
        // Null or empty input answers with an empty list, not null.
        if (strategies == null || strategies.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<StrategyConfig.AutoStrategy>());
            }
            return;
        }

        List<StrategyConfig.AutoStrategy> strategiesToDownload = new ArrayList<>();
        List<StrategyConfig.AutoStrategy> addedStrategies = new ArrayList<>();
        StrategyConfig adConfig = AdConfigCache.getAdConfig();

        // 处理策略列表中的每个策略
        for (int i = 0; i < strategies.size(); i++) {
            StrategyConfig.AutoStrategy strategy = strategies.get(i);

            // 首先尝试从现有配置中查找
            ArrayList<StrategyConfig.StrategyRule> existingRules = findItemsByName(adConfig, strategy.getName());
            // Same matching rules as loadItemsFromJson, but on already parsed strategy objects.
            if (existingRules != null && existingRules.size() > 0) {
                strategy.setRules(existingRules);
            } else if (existingRules == null) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + strategy.getName() + TextCodec.decode(""));
                strategiesToDownload.add(strategy);
            } else {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + strategy.getName() + TextCodec.decode(""));
                strategiesToDownload.add(strategy);
            }

            addedStrategies.add(strategy);
        }

        // 回调返回策略列表
        callback.onResult(addedStrategies);

        // 如果有需要下载的策略，开始预加载
        if (strategiesToDownload.size() > 0) {
            preloadItems(addedStrategies, strategiesToDownload);
        }
    }

    /**
     * Runs after a successful fetch; a load failure is only printed, leaving strategy null and
     * taking the retry branch.
     */
    public void saveStrategy(String name, String url) {
        AdAutoStrategyProto.AdAutoStrategy strategy = null;
        try {
            strategy = loadStrategy(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a file with at least one strategy table counts as usable; it is converted, tagged
        // with its source url and stored as show-count config.
        if (strategy != null && strategy.getAdAutoStrategyTablesList() != null && strategy.getAdAutoStrategyTablesList().size() > 0) {
            StrategyConfig.AutoStrategy autoStrategy = AdStrategyParser.parseStrategy(strategy);
            autoStrategy.setUrl(url);
            AdConfigCache.saveShowCountConfig(autoStrategy);
        } else {
            AppLogger.warn(TextCodec.decode(""), TextCodec.decode("") + name);
            // An unusable or missing file triggers a prefetch of the same name and url.
            downloader.prefetch(name, url);
        }
    }

    /**
     * Same checks as loadStrategy, but returns the File itself instead of parsing it.
     */
    public File getReadableStrategyFile(String name) {
        File strategyFile = getStrategyFile(name);
        if (strategyFile.exists() && strategyFile.canRead()) {
            return strategyFile;
        }

        return null;
    }

    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File file) throws Exception {
        // The stream is closed by try-with-resources whether parseFrom succeeds or throws.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            return AdAutoStrategyProto.AdAutoStrategy.parseFrom(fileInputStream);
        }
    }
}
