/*
 * Runs each given task on one shared cached thread pool, created lazily on the first execute.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 工作线程：把任务交给后台线程池执行
 */
object TaskExecutor {
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
