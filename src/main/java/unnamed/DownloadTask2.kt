/*
 * Mutable holder for a download's source URL, target file path and file name.
 */
package unnamed

data class DownloadTask2 (

    var downloadUrl: String,
    var targetFilePath: String,
    var fileName: String)
