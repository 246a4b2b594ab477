/*
 * Builds the quick-entry home-screen widget by inflating one layout, linking six tap areas to
 * broadcasts back into the app, and filling in a count and two cover images. onWidgetClick does
 * all the work. Every tap target gets a broadcast PendingIntent with the same action and package,
 * told apart only by an event-code extra and a request code offset from the widget id. Covers come
 * from WidgetManager.pickWidgets and load through Glide after the first push, so each load,
 * whether it succeeds or falls back, calls pushWidgetUpdate again.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import java.util.ArrayList

import unnamed.TextCodec
import unnamed.WallpaperItem
import unnamed.WidgetManager

//直达按钮远程服务
class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    override fun onWidgetClick() {
        // PendingIntent identity ignores extras, and all six intents share an action and package.
        // The request codes appWidgetId + 1000 through + 1005 keep them apart, because with
        // FLAG_UPDATE_CURRENT a shared code would let the last intent's extras replace the others.
        // For widget id 7 the codes run from 1007 to 1012.
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject, PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1000,
                Intent(TextCodec.decode("")).apply {
                    // Setting the package limits delivery of the broadcast to receivers inside
                    // this app.
                    `package` = context.packageName
                    putExtra(TextCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_SUBJECT.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT

            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory, PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1001,
                Intent(TextCodec.decode("")).apply {
                    `package` = context.packageName
                    putExtra(TextCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_RECORDING.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT

            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch, PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1002,
                Intent(TextCodec.decode("")).apply {
                    `package` = context.packageName
                    putExtra(TextCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_SEARCH.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT

            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.llCol, PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1003,
                Intent(TextCodec.decode("")).apply {
                    `package` = context.packageName
                    putExtra(TextCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_COLLECTION.code)
                },
                PendingIntent.FLAG_UPDATE_CURRENT

            )
        )
        remoteViews.setOnClickPendingIntent(
            com.lemon.nmbz.R.id.tvChange, PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1004,
                Intent(TextCodec.decode("")).apply {
                    `package` = context.packageName
                    putExtra(TextCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_CHANGE.code)
                    // Only the change and image-layout taps also carry the widget id, so their
                    // handler can tell which widget instance was tapped.
                    putExtra(TextCodec.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT

            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout, PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1005,
                Intent(TextCodec.decode("")).apply {
                    `package` = context.packageName
                    putExtra(TextCodec.decode(""), AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code)
                    putExtra(TextCodec.decode(""), widgetBean.appWidgetId)
                },
                PendingIntent.FLAG_UPDATE_CURRENT

            )
        )
        WidgetManager.apply {
            val totalWallpaperSize = getWidgetCount()
            // The count text is written only when it is positive. At zero the layout keeps
            // whatever tvContent already shows.
            if (totalWallpaperSize > 0) {
                remoteViews.setTextViewText(com.lemon.nmbz.R.id.tvContent, "${totalWallpaperSize}${TextCodec.decode("")}")
            }
            // Index 0 feeds the first cover and index 1 the second. An empty list puts both
            // default mipmaps in place, and a one-item list falls back only for the second cover.
            val wallpapers = pickWidgets()
            //加载封面图
            loadWallpaper(wallpapers, 0,
                action = {
                    remoteViews.setImageViewBitmap(R.id.imgWallpaper1, it)
                }, error = {
                    remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
                })
            loadWallpaper(wallpapers, 1,
                action = {
                    remoteViews.setImageViewBitmap(R.id.imgWallpaper2, it)
                }, error = {
                    remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
                })
        }
        // This push sends the tap handlers and the count before either image load can finish.
        pushWidgetUpdate()
    }

    override fun isAutoRefresh(): Boolean = true
    override fun getRefreshInterval(): Int = 2
    override fun getMinWidth(): Int = 4
    override fun getMinHeight(): Int = BaseRemoteViews.daySeconds / 2
    /**
     * An index past the end of the list or a blank imgUrl takes the error branch at once.
     * Otherwise Glide decodes the URL to a Bitmap and later calls either action or error. Every
     * path ends in pushWidgetUpdate, so each cover slot is pushed whenever it resolves.
     */
    private fun loadWallpaper(wallpapers: ArrayList<WallpaperItem>, index: Int, action: (Bitmap) -> Unit, error: () -> Unit) {
        if (index >= wallpapers.size) {
            error()
            pushWidgetUpdate()
            return
        }
        val item = wallpapers[index]
        if (TextUtils.isEmpty(item.imgUrl).not()) {
            Glide.with(MainApplication.instance)
                .asBitmap()
                .load(item.imgUrl)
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

    override fun updateRemoteViewsContent() {

    }
}
