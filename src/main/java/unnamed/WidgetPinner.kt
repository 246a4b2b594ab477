/*
 * Keeps one BaseRemoteViews per widget id in memory, mirrors the matching WidgetBean list as JSON
 * in SPUtils, and asks the system to pin new widgets. A bean given to requestPin waits in
 * pendingBean until the next addWidget call for an unknown id, which hands it that id, so
 * requestPin has to come before that addWidget. init restores the map from storage, addWidget for
 * a new id and removeWidget change map and storage together and start or stop WidgetService, and
 * refreshOnUiThread drives refreshWidgets over the map on the main thread.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.AddWidgetRequestCode
import com.dalritro.pipi.wallpaper.widget.App21Widget
import com.dalritro.pipi.wallpaper.widget.App22Widget
import com.dalritro.pipi.wallpaper.widget.App42Widget
import com.dalritro.pipi.wallpaper.widget.App44Widget
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

import java.util.Collections
import java.util.HashMap

/**
 * 小组件固定请求器
 * 功能：处理 Android 系统直接固定小组件到桌面的请求
 */
object WidgetPinner {

    @JvmField
    val EXTRA_FROM_PIN: String = r32.想想想想畅转转玩玩转("")
    @JvmField
    val EVENT_NAME: String = r32.想想想想畅转转玩玩转("")
    @JvmField
    val ACTION_PIN_WIDGET: String = r32.想想想想畅转转玩玩转("")
    @JvmField
    val KEY_WIDGET_LIST: String = r32.想想想想畅转转玩玩转("")
    @JvmField
    val KEY_WIDGET_EXTRA: String = r32.想想想想畅转转玩玩转("")
    @JvmField
    val ACTION_WIDGET: String = r32.想想想想畅转转玩玩转("")
    @JvmField
    val ACTION_PIN_CONFIRM: String = r32.想想想想畅转转玩玩转("")

    /**
     * Keyed by appWidgetId; putting an id again replaces its entry rather than adding a second
     * one.
     */
    private val pinnedViews = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    // 发起固定请求后、系统回调前暂存的小组件数据
    private var pendingBean: WidgetBean? = null

    /**
     * 初始化 - 从本地恢复已固定的小组件
     */
    fun init(context: Context) {
        // A repeated call does not reload storage while the map still holds entries, but it starts
        // the service again whenever entries exist.
        restoreWidgets(context)
    }

    /**
     * 判断 Intent 是否带有 EXTRA_FROM_PIN 标记
     */
    fun isFromPin(intent: Intent): Boolean {
        // A missing extra reads as false; createLauncherIntent is the method here that sets it to
        // true.
        return intent.getBooleanExtra(EXTRA_FROM_PIN, false)
    }

