/*
 * Renders the one-cell icon widget from IconTimeWidgetsStore's current info, using its title and
 * copywriting image. It falls back to a default title and the bundled icon when either is missing.
 * A click opens the launcher intent aimed at the day-recommend page. Glide loads the image
 * asynchronously, and every outcome pushes its own update. When the info is null or has no URL,
 * the default icon is pushed before the click intent is set, and the push at the end of
 * onWidgetClick then sends the views again.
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
import com.dalritro.pipi.wallpaper.widget.WidgetPendingEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.IconTimeWidgetsStore
import unnamed.TextCodec
import unnamed.WidgetPinner

/**
 * Description: icon系列widget ui
 */
class IconRemoteViews(context: Context,widgetBean: WidgetBean) : BaseRemoteViews(context,widgetBean){

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)

    override fun getMinWidth(): Int = 1

    override fun onWidgetClick() {
        val currentInfo = IconTimeWidgetsStore.currentInfo()
        // Uses the stored title when it is non-empty and the default title otherwise, including
        // when there is no current info.
        currentInfo?.let { info ->
            setTextIfNotEmpty(com.lemon.nmbz.R.id.tvName, if (!TextUtils.isEmpty(info.title)) {
                info.title
            } else {
                getDefaultTitle(context)
            })
        } ?: run {
            setTextIfNotEmpty(com.lemon.nmbz.R.id.tvName, getDefaultTitle(context))
        }
        loadCopywritingImage(currentInfo, { bitmap ->
            remoteViews.setImageViewBitmap(com.lemon.nmbz.R.id.imgIcon, bitmap)
        }) {
            remoteViews.setImageViewResource(com.lemon.nmbz.R.id.imgIcon, R.mipmap.icon_default_icon_widget)
        }

        // The request code is a fixed enum value, so every instance shares one PendingIntent.
        // FLAG_UPDATE_CURRENT overwrites its extras on each click setup.
        remoteViews.setOnClickPendingIntent(R.id.llRootView, PendingIntent.getActivity(
            context,
            WidgetPendingEnum.ICON_WIDGET_ACTIVITY_DAY_RECOMMEND.code,
            WidgetPinner.createLauncherIntent(context).apply {
                putExtra(TextCodec.decode(""), true)
                putExtra(TextCodec.decode(""), PageTag.DAY_RECOMMEND.id)
            },
            PendingIntent.FLAG_UPDATE_CURRENT
        ))
        pushWidgetUpdate()
    }

    override fun isAutoRefresh(): Boolean = true

    override fun getMinHeight(): Int = 1

    override fun getRefreshInterval(): Int = 0

    /**
     * Left empty because all content is written in onWidgetClick.
     */
    override fun updateRemoteViewsContent() {

    }

    /**
     * Skipping empty text leaves whatever the TextView already shows.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    private fun getDefaultTitle(context: Context): String {
        return TextCodec.decode("")
    }

    private fun loadCopywritingImage(
        currentInfo: TimeWidgetsInfo?,
        success: (Bitmap) -> Unit,
        faild: () -> Unit
    ) {
        // With no info, the default icon goes out at once and Glide is never called.
        if (null == currentInfo) {
            faild.invoke()
            pushWidgetUpdate()
            return
        }
        val url = currentInfo.copywritingImage
        if (!TextUtils.isEmpty(url)) {
            // The application context ties the load to the app's lifecycle rather than to any
            // screen.
            Glide.with(MainApplication.instance)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        success.invoke(bitmap)
                        // Each callback pushes its own update because it runs after
                        // onWidgetClick's final push.
                        pushWidgetUpdate()
                    }

                    // Nothing to release, since the bitmap was already copied into remoteViews on
                    // success.
                    override fun onLoadCleared(placeholder: Drawable?) {}


                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        faild.invoke()
                        pushWidgetUpdate()
                    }
                })
        } else {
            // An empty URL is treated the same as a failed load.
            faild.invoke()
            pushWidgetUpdate()
        }
    }

}
