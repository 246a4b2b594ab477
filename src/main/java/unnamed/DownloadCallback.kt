package unnamed

/** Follows a download: onSuccess with what was downloaded, its progress, and its failure. */
interface DownloadCallback<T> {
    fun onSuccess(data: T)
    fun onProgress(current: Int, total: Int) {}
    fun onFailure() {}

    /** One item of a download of several items (named by data) failed. */
    fun onFailed(data: T) {}
}