    /**
     * 创建启动 Intent
     */
    fun createLauncherIntent(context: Context): Intent {
        // NEW_TASK lets the activity be started from a non-activity Context, and the extra set
        // here is what isFromPin reads back.
        return Intent(context, MyLauncherActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(EXTRA_FROM_PIN, true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * 请求固定小组件到桌面
     */
    fun requestPin(context: Context, bean: WidgetBean, callback: Callback2<Int>? = null) {
        // Pin requests need API 26; on older devices the call returns without invoking callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
        // The provider is chosen by grid size: rowNum 2 with colNum 4 gives App42Widget, while any
        // unlisted size, such as 3 by 3, falls back to App22Widget.
        val cls = when {
            bean.rowNum == 1 && bean.colNum == 2 -> App21Widget::class.java
            bean.rowNum == 2 && bean.colNum == 2 -> App22Widget::class.java
            bean.rowNum == 2 && bean.colNum == 4 -> App42Widget::class.java
            bean.rowNum == 4 && bean.colNum == 4 -> App44Widget::class.java
            else -> App22Widget::class.java
        }
        val provider = ComponentName(context, cls)

        // When the launcher cannot pin, no bean is stored and callback is not called.
        if (appWidgetManager.isRequestPinAppWidgetSupported) {
            val pinnedCallbackIntent = Intent().apply {
                putExtra(r32.想想想想畅转转玩玩转(""), bean.name ?: "")
                action = ACTION_PIN_WIDGET
            }
            // Every call uses request code 20000 with FLAG_UPDATE_CURRENT, so a later request
            // updates the extras of the same PendingIntent instead of creating another.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 20000, pinnedCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Stored before the request so the addWidget that follows placement can pick it up; a
            // second requestPin before then overwrites the first bean.
            setPendingBean(bean)
            appWidgetManager.requestPinAppWidget(provider, null, pendingIntent)
            // 200 is sent as soon as the request is handed to the system, before the user accepts
            // or declines it.
            callback?.call(200)
        }
    }

    /**
     * 请求固定指定类型的小组件
     */
    fun requestPinForClass(context: Context, cls: Class<*>, requestCode: AddWidgetRequestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
        val provider = ComponentName(context, cls)

        if (appWidgetManager.isRequestPinAppWidgetSupported) {
            val pinnedCallbackIntent = Intent().apply {
                // Restricting the broadcast to this package means only this app's receivers get
                // the confirmation.
                setPackage(context.packageName)
                action = ACTION_PIN_CONFIRM
                putExtra(r32.想想想想畅转转玩玩转(""), requestCode.code)
            }
            // Using requestCode.code as the PendingIntent request code keeps different codes
            // apart, while a repeated code updates the earlier extras.
            val pendingIntent = PendingIntent.getBroadcast(
                context, requestCode.code, pinnedCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            appWidgetManager.requestPinAppWidget(provider, null, pendingIntent)

            // Tracked right after submission, whether or not the user completes the pin.
            AnalyticsTracker.track2(
                r32.想想想想畅转转玩玩转(""),
                AnalyticsTracker.buildParams(
                    r32.想想想想畅转转玩玩转(""),
                    r32.想想想想畅转转玩玩转(""),
                    eventPosition = r32.想想想想畅转转玩玩转(""),
                    style = requestCode.des.toString()
                )
            )
        }
    }

    /**
     * 添加小组件
     */
    fun addWidget(context: Context, widgetBean: WidgetBean) {
        // A known id only redraws its existing views; pendingBean is left alone and nothing is
        // saved.
        if (pinnedViews.containsKey(widgetBean.appWidgetId)) {
            pinnedViews[widgetBean.appWidgetId]?.refreshAllViews()
            return
        }

        // A waiting bean from requestPin wins over widgetBean and takes its id, then is cleared so
        // it is used once; without one, widgetBean is used as is.
        val bean = pendingBean?.also {
            it.appWidgetId = widgetBean.appWidgetId
            pendingBean = null
        } ?: widgetBean

        val remoteViews = RemoteViewsFactory.createForCode(context, bean).also {
            it.refreshAllViews()
        }
        pinnedViews[bean.appWidgetId] = remoteViews
        // saveWidgetBean skips a bean whose appWidgetId is -1, so such a widget exists only in
        // memory.
        saveWidgetBean(bean)
        startWidgetService(context)
    }

    /**
     * 通过 ID 添加小组件
     */
    fun addWidgetWithId(context: Context, appWidgetId: Int, widgetBean: WidgetBean) {
        // Unlike addWidget, this replaces any entry for the id, ignores pendingBean and does not
        // start WidgetService; refreshWidgets calls it to rebuild views.
        widgetBean.appWidgetId = appWidgetId
        val remoteViews = RemoteViewsFactory.createForCode(context, widgetBean)
        pinnedViews[appWidgetId] = remoteViews
        remoteViews.refreshAllViews()
        saveWidgetBean(widgetBean)
    }

    /**
     * 移除小组件
     */
    fun removeWidget(context: Context?, appWidgetId: Int) {
        pinnedViews.remove(appWidgetId)

        // A missing or empty stored list leaves storage untouched.
        SPUtils.getInstance().getString(KEY_WIDGET_LIST).takeIf { !TextUtils.isEmpty(it) }?.let { json ->
            val list = GsonUtils.fromJson<ArrayList<WidgetBean>>(
                json, GsonUtils.getListType(WidgetBean::class.java)
            )
            // Only the last entry with this id is removed; if none matches, the list is written
            // back unchanged.
            list.findLast { it.appWidgetId == appWidgetId }?.let { list.remove(it) }
            SPUtils.getInstance().put(KEY_WIDGET_LIST, GsonUtils.toJson(list))
        }

        // The service is stopped only when no widget is left in memory and a context was given.
        if (pinnedViews.isEmpty() && context != null) {
            stopWidgetService(context)
        }
    }

    /**
     * 主线程刷新
     */
    fun refreshOnUiThread(minutes: Int) {
        // refreshWidgets is run on the main thread with minutes passed on unchanged.
        ThreadUtils.runOnUiThread {
            refreshWidgets(minutes)
        }
    }

    fun startWidgetService(context: Context) {
        try {
            // Any exception from starting the service, such as the system refusing a background
            // start, is swallowed so the caller carries on.
            context.startService(Intent(context, WidgetService::class.java))
        } catch (_: Exception) {}
    }

    fun stopWidgetService(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
    }

    private fun restoreWidgets(context: Context) {
        // Storage is read only while the map is empty, so a later call does not replace views
        // already in memory; restored views are created but not redrawn here.
        if (pinnedViews.isEmpty()) {
            val json = SPUtils.getInstance().getString(KEY_WIDGET_LIST)
            Tag.log(r32.想想想想畅转转玩玩转("") + json)
            if (!TextUtils.isEmpty(json)) {
                val list = GsonUtils.fromJson<ArrayList<WidgetBean>>(
                    json, GsonUtils.getListType(WidgetBean::class.java)
                )
                list.forEach { bean ->
                    Tag.log(r32.想想想想畅转转玩玩转("") + bean)
                    pinnedViews[bean.appWidgetId] = RemoteViewsFactory.createForCode(context, bean)
                }
            }
        }
        if (pinnedViews.isNotEmpty()) {
            startWidgetService(context)
        }
    }

    private fun setPendingBean(bean: WidgetBean) {
        this.pendingBean = bean
    }

    private fun saveWidgetBean(bean: WidgetBean) {
        // A bean whose appWidgetId is -1 is never written to storage.
        if (bean.appWidgetId == -1) return
        Tag.log(r32.想想想想畅转转玩玩转("") + bean)

        SPUtils.getInstance().getString(KEY_WIDGET_LIST).takeIf { !TextUtils.isEmpty(it) }?.let { json ->
            val list = GsonUtils.fromJson<ArrayList<WidgetBean>>(
                json, GsonUtils.getListType(WidgetBean::class.java)
            )
            // The last entry with the same id is removed and the bean appended, so an updated
            // widget moves to the end of the stored list.
            list.findLast { it.appWidgetId == bean.appWidgetId }?.let { list.remove(it) }
            list.add(bean)
            SPUtils.getInstance().put(KEY_WIDGET_LIST, GsonUtils.toJson(list))
        } ?: run {
            // With nothing stored yet, a new one-element list is written.
            val list = ArrayList<WidgetBean>()
            list.add(bean)
            SPUtils.getInstance().put(KEY_WIDGET_LIST, GsonUtils.toJson(list))
        }
    }

    // 只刷新周期能整除 minutes 的小组件；需要自动刷新的重新创建视图
    private fun refreshWidgets(minutes: Int) {
        // getMinHeight serves as each view's period; null views and a period of 0 are skipped, the
        // latter also avoiding division by zero. Example: minutes 30 refreshes a view with period
        // 15 (30 % 15 == 0) but not one with period 4 (30 % 4 == 2).
        pinnedViews.forEach { (_, views) ->
            if (views != null && views.getMinHeight() != 0 && minutes % views.getMinHeight() == 0) {
                if (views.isAutoRefresh()) {
                    // Rebuilding puts a new views object under an id already present, which
                    // replaces a value rather than adding a key, and saves the bean again.
                    addWidgetWithId(
                        MainApplication.instance,
                        views.widgetBean.appWidgetId,
                        views.widgetBean
                    )
                } else {
                    // Views that do not auto-refresh keep their object and are only refreshed.
                    views.refresh()
                }
            }
        }
    }
}
