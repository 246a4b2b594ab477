/*
 * Routes widget-launched intents. It parses a WidgetCustomBean from an extra, picks a target
 * PageTag, and starts that page in a new task with the widget marker set. It also pushes a custom
 * bean to the dynamic wallpaper widgets.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 小部件Intent处理统一工具类
 */
object WidgetIntentHelper {
    // 定义数据传递用的Extra Key
    @JvmField
    val EXTRA_KEY: String = TextCodec.decode("")

    // 检查Intent是否携带了小部件标记
    fun isFromWidget(intent: Intent): Boolean {
        // False when the extra is absent.
        return intent.getBooleanExtra(EXTRA_KEY, false)
    }

    // 核心逻辑，处理跳转
    fun handleWidgetIntent(currentActivity: Activity, intent: Intent) {
        val json: String? = intent.getStringExtra(TextCodec.decode(""))

        var widgetBean: WidgetCustomBean? = null
        // Any parse exception leaves widgetBean null, so navigation falls back to the main page.
        try {
            widgetBean = GsonUtils.fromJson(json, WidgetCustomBean::class.java)
        } catch (e: Exception) {
            // 解析失败时跳转默认页面
        }

        var targetPage_2: PageTag? = PageTag.MAIN
        if (widgetBean != null) targetPage_2 = widgetBean.targetPage_2
        // A bean without a target page also resolves to MAIN.
        if (targetPage_2==null) targetPage_2 = PageTag.MAIN

        // Refreshes the existing main activities before routing to MAIN.
        if (targetPage_2==PageTag.MAIN && MainActivity.isAlive()) {
            PushMessageHandler.refreshMainActivities()
        }

        val targetIntent = PageRouter.createIntent(currentActivity, targetPage_2.id)

        // Marks the new intent so isFromWidget returns true for it.
        targetIntent.putExtra(EXTRA_KEY, true)

        targetIntent.putExtra(TextCodec.decode(""), true)

        // setFlags replaces any flags createIntent set, leaving only NEW_TASK.
        targetIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )

        currentActivity.startActivity(targetIntent)
    }

    fun addWidget(context: Context, s: String) {
        // A parse exception here is not caught and reaches the caller.
        val c = GsonUtils.fromJson(s, WidgetCustomBean::class.java)

        Widget4DynamicWallpaperManager.updateWidgets(
            context,
            WidgetBean().apply {
                customBean = c
            }
        )
    }
}
