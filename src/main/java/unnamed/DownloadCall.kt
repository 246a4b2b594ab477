/*
 * Every observe method returns a DownloadCall, so the file, error and progress registrations chain
 * in one expression. The Forever forms take no LifecycleOwner, while the others are tied to the
 * given owner's lifecycle. cancel ends the download for all of them.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/** One download that observers follow: its file when done, its error, its progress; cancel() stops it. */
interface DownloadCall<T> {
    fun observeFileForever(observer: Observer<T>): DownloadCall<T>
    fun observeFile(owner: LifecycleOwner, observer: Observer<T>): DownloadCall<T>
    fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<T>
    fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<T>
    fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<T>
    fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<T>
    fun cancel()
}
