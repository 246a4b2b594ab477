package unnamed

import com.liulishuo.filedownloader.FileDownloadListener

/** The listener of a download queue: FileDownloader's listener. */
typealias DownloadListener = FileDownloadListener
