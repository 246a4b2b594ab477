/*
 * Wraps one FileDownloader task for a URL and reports its outcome through three LiveData streams:
 * the finished file path, errors and progress. The constructor builds the task and installs a
 * listener whose callbacks post into those streams. Callers attach observers, call start, and may
 * call cancel to pause. getProgress reads progress on demand, falling back to the downloader's
 * stored record.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.model.ConnectionModel
import unnamed.DownloadCall
import unnamed.FileNameHolder
import unnamed.FormatUtils
import unnamed.Progress
import unnamed.TextCodec

/**
 * The url is both the download source and, after encodeUrl, the target path.
 */
internal class DownloadCallImpl(
    url: String
) : DownloadCall<FileNameHolder> {

    /**
     * All three streams are written with postValue, so listener callbacks may run off the main
     * thread.
     */
    private val fileLiveData: MutableLiveData<FileNameHolder> by lazy { MutableLiveData<FileNameHolder>() }
    private val errorLiveData: MutableLiveData<NetworkError> by lazy { MutableLiveData<NetworkError>() }
    private val progressLiveData: MutableLiveData<Progress> by lazy { MutableLiveData<Progress>() }
    /**
     * One instance drives a single task for a single URL.
     */
    private val task: BaseDownloadTask = FileDownloader
        .getImpl()
        .create(url)

    init {
        // The listener set in this chain is the only path by which results reach the streams, so
        // it must be in place before start.
        task
            .addHeader(TextCodec.decode(""),
                TextCodec.decode("")
            )
            .setCallbackProgressMinInterval(800)
            .setCallbackProgressTimes(1000)
            .setAutoRetryTimes(100)
            .setPath(encodeUrl(url))
            .setForceReDownload(false)
            .setListener(object : FileDownloadLargeFileListener() {

                // Every callback publishes its status code on this shared Progress
                private val progress = Progress()

                /**
                 * 对应的是 {@link #fileLiveData}
                 */
                override fun completed(task: BaseDownloadTask) {

                    val filePath = task.targetFilePath
                    fileLiveData.postValue(FileNameHolder(filePath))

                    // Status codes set by the callbacks: paused and warn 0, started 1, progress 2,
                    // pending 3, error 4, completed 5.
                    progress.status = 5
                    progressLiveData.postValue(progress)
                }

                override fun started(task: BaseDownloadTask) {

                    progress.status = 1
                    progressLiveData.postValue(progress)
                }

                // Because postValue keeps only the latest pending value, rapid ticks may reach
                // observers as one update.
                override fun progress(task: BaseDownloadTask, current: Long, total: Long) {
                    progress.status = 2
                    progress.soFar = current
                    progress.total = total
                    progressLiveData.postValue(progress)
                }

                override fun pending(task: BaseDownloadTask, current: Long, total: Long) {

                    progress.status = 3
                    progress.soFar = current
                    progress.total = total
                    progressLiveData.postValue(progress)
                }

                // The cause goes to errorLiveData before status 4 is posted on the progress
                // stream.
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    errorLiveData.postValue(NetworkError(e))

                    progress.status = 4
                    progressLiveData.postValue(progress)
                }

                // soFar and total are left unchanged here, so the last reported values remain.
                override fun paused(task: BaseDownloadTask, current: Long, total: Long) {
                    progress.status = 0
                    progressLiveData.postValue(progress)
                }

                override fun warn(task: BaseDownloadTask) {

                    progress.status = 0
                    progressLiveData.postValue(progress)
                }
            })
    }

    /**
     * Returns a fraction of bytes downloaded; for example, soFar 250 and total 1000 give 0.25.
     */
    fun getProgress(): Double {
          val id = task.id
          val soFar = FileDownloader.getImpl().getSoFar(id)
          val total = FileDownloader.getImpl().getTotal(id)
          // A zero total means there is no live figure for this id, and it also avoids dividing by
          // zero.
          if (total != 0L) {
              return soFar * 1.0 / total
          } else {
              // No live total yet: fall back to the stored model and its segments
              var progress = 0.0
              val downloadFilter = CustomComponentHolder.getImpl().getDatabaseInstance()
              val model = downloadFilter.find(id)
              if (model != null && model.total != 0L) {
                  // A single connection keeps its byte count in model.soFar; several connections
                  // split it across per-connection records.
                  val status = model.connectionCount
                  progress = if (status <= 1) {
                      model.soFar.toDouble()
                  } else {
                      val segments = downloadFilter.findConnectionModel(id)
                      // Offsets are summed only when there is one record per connection; otherwise
                      // the count is 0. For example, segments summing 600 against a stored total
                      // of 1200 give 0.5.
                      if (segments != null && segments.size == status) {
                          ConnectionModel.getTotalOffset(segments).toDouble()
                      } else {
                          0.0
                      }
                  }
                  progress /= model.total
              }
              // Stays 0.0 when no record exists or its stored total is zero.
              return progress
          }
      }

    /**
     * Each observe method returns this call so registrations can be chained; forever observers
     * stay attached until the caller removes them.
     */
    override fun observeFileForever(
        observer: Observer<FileNameHolder>
    ): DownloadCall<FileNameHolder> = apply {

        fileLiveData.observeForever(observer)
    }

    override fun observeFile(
        owner: LifecycleOwner,
        observer: Observer<FileNameHolder>
    ): DownloadCall<FileNameHolder> = apply {

        fileLiveData.observe(owner, observer)
    }

    override fun observeErrorForever(
        observer: Observer<NetworkError>
    ): DownloadCall<FileNameHolder> = apply {
        errorLiveData.observeForever(observer)
    }

    override fun observeError(
        owner: LifecycleOwner,
        observer: Observer<NetworkError>
    ): DownloadCall<FileNameHolder> = apply {
        errorLiveData.observe(owner, observer)
    }

    override fun observeProgressForever(
        observer: NetworkObserver<Progress>
    ): DownloadCall<FileNameHolder> = apply {
        progressLiveData.observeForever(observer)
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>
    ): DownloadCall<FileNameHolder> = apply {
        progressLiveData.observe(owner, observer)
    }

    fun isRunning(): Boolean = task.isRunning


    /**
     * Pauses the task rather than removing it, and the listener reports this through paused.
     */
    override fun cancel() {

        task.pause()
    }

    /**
     * The check keeps a second start from being issued while the task is running.
     */
    fun start() {

        if (!task.isRunning) {
            task.start()
        }
    }

    companion object DownloadTextMap {

        /**
         * Builds the task's target path from the URL.
         */
        fun encodeUrl(url: String): String = FormatUtils.encode(url)

        fun decodeUrl(md5: String): String = FormatUtils.decode(md5)
    }
}
