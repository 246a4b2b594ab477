/*
 * Schedules weather lookups for numbered queries, each either tied to a stored location or
 * resolved from a fresh device location, and repeats them on a shared timer. addQuery stores a
 * QueryTask, then either starts the timer or goes straight to scheduleFetch; the timer's first
 * tick fires at once and calls refreshAll. scheduleFetch marks the id in skippedIds and goes to
 * fetchWeather, or to requestLocation, whose callback feeds fetchWeather. Every path that ends or
 * gives up clears that mark, so a later tick can pick the id up again. Successful results are
 * cached and handed to the task's callback; removeQuery drops both and stops the timer once no
 * tasks remain.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.LazyThreadSafetyMode
import unnamed.Logger
import unnamed.TaskExecutor
import unnamed.TextCodec

/**
 * 天气查询管理器，负责天气查询的统一调度
 *
 * 功能特性：
 * - 单例模式设计，全局统一管理天气查询
 * - 支持多个小部件独立查询天气（指定城市/定位）
 * - 自动定时刷新天气信息（默认30分钟）
 * - 支持查询结果回调和数据存储管理
 *
 * 使用方式：
 * - 调用 addQuery() 开始查询指定ID的天气信息
 * - 在回调中处理天气查询结果
 * - 调用 removeQuery() 取消对应的天气查询
 */
class WeatherQueryManager private constructor() {

    // ******************** 常量定义 ********************
    companion object {
        @JvmField
        val TAG: String = TextCodec.decode("")

        /**
         * Created once on first access; the synchronized lazy mode gives concurrent first callers
         * the same object.
         */
        val instance: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WeatherQueryManager() }

        // 处理天气查询结果：成功时缓存并通知回调，最后将该任务移出跳过名单
        private fun onWeatherResult(
            queryId: Int,
            manager: WeatherQueryManager,
            task: QueryTask,
            result: Result<WeatherFetcher.WeatherFetchResult>,
        ) {
            // getOrNull turns a failed Result into null, so an error and a null success take the
            // same logging branch.
            val newWeather = result.getOrNull()
            if (newWeather != null) {
                Logger.log(
                    TAG,
                    TextCodec.decode("") + queryId + TextCodec.decode("") + newWeather
                )
                // Cached before the callback is queued, so getResult already returns this value
                // when the callback fires.
                manager.results[queryId] = newWeather

                // 通知天气查询成功
                TaskExecutor.execute {
                    notifyCallback(manager, queryId, newWeather)
                }
            } else {
                Logger.log(
                    TAG, TextCodec.decode("") + task.queryId + TextCodec.decode("")
                )
            }
            // Runs on both branches, so refreshAll schedules this id again on the next tick
            // instead of treating it as still in flight.
            manager.clearSkipped(queryId)
        }

        private fun notifyCallback(
            manager: WeatherQueryManager,
            queryId: Int,
            newWeather: WeatherFetcher.WeatherFetchResult,
        ) {
            // Reads whichever task is registered when this runs, so a query removed in the
            // meantime gets no call and a replaced one reaches the newer callback.
            manager.queries[queryId]?.callback?.onResult(queryId, newWeather)
        }

        private fun onLocationResult(
            queryId: Int,
            manager: WeatherQueryManager,
            result: Result<LocationBean>,
        ) {
            val newLocation = result.getOrNull()
            if (newLocation != null) {
                Logger.log(
                    TAG,
                    TextCodec.decode("") + queryId + TextCodec.decode("") + newLocation
                )
                // The resolved location goes only to this fetch and is not written into the task,
                // so a task without a location asks for the device location again on every
                // refresh.
                manager.fetchWeather(queryId, newLocation)
            } else {
                Logger.log(
                    TAG, TextCodec.decode("") + queryId + TextCodec.decode("")
                )
                // No location means no weather fetch, so the in-flight mark is dropped here to let
                // the next tick retry.
                manager.clearSkipped(queryId)
            }
        }


        /**
         * 30 × 60 × 1000 = 1,800,000 ms between timer runs.
         */
        const val REFRESH_INTERVAL = 30 * 60 * 1000L // 30分钟

