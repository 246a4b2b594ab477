/*
 * Keeps one download call per URL string in a map. Any method other than cancelDownload and
 * isDownloading creates the call on first use. Each new call gets permanent observers that remove
 * its map entry when it delivers a file or an error, so a later request for the same URL builds a
 * fresh call. Cancelling stops the call and also removes its entry.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.download.DownloadCallImpl
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError

/** 下载控制器，负责管理正在下载的任务列表
 */
class DownloadManager2 : DownloadController {
    companion object DownloadUrlHelper {
        const val TIMEOUT_MS = 10 * 1000

        fun toKey(url: String): String {
            return DownloadCallImpl.encodeUrl(url)
        }

        fun toSafeKey(url: String?): String {
            // Null or empty URLs give an empty key instead of being encoded.
            return if (url.isNullOrEmpty()) "" else DownloadCallImpl.encodeUrl(url)
        }
    }

    private val urlCalls = mutableMapOf<String, DownloadCallImpl>()

    private fun getOrCreate(url: String): DownloadCallImpl {
        var call = urlCalls[url]
        if (call == null) {
            call = DownloadCallImpl(url)
            call.observeFileForever {
                removeCallOnSuccess(url, it)
            }
                    .observeErrorForever {
                        removeCallOnError(url, it)
                    }
            urlCalls[url] = call
        }
        return call
    }

    /**
     * Even a progress query creates and registers a call if none exists, but it does not start
     * that call.
     */
    override fun getProgress(url: String): Double
    {
        return getOrCreate(url).getProgress()
    }

    override fun observeDownload(url: String): DownloadCall<FileNameHolder> {
        return getOrCreate(url)
    }

    override fun startDownload(url: String) {
        getOrCreate(url).start()
    }

    override fun cancelDownload(url: String) {
        urlCalls[url]?.cancel()
        urlCalls.remove(url)
    }

    override fun isDownloading(url: String): Boolean {
        val call = urlCalls[url]
        return call != null && call.isRunning()
    }

    private fun removeCallOnSuccess(url: String, it: FileNameHolder) {
        urlCalls.remove(url)
    }

    private fun removeCallOnError(url: String, it: NetworkError) {
        urlCalls.remove(url)
    }

}
