package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask

/** A download task: FileDownloader's task (FileDownloader.getImpl().create(url)). */
typealias DownloadTask3 = BaseDownloadTask