        /**
         * Runs on the Timer's own background thread, not on the thread that called addQuery.
         */
        private fun onTimerTick(manager: WeatherQueryManager) {
            manager.refreshAll()
        }
    }

    // ******************** 常量定义 ********************

    // ******************** 类型定义 ********************
    // 天气查询任务
    data class QueryTask(
        val queryId: Int,
        var location: LocationBean?,
        val attempts: Int = 1,
        val callback: ResultCallback
    )

    // 定义查询结果回调接口
    interface ResultCallback {
        fun onResult(queryId: Int, result: WeatherFetcher.WeatherFetchResult)
    }

    // ******************** 类型定义 ********************

    // 定时器
    private var timer: Timer? = null
    /**
     * Concurrent collections, since the timer thread, fetch callbacks and callers all touch these
     * maps and the set.
     */
    private val queries = ConcurrentHashMap<Int, QueryTask>()
    /**
     * Ids whose lookup is under way; refreshAll skips them so the timer does not start a second
     * lookup while one is pending.
     */
    private val skippedIds = CopyOnWriteArraySet<Int>()

    // 查询结果缓存
    private val results = ConcurrentHashMap<Int, WeatherFetcher.WeatherFetchResult>()

    /**
     * Judged only by whether a Timer object is held, which startTimer sets and stopTimer clears.
     */
    val isRunning: Boolean
        get() = timer != null


    /**
     * 添加天气查询任务
     *
     * 注意事项：
     * - 如果指定的queryId已存在任务且位置未变化，该任务不会被覆盖更新
     * - 同一个queryId只能保持最新的设置值，建议每个小部件使用唯一的queryId
     * - 不同的小部件应该使用不同的queryId来避免冲突
     *
     * @param queryId 查询任务唯一标识符，用于区分不同的查询任务
     * @param location 指定的查询位置，null表示使用当前定位
     * @param attempts 传给天气查询的数值参数，范围1-15
     * @param callback 查询结果回调
     */
    fun addQuery(
        queryId: Int,
        location: LocationBean?,
        @IntRange(from = 1, to = 15) attempts: Int = 1,
        callback: ResultCallback,
    ) {
        val existing = queries[queryId]
        if (existing != null) {
            // With an equal location the old task is kept as is, so a new attempts value or
            // callback passed with it is not stored.
            if (existing.location == location) {
                Logger.log(
                    TAG,
                    TextCodec.decode("") + queryId
                )
            } else {
                Logger.log(
                    TAG,
                    TextCodec.decode("") + queryId + TextCodec.decode("") + (location == null) +
                            TextCodec.decode("") + attempts + TextCodec.decode("") + location
                )
                val task = QueryTask(
                    queryId,
                    location,
                    attempts,
                    callback
                )
                this.queries[queryId] = task
            }
        } else {
            Logger.log(
                TAG,
                TextCodec.decode("") + queryId + TextCodec.decode("") + (location == null) +
                        TextCodec.decode("") + attempts + TextCodec.decode("") + location
            )
            val task = QueryTask(
                queryId,
                location,
                attempts,
                callback
            )
            this.queries[queryId] = task
        }
        // A task was just stored or already existed, so queries is never empty here and only the
        // timer state decides; a new timer's immediate first tick fetches every query, this one
        // included.
        if (queries.isNotEmpty() && !isRunning) {
            startTimer()
        } else {
            // Runs even when the task was kept unchanged, so every call while the timer runs
            // triggers an immediate fetch.
            scheduleFetch(queryId)
        }
    }

    fun getResult(queryId: Int): WeatherFetcher.WeatherFetchResult? {
        return results[queryId]
    }

    /**
     * 移除天气查询任务
     *
     * 此方法会同时清理：
     * - 查询任务本身
     * - 已保存的天气结果数据
     * - 当没有剩余任务时停止定时器
     */
    fun removeQuery(queryId: Int) {
        Logger.log(
            TAG,
            TextCodec.decode("") + queryId
        )
        queries.remove(queryId)
        // 同时清理对应的天气结果
        results.remove(queryId)
        // Only removing the last task stops the timer; a later addQuery starts a new one.
        if (queries.isEmpty() && isRunning) {
            stopTimer()
        }
    }

    private fun requestLocation(queryId: Int) {
        Logger.log(TAG, TextCodec.decode("") + queryId + TextCodec.decode(""))
        val queryTask = queries[queryId]
        if (queryTask == null) {
            // The query was removed before the lookup began, so the mark is released and nothing
            // is requested.
            clearSkipped(queryId)
            return
        }
        LocationFetcher(MainApplication.instance.applicationContext).fetchLocation { result ->
            onLocationResult(queryId, this, result)
        }
    }

    private fun startTimer() {
        if (timer != null) {
            stopTimer()
        }
        timer = Timer()
        // Delay 0 runs the first refresh at once; Timer.schedule with a period is fixed-delay, so
        // a late run shifts the following ones.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                onTimerTick(this@WeatherQueryManager)
            }
        }, 0, REFRESH_INTERVAL)
        Logger.log(TAG, TextCodec.decode(""))
    }

    private fun stopTimer() {
        // cancel stops future ticks but lets a tick already running finish.
        timer?.cancel()
        timer = null
        Logger.log(TAG, TextCodec.decode(""))
    }

    private fun refreshAll() {
        // Iterating ConcurrentHashMap keys does not throw when entries change meanwhile; the check
        // on 253 covers ids removed after their key was read.
        queries.keys().asSequence().forEach { queryId ->
            // 不在跳过名单中且存在于任务中则安排
            if (skippedIds.contains(queryId)) return@forEach
            if (queries[queryId] == null) return@forEach
            scheduleFetch(queryId)
        }
    }

    private fun scheduleFetch(queryId: Int) {
        Logger.log(
            TAG,
            TextCodec.decode("") + queryId + TextCodec.decode("")
        )
        val queryTask = queries[queryId]
        if (queryTask == null) {
            return
        }
        // Marked before either branch starts, so a tick arriving during the lookup skips this id.
        skippedIds.add(queryId)
        if (queryTask.location != null) {
            fetchWeather(queryId)
        } else {
            requestLocation(queryId)
        }
    }

    private fun fetchWeather(queryId: Int, lb: LocationBean? = null) {
        Logger.log(TAG, TextCodec.decode("") + queryId + TextCodec.decode(""))
        val queryTask = queries[queryId]
        if (queryTask == null) {
            clearSkipped(queryId)
            return
        }
        // lb, from a location lookup, takes priority over the stored location; if both are null
        // the run block logs, releases the mark and returns from fetchWeather without fetching.
        WeatherFetcher(MainApplication.instance.applicationContext).fetchWeather(
            lb ?: queryTask.location ?: run {
                Logger.log(
                    TAG,
                    TextCodec.decode("") + queryId + TextCodec.decode("")
                )
                clearSkipped(queryId)
                return
            },
            queryTask.attempts
        ) { result ->
            onWeatherResult(queryId, this, queryTask, result)
        }
    }

    private fun clearSkipped(queryId: Int) {
        skippedIds.remove(queryId)
    }
}
