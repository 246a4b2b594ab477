/*
 * Holds one lazily built RemoteViews per instance and sends it to AppWidgetManager under
 * widgetBean.appWidgetId, while subclasses supply the layout, content, click wiring and sizes. The
 * setters here edit that same object, so changes pile up until pushWidgetUpdate sends all of it.
 * refreshAllViews runs click wiring, content update and push in that order, and refresh skips the
 * click step. The image helpers load through Glide asynchronously and push again from the callback
 * once a bitmap passes the memory check.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.TextCodec

/**
 * 封装 RemoteViews 通用操作：
 * - 提供点击事件 PendingIntent
 * - 安全加载图片（Glide）
 * - 自动刷新支持
 * - 主动推送 widget 更新
 */
abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean
) {

    companion object accessor {
        // 时间单位定义
        var secondUnit = 1
        /**
         * Seconds per unit: 60 per minute, 3600 = 60 × 60 per hour, 86400 = 24 × 3600 per day.
         * These are vars, so any assignment changes them for every caller.
         */
        var minuteSeconds = 60
        var hourSeconds = 3600
        var daySeconds = 86400

        /** 定时刷新的周期（分钟） */
        const val WIDGET_REFRESH_INTERVAL = 2
    }

    // 懒加载初始化 RemoteViews 实例
    private val remoteViewsLazy = lazy { createRemoteViews() }
    /**
     * Each access returns the same instance, and createRemoteViews runs only on the first access,
     * which may be inside pushWidgetUpdate or an image callback.
     */
    val remoteViews: RemoteViews
        get() = remoteViewsLazy.value

    // --- 抽象方法（子类实现） ---
    /** 创建RemoteViews */
    abstract fun createRemoteViews(): RemoteViews

    /** 更新 RemoteViews 显示内容 */
    abstract fun updateRemoteViewsContent()

    /** Widget 点击事件处理（由子类自定义） */
    abstract fun onWidgetClick()

    /** 获取最小宽度 */
    abstract fun getMinWidth(): Int

    /** 获取最小高度 */
    abstract fun getMinHeight(): Int

    /** 是否支持自动刷新 */
    open fun isAutoRefresh(): Boolean = false

    /** 自动刷新间隔(秒) */
    abstract fun getRefreshInterval(): Int
    // --------------------------

    /**
     * 创建点击跳转的 PendingIntent
     */
    fun createClickPendingIntent(actionType: Int, dataId: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java).apply {
            putExtra(TextCodec.decode(""), this@BaseRemoteViews.widgetBean.appWidgetId)
            putExtra(TextCodec.decode(""), actionType)
            putExtra(TextCodec.decode(""), dataId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The request code is appWidgetId + 1000, so widget 5 gets 1005. It ignores actionType and
        // dataId, and Android does not compare extras when matching PendingIntents, so with
        // FLAG_UPDATE_CURRENT a later call for the same widget replaces the extras of earlier
        // ones.
        return PendingIntent.getActivity(
            context,
            this@BaseRemoteViews.widgetBean.appWidgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 更新 widget 视图
     */
    fun pushWidgetUpdate() {
        Tag.DEFAULT.log(TextCodec.decode("") + widgetBean.appWidgetId)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // updateAppWidget replaces the widget's whole view with this RemoteViews, so it must
        // already carry every earlier change.
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    /**
     * 全量刷新：点击事件+内容+推送更新
     */
    fun refreshAllViews() {
        // Click intents and content are set on remoteViews before the push; in the reverse order
        // the push would send the previous state.
        onWidgetClick()
        updateRemoteViewsContent()
        pushWidgetUpdate()
    }

    /**
     * 仅刷新内容和推送更新
     */
    fun refresh() {
        updateRemoteViewsContent()
        pushWidgetUpdate()
    }

    /**
     * 从 URL 加载图片并设置到 ImageView，图片太大时不设置
     * @param url 图片URL
     * @param viewId ImageView
     * @param memoryPool 可用内存上限被均分的份数
     */
    fun setImage(
        url: String?,
        viewId: Int,
        memoryPool: Int = 1
    ) {
        // A null url does nothing. The try covers only starting the request; the callbacks run
        // later, outside it.
        url?.let {
            try {
                Glide.with(MainApplication.instance).asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // A bitmap that fails the size check is dropped with no update, so the
                            // view keeps what it showed before.
                            if (checkBitmapSize(resource, memoryPool)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushWidgetUpdate()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } catch (e: Exception) {
                // 加载异常时忽略
            }
        }
    }

    /**
     * 从 URL 加载图片并设置到 ImageView，如果加载失败或图片太大回调 fallback
     * @param url 图片URL
     * @param viewId ImageView
     * @param memoryPool 可用内存上限被均分的份数
     */
    fun setImageWithFallback(
        url: String?,
        viewId: Int,
        memoryPool: Int = 1,
        fallback: () -> Unit
    ) {
        try {
            // fallback runs when the url is null, the bitmap is too large, the load fails, or
            // starting the request throws. The elvis fires only for a null url, because into
            // returns a non-null target.
            url?.let {
                Glide.with(MainApplication.instance).asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            if (checkBitmapSize(resource, memoryPool)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushWidgetUpdate()
                            } else {
                                fallback()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            fallback()
                        }
                    })
            } ?: fallback()
        } catch (e: Exception) {
            fallback()
        }
    }

    /**
     * 检查 Bitmap 是否在安全内存范围内
     * @param bitmap 待检查图片
     * @param memoryPool 可用内存上限被均分的份数
     * @return true 表示可用
     */
    private fun checkBitmapSize(bitmap: Bitmap, memoryPool: Int): Boolean {
        // The limit in bytes is a full ARGB_8888 screen times 1.5. For 1080 × 2400 that is 1080 ×
        // 2400 × 4 × 1.5 = 15,552,000. With memoryPool 2 the allowance is 7,776,000, so a 1000 ×
        // 1000 bitmap of 4,000,000 bytes passes.
        val maxSize = ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 * 1.5
        val allocationByteCount = bitmap.allocationByteCount
        // The division is in Double: memoryPool 0 gives Infinity and lets every bitmap pass, and a
        // negative value lets none pass.
        val allowedSize = maxSize / memoryPool
        val result = allocationByteCount < allowedSize
        Tag.DEFAULT.log(
            TextCodec.decode("") + maxSize + TextCodec.decode("") + allocationByteCount +
                TextCodec.decode("") + allowedSize + TextCodec.decode("") + result
        )
        return result
    }

    /**
     * 将 View 渲染为 Bitmap，并指定宽高
     * @param view 待渲染的视图
     * @param width 输出宽度
     * @param height 输出高度
     * @return 渲染后的 Bitmap
     */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // 测量 View 尺寸
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        // EXACTLY specs ask the view to take the given size. Layout then places it at 0,0, so
        // drawing starts at the bitmap's top-left corner.
        view.measure(widthSpec, heightSpec)

        // 布局 View，宽高必须 >0，否则绘制不到
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 创建 Bitmap，指定实际尺寸和质量
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 绘制 View 到 Bitmap
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // The bitmap takes 4 bytes per pixel, so 400 × 200 gives 320,000 bytes. createBitmap
        // throws when width or height is not positive.
        return bitmap
    }

    /**
     * 使用 hex 字符串设置 TextView 颜色
     * @param textViewId TextView 的 id
     * @param colorHex 颜色 hex 字符串，例如 "#FF0000" 或 "FFE0116C"
     */
    fun setTextColorFromHex(textViewId: Int, colorHex: String?) {
        try {
            if (!TextUtils.isEmpty(colorHex)) {
                // parseColor accepts #RRGGBB or #AARRGGBB. A string without # is accepted only as
                // a known color name; otherwise parseColor throws and the catch leaves the color
                // unchanged.
                val colorInt = Color.parseColor(colorHex)
                remoteViews.setTextColor(textViewId, colorInt)
            }
        } catch (e: Exception) {
            // 颜色值非法时忽略，使用默认
        }
    }
}
