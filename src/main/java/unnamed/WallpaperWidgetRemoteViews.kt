/*
 * Defines an app widget on top of BaseRemoteViews, with a fixed refresh interval, minimum sizes
 * and a layout resource. Its click handler fills four image slots and four text labels. Images
 * load asynchronously through Glide, and each loaded bitmap is written into remoteViews before
 * pushWidgetUpdate sends the current state.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class WallpaperWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getRefreshInterval(): Int = 2

    override fun getMinWidth(): Int = 4

    override fun getMinHeight(): Int = BaseRemoteViews.daySeconds

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_hot_list_widget)
    }

    override fun updateRemoteViewsContent() {
    }

    override fun onWidgetClick() {
        setWallpaperImage(R.mipmap.uitfzg, R.id.imgWallpaper1)
        setWallpaperImage(R.mipmap.uitfzg, R.id.imgWallpaper2)
        setWallpaperImage(R.mipmap.uitfzg, R.id.imgWallpaper3)
        setWallpaperImage(R.mipmap.uitfzg, R.id.imgWallpaper4)
        // These text changes are only recorded on remoteViews. No push follows them in this
        // method, so they reach the widget with a later pushWidgetUpdate.
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum1, TextCodec.decode(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum2, TextCodec.decode(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum3, TextCodec.decode(""))
        remoteViews.setTextViewText(R.id.tvWallpaperSetNum4, TextCodec.decode(""))
    }

    private fun setWallpaperImage(imageRes: Int, viewId: Int) {
        // Each successful load sets its bitmap and pushes, so one click can cause up to four
        // pushes, and each push carries every change recorded so far.
        Glide.with(context)
            .asBitmap()
            .load(imageRes)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    remoteViews.setImageViewBitmap(viewId, resource)
                    pushWidgetUpdate()
                }

                // Nothing is undone on clear, and a bitmap already set on remoteViews stays there.
                override fun onLoadCleared(placeholder: Drawable?) {
                    // no-op
                }
            })
    }
}
