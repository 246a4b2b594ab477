/*
 * Builds the day-of-week widget from a single read of WidgetUpdater.widgetsInfo. The weekday, date
 * and copy text go into text views, the copywriting image goes into the cover, and a tap on the
 * root starts an activity from WidgetPinner.createLauncherIntent tagged with the day-recommend
 * page. onWidgetClick sets the text, starts the image load, wires the tap and pushes. The Glide
 * callback pushes again once the cover resolves.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.TextCodec
import unnamed.WidgetPinner
import unnamed.WidgetUpdater

//周日间壁纸远程服务
class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)

    }

    override fun onWidgetClick() {
        // This is read once into a local, so the text and the cover use the same snapshot.
        val info = WidgetUpdater.widgetsInfo
        info?.let {widgetsInfo ->
            setTextIfNotEmpty(R.id.tvWeekDay, widgetsInfo.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, widgetsInfo.ymd)
            setTextIfNotEmpty(com.lemon.nmbz.R.id.tvDes, widgetsInfo.copywritingContent)
        }
        loadCopywritingImage(info, action = {
            remoteViews.setImageViewBitmap(com.lemon.nmbz.R.id.imgCover, it)
        }, error = {
            remoteViews.setImageViewResource(com.lemon.nmbz.R.id.imgCover, R.mipmap.img_default_week_widget)
        })
        //组件点击时加载APP、进入到指定的推荐页
        remoteViews.setOnClickPendingIntent(
            com.lemon.nmbz.R.id.rootView, PendingIntent.getActivity(
                context,
                widgetBean.appWidgetId + 4000,
                WidgetPinner.createLauncherIntent(context).apply {
                    // The extras are a true flag and PageTag.DAY_RECOMMEND's id. Request code
                    // appWidgetId + 4000 gives each widget its own activity intent, so widget 7
                    // uses 4007.
                    putExtra(TextCodec.decode(""), true)
                    putExtra(TextCodec.decode(""), PageTag.DAY_RECOMMEND.id)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        pushWidgetUpdate()
    }

    override fun getMinWidth(): Int = 4
    override fun getMinHeight(): Int = 0
    override fun isAutoRefresh(): Boolean = true
    override fun getRefreshInterval(): Int = 2
    /**
     * Null info or a blank copywritingImage shows the default cover immediately. Otherwise Glide
     * fetches the Bitmap, and action or error fires from its callback, followed by
     * pushWidgetUpdate.
     */
    private fun loadCopywritingImage(widgetsInfo: TimeWidgetsInfo?, action: (Bitmap) -> Unit, error: () -> Unit) {
        if (widgetsInfo == null) {
            error()
            pushWidgetUpdate()
            return
        }
        val copywritingImage = widgetsInfo.copywritingImage
        if (TextUtils.isEmpty(copywritingImage).not()) {
            Glide.with(MainApplication.instance)
                .asBitmap()
                .load(copywritingImage)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        error()
                        pushWidgetUpdate()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        action(resource)
                        pushWidgetUpdate()
                    }
                })
        } else {
            error()
            pushWidgetUpdate()
            return
        }
    }

    /**
     * Null or empty content is skipped, so the view keeps its earlier text instead of being
     * cleared.
     */
    private fun setTextIfNotEmpty(id: Int, content: String?) {
        if (TextUtils.isEmpty(content).not()) {
            remoteViews.setTextViewText(id, content)
        }
    }

    override fun updateRemoteViewsContent() {
    }
}
