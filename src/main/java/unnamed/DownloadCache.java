/*
 * Caches files on disk per key through StrategyCache and downloads missing ones over HTTP with
 * OkHttp. fetch returns a readable cached file at once or starts a download. prefetch forces a
 * fresh download at most once per key within the retry interval. Both go through downloadFile,
 * which streams the response into the key's file and reports through a BidCallback. The inProgress
 * set is shared by both paths: a key is added before a download starts and removed in either
 * callback, so neither method starts a key that is already downloading.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadCache {

    /**
     * 5 * 60 * 1000 = 300000 ms, compared in prefetch against the time since the key's last
     * attempt.
     */
    public static final int RETRY_INTERVAL_MS = 5 * 60 * 1000; // 5分钟

    private final StrategyCache storage;
    // 正在下载中的 key 集合，确保同一 key 不会并发下载
    private final Set<String> inProgress;
    // 最近一次尝试下载的时间戳，用于控制 prefetch 重试间隔
    private final Map<String, Long> lastAttempt;

    public DownloadCache(StrategyCache storage) {
        this.storage = storage;
        this.inProgress = Collections.synchronizedSet(new HashSet<>());
        this.lastAttempt = new HashMap<>();
    }

    // 内部下载方法，成功/失败通过 BidCallback 回调
    private void downloadFile(String key, String url, BidCallback<String> callback) {
        // The call is enqueued, so both callbacks below run on an OkHttp worker thread rather than
        // the caller's.
        Call call = HttpClients.client().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is written to the file StrategyCache gives for this key, and that
                // file's absolute path is what onSuccess receives.
                File file = storage.getStrategyFile(key);
                AppLogger.debug(TextCodec.decode(""), Thread.currentThread().getName() + TextCodec.decode("") + file.getAbsolutePath());

                boolean success = true;
                String fail = null;
                BufferedSink sink = null;
                try {
                    // A non-2xx status such as 404 throws "HTTP 404" here, so it takes the same
                    // path as a write error and reaches onFail after the decoded prefix.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                    fail = e.getMessage();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }

                // The callback runs only after the finally block has closed the sink.
                if (callback != null) {
                    if (success) {
                        callback.onSuccess(file.getAbsolutePath());
                    } else {
                        callback.onFail(TextCodec.decode("") + fail);
                    }
                }
            }
        });
    }

    // 获取下载文件，如果本地已有缓存则直接返回，否则启动异步下载
    public void fetch(final String key, String url, BidCallback<String> callback) {
        File file = storage.getReadableStrategyFile(key);
        if (file != null) {
            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + TextCodec.decode(""));
            // A cache hit reports synchronously on the caller's thread, before fetch returns.
            callback.onSuccess(file.getAbsolutePath());
        } else if (inProgress.contains(key)) {
            // A fetch for a key that is already downloading returns without ever invoking its
            // callback; only the call that started the download is notified.
            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + TextCodec.decode(""));
        } else {
            inProgress.add(key);
            this.downloadFile(key, url, new BidCallback() {

                @Override
                public void onFail(String data) {
                    // The key is removed before notifying, so a retry made from inside the
                    // callback can start a new download.
                    inProgress.remove(key);
                    if (callback != null) {
                        callback.onFail(data);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The cast holds because downloadFile passes the file's absolute path.
                    this.handleSuccess((String) data);
                }

                public void handleSuccess(String data) {
                    inProgress.remove(key);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            });
        }
    }

    // 预取下载，有重试间隔控制（5分钟内不重复尝试），下载完成后仅清理 inProgress，不会调用回调
    public void prefetch(final String key, String url) {
        if (inProgress.contains(key)) {
            return;
        }

        // With no earlier attempt, last stays 0, so the elapsed time is the whole current epoch
        // time and the check below passes.
        long last = 0L;
        Long lastTime = lastAttempt.get(key);
        if (lastTime != null) {
            last = lastTime;
        }
        // 重试间隔内不重复尝试
        if (System.currentTimeMillis() - last < (long)RETRY_INTERVAL_MS) {
            return;
        } else {
            lastAttempt.put(key, System.currentTimeMillis());
        }

        inProgress.add(key);

        // 强制重新下载：先删除旧缓存文件再重新下载
        File oldFile = storage.getReadableStrategyFile(key);
        // While the prefetch runs, the cached file is gone and the key is in inProgress, so a
        // fetch for it returns without a result.
        if (oldFile != null) {
            storage.deleteFile(oldFile);
        }

        // 预取不需要回调，下载结束后仅清理 inProgress
        this.downloadFile(key, url, new BidCallback() {

            @Override
            public void onFail(String data) {
                DownloadCache.this.inProgress.remove(key);
            }

            @Override
            public void onSuccess(Object data) {
                this.handleSuccess((String) data);
            }

            public void handleSuccess(String data) {
                DownloadCache.this.inProgress.remove(key);
            }
        });
    }
}
