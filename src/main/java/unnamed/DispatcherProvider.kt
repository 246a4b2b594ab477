package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Where coroutine work runs: files, the UI, computation */
object DispatcherProvider {
    fun fileDispatcher(): CoroutineDispatcher = Dispatchers.IO
    fun uiDispatcher(): CoroutineDispatcher = Dispatchers.Main
    fun workDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
