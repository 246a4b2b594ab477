/*
 * Holds the executors and item callback that an asynchronous list differ needs, and the nested
 * Builder creates it through chained setters. When no background executor is set, build falls back
 * to one fixed pool of two threads that is created lazily and shared by every builder in the
 * process. The main-thread executor stays null unless it is set.
 */
package unnamed

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal class AsyncDifferConfig<T> constructor(
        @field:RestrictTo(RestrictTo.Scope.LIBRARY) val mainThreadExecutor: Executor?,
        val backgroundThreadExecutor: Executor, val diffCallback: DiffUtil.ItemCallback<T>
) {

    class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {
        private var mMainThreadExecutor: Executor? = null
        private var mBackgroundThreadExecutor: Executor? = null

        companion object {
            private val LOCK = Any()
            private var sDiffExecutor: Executor? = null
        }

        fun setMainThreadExecutor(executor: Executor?): Builder<T> {
            mMainThreadExecutor = executor
            return this
        }

        fun setBackgroundThreadExecutor(executor: Executor?): Builder<T> {
            mBackgroundThreadExecutor = executor
            return this
        }

        fun build(): AsyncDifferConfig<T> {
            if (mBackgroundThreadExecutor == null) {
                // The lock lets only one caller create the shared pool, so concurrent builds still
                // end up with a single two-thread pool.
                synchronized(LOCK) {
                    if (sDiffExecutor == null) {
                        sDiffExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                mBackgroundThreadExecutor = sDiffExecutor
            }
            // The !! cannot throw here because the branch above fills the field whenever it was
            // null.
            return AsyncDifferConfig(mMainThreadExecutor, mBackgroundThreadExecutor!!, mDiffCallback)
        }
    }
}
