/*
 * Fetches four kinds of operation content (brand-new wallpapers, daily recommendation, time
 * widgets, icon time widgets) from the server, caches each parsed response in its own field, and
 * hands it to a panel, widget or store. After every response, success or failure, the matching
 * type gets a fresh one-shot alarm that broadcasts its type id to NotificationWidgetsBroadcast.
 * refreshAll asks shouldRun per type, which reads the cached field and lastRunTimes. The request
 * callbacks write both.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

object WallpaperOperationScheduler {
    /**
     * Per-type time in milliseconds of the last recorded success, or 0 after a failure; a type
     * with no entry has never finished a request.
     */
    private val lastRunTimes = mutableMapOf<OperationType, Long>()

    /**
     * The four cached results stay null until a response parses; shouldRun keeps requesting a type
     * while its field is null.
     */
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null

    private var timeWidgetsInfo: TimeWidgetsInfo? = null

    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null

    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    /**
     * The per-type requestCode keeps each type's PendingIntent distinct, and FLAG_UPDATE_CURRENT
     * makes repeat calls for one type match the same PendingIntent, which is what lets cancel in
     * scheduleAlarm find the earlier alarm.
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        val intent = Intent().apply {
            action = AppManager.getApplication4().packageName + TextCodec.decode("")
            putExtra(
                TextCodec.decode(""), type.id)
            setClass(AppManager.context, NotificationWidgetsBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(
            AppManager.context,
            type.requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Sets a single alarm at now plus type.interval, so an interval of 3600000 fires one hour
     * later. Cancelling first leaves at most one pending alarm per type; repetition comes only
     * from each response calling this again.
     */
    fun scheduleAlarm(type: OperationType) {
        val triggerAt = System.currentTimeMillis() + type.interval
        val alarmManager = AppManager.getApplication4().getSystemService(TextCodec.decode("")) as AlarmManager
        val pendingIntent = createPendingIntent(type)
        alarmManager.cancel(pendingIntent)

        when {
            // From API 23 the alarm may fire during Doze, from API 19 it is exact, and older
            // releases use the inexact set.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAt,
                pendingIntent
            )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                triggerAt,
                pendingIntent
            )

            else -> alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
    }

    // Runs when no info is cached yet or the last request for this type failed
    private fun shouldRun(type: OperationType): Boolean {
        // When startup reports success, every type is skipped and refreshAll sends nothing.
        if (StartupManager.isSuccess()) return false

        // A type never recorded gives null here, and null == 0L is false, so only the cached-info
        // check can trigger it.
        val lastRun = lastRunTimes[type]
        return when (type) {
            OperationType.timeWidgets -> timeWidgetsInfo == null || lastRun == 0L
            OperationType.brandNewWallpapers -> brandNewWallpapersInfo == null || lastRun == 0L
            OperationType.dailyRecommendation -> dailyRecommendationInfo == null || lastRun == 0L
            OperationType.iconTimeWidgets -> iconTimeWidgetsInfo == null || lastRun == 0L
            else -> true
        }
    }
    /**
     * Both callbacks reschedule the alarm. Success stamps the time before parsing, so a response
     * that fails to parse still counts as a run, though the null cache still makes shouldRun
     * retry.
     */
    fun requestBrandNewWallpapers() {
        val params = JSONObject().apply {
            put(TextCodec.decode(""), 0)
        }
        EventReporter().reportBrandNewWallpapers(params, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(it: JSONObject?) {
                lastRunTimes[OperationType.brandNewWallpapers] = 0
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.log(Tag.TAG, TextCodec.decode(""))
            }

            override fun onSuccess(response: JSONObject?) {
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                brandNewWallpapersInfo =
                    response?.optString(TextCodec.decode(""))
                        ?.let { GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java) }
                val newWallpapersInfo = brandNewWallpapersInfo
                if (newWallpapersInfo != null) {
                    val allWps = arrayListOf<WallpaperItem>()
                    allWps.addAll(newWallpapersInfo.wps)
                    Tag.log(Tag.TAG, TextCodec.decode(""))
                    // A null background URL or colour is passed on as an empty string, so
                    // showPanel always gets non-null text.
                    AppPanelManager.showPanel(allWps, newWallpapersInfo.bgUrl ?: "", newWallpapersInfo.bgColor ?: "")

                }
            }
        })
    }

    /**
     * Takes no parameters; on success the parsed wallpapers replace the widgets' contents.
     */
    fun requestDailyRecommendation() {
        EventReporter().reportDailyRecommendation(object : ApiCallbacks2.JsonCallback {
            override fun onFailure(it: JSONObject?) {
                lastRunTimes[OperationType.dailyRecommendation] = 0
                scheduleAlarm(OperationType.dailyRecommendation)
            }

            override fun onSuccess(response: JSONObject?) {
                lastRunTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendationInfo = response?.optString(TextCodec.decode("SVBCWA=="))?.let {
                    GsonUtils.fromJson(
                        it, BrandNewWallpapersInfo::class.java)
                }
                val allWps = arrayListOf<WallpaperItem>()
                allWps.addAll(dailyRecommendationInfo!!.wps)
                WidgetManager.replaceWidgets(allWps)
            }

        })

    }

    /**
     * Shares eventKey96 with requestTimeWidgets; the number put here, 2 versus 1, selects which
     * widget set the server returns.
     */
    fun requestIconTimeWidgets() {
        val params = JSONObject().apply {
            put(TextCodec.decode(""), 2)
        }
        EventReporter().eventKey96(params, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(it: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRunTimes[OperationType.iconTimeWidgets] = 0
            }

            override fun onSuccess(response: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                // The body is parsed once for the cache that shouldRun reads and again for the
                // object given to the store.
                iconTimeWidgetsInfo =
                    response?.optString(TextCodec.decode("SVBCWA=="))?.let {
                        GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                    }

                val info =
                    response?.optString(TextCodec.decode("SVBCWA=="))?.let {
                        GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                    }
                if (info != null) {
                    // The time is stamped only when parsing produced an object, so a success with
                    // an unreadable body leaves lastRun as it was.
                    lastRunTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                    IconTimeWidgetsStore.setInfo(info)
                }
            }
        })
    }

    /**
     * Same flow as requestIconTimeWidgets with parameter 1, delivering the result to
     * WidgetUpdater.
     */
    fun requestTimeWidgets() {
        val params = JSONObject().apply {
            put(TextCodec.decode(""), 1)
        }
        EventReporter().eventKey96(params, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(it: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastRunTimes[OperationType.timeWidgets] = 0
            }

            override fun onSuccess(response: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                timeWidgetsInfo =
                    response?.optString(TextCodec.decode("SVBCWA=="))?.let {
                        GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                    }
                val info =
                    response?.optString(TextCodec.decode("SVBCWA=="))?.let {
                        GsonUtils.fromJson(it, TimeWidgetsInfo::class.java)
                    }
                if (info != null) {
                    lastRunTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                    WidgetUpdater.setWidgetsInfo(info)
                }
            }
        })
    }

    /**
     * Requests start in this fixed order but run asynchronously, so their callbacks can finish in
     * any order. Each one reschedules only its own alarm.
     */
    fun refreshAll() {
        if (shouldRun(OperationType.brandNewWallpapers)) {
            requestBrandNewWallpapers()
        }
        if (shouldRun(OperationType.timeWidgets)) {
            requestTimeWidgets()
        }
        if (shouldRun(OperationType.iconTimeWidgets)) {
            requestIconTimeWidgets()
        }
        if (shouldRun(OperationType.dailyRecommendation)) {
            requestDailyRecommendation()
        }
    }

}
