package unnamed

/** The downloads in progress, by URL. */
interface DownloadController {
    fun getProgress(url: String): Double
    fun observeDownload(url: String): DownloadCall<FileNameHolder>
    fun startDownload(url: String)
    fun cancelDownload(url: String)
    fun isDownloading(url: String): Boolean
}
