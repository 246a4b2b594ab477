/*
 * Mutable record linking a download id to the path where its file is saved.
 */
package unnamed

data class DownloadInfo(var id: Int, var savePath: String)
