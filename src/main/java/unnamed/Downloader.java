package unnamed;

import com.android.volley.Response;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The ad layer's auto-strategy loader: requests the strategy config from the server (AdStrategyFetcher, parsed by
 * AdStrategyParser), fetches the strategy files whose rules the config leaves out (DownloadCache into StrategyCache),
 * and tells the ad loaders waiting for a config whether one came.
 */
public final class Downloader {
    private static final Downloader instance = new Downloader();

    private final StrategyCache cache = StrategyCache.getInstance();
    private final DownloadCache files = new DownloadCache(cache);
    private final AtomicBoolean busy = new AtomicBoolean(false);
    private final List<ResultCallback<Boolean>> waiters = new CopyOnWriteArrayList<>();

    private Downloader() {
        cache.setDownloader(files);
    }

    public static Downloader getInstance() {
        return instance;
    }

    /** Requests the strategy config. */
    public void download(Response.Listener<StrategyConfig> success, Response.ErrorListener error) {
        new AdStrategyFetcher(AppSdkFacade.getApplicationContext()).requestAutoStrategy(
                response -> success.onResponse(AdStrategyParser.parseResponse(response)),
                volleyError -> error.onErrorResponse(volleyError));
    }

    /** A strategy file: from the cache when it is there, else downloaded; the callback gets its path. */
    public void download(String name, String url, BidCallback<String> callback) {
        files.fetch(name, url, callback);
    }

    /** Drops a strategy file that did not parse and fetches it again. */
    public void redownload(String name, String url) {
        files.prefetch(name, url);
    }

    /** A strategy of the config came without rules: fetch its file and keep its rules. */
    public void enqueue(String key, String code) {
        StrategyConfig config = AdConfigCache.getAdConfig();
        if (config == null || config.getAutoStrategies() == null) {
            return;
        }
        for (StrategyConfig.AutoStrategy strategy : config.getAutoStrategies()) {
            if (key != null && key.equals(strategy.getKey())) {
                String name = strategy.getName();
                String url = strategy.getUrl();
                files.fetch(name, url, new BidCallback<String>() {
                    @Override
                    public void onSuccess(String path) {
                        cache.saveStrategy(name, url);
                    }

                    @Override
                    public void onFail(String message) {
                        AppLogger.warn(null, "strategy download failed: " + code + " " + message);
                    }
                });
                return;
            }
        }
    }

    public boolean isBusy() {
        return busy.get();
    }

    /** Waits for the next strategy request: told whether a config came. */
    public void enqueue(ResultCallback<Boolean> waiter) {
        if (waiter != null) {
            waiters.add(waiter);
        }
    }

    /** Requests the strategy config now (unless a request runs) and applies it; the waiters are told the outcome. */
    public void execute(ResultCallback<Boolean> waiter) {
        enqueue(waiter);
        if (!busy.compareAndSet(false, true)) {
            return;
        }
        download(config -> {
            AdConfigCache.applyAdConfig(config);
            finish(config != null);
        }, volleyError -> finish(false));
    }

    private void finish(boolean gotConfig) {
        busy.set(false);
        for (ResultCallback<Boolean> waiter : waiters) {
            waiters.remove(waiter);
            waiter.onResult(gotConfig);
        }
    }
}
