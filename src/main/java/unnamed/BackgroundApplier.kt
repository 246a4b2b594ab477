/*
 * Turns a BackgroundColorChoose into a background according to its itemType: 0 is a colour string,
 * 1 a drawable resource, 2 transparent and 3 an image file. The lambda overload paints the
 * ImageView itself and runs a fallback when nothing can be shown. The BackgroundCallback overload
 * paints nothing and reports the result by kind, and the Callback overload narrows that result to
 * a single Drawable. The editor and gradient overloads build on these two paths.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.BackgroundColorChangedCallback
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.content.ContextCompat
import java.io.File
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

object BackgroundApplier {
    /**
     * 背景无法显示时通知 listener，并给出失败图标
     */
    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, listener: WidgetUtils.OnErrorListener) {
        // The fallback ignores why it ran and always reports the same disabled-config icon id.
        applyBackground(context, view, choose) { listener.onError(com.lemon.nmbz.R.mipmap.img_widget_config_disable) }
    }

    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, function: () -> Unit) {
        view ?: return
        Tag.log(StringDecoder.decode("") + view.hashCode() + StringDecoder.decode("") + choose)
        // Both layers are cleared first so an earlier choice never shows through; type 2, an
        // unknown type or a failed choice leaves the view empty unless the fallback fills it.
        view.background = null
        view.setImageDrawable(null)
        when (choose.itemType) {
            -1 -> function.invoke()
            // parseColor takes strings such as "#FF0000" and throws IllegalArgumentException on
            // one it cannot parse.
            0 -> view.setBackgroundColor(Color.parseColor(choose.color))
            1 -> view.setBackgroundResource(choose.resId)
            2 -> view.setBackgroundColor(Color.TRANSPARENT)
            3 -> {
                val filePath = choose.filePath ?: ""
                if (filePath.isEmpty()) {
                    function.invoke()
                } else {
                    // A false result from the loader is handled like an empty path.
                    if (!WidgetUtils.loadImageIntoView(filePath, view)) {
                        function.invoke()
                    }
                }
            }
        }
    }

    /** 背景结果：以 Drawable 给出 */
    interface Callback {
        fun onCompleted(drawable: Drawable)
    }

    /** 背景结果：按类型给出 */
    interface BackgroundCallback {
        fun onGradient(drawable: Drawable)
        fun onColor(color: Int)
        fun onImage(uri: Uri)
    }

    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, callback: Callback) {
        applyBackground(context, view, choose, object : BackgroundCallback {
            override fun onGradient(drawable: Drawable) = callback.onCompleted(drawable)
            override fun onColor(color: Int) = callback.onCompleted(ColorDrawable(color))
            override fun onImage(uri: Uri) {
                // createFromPath yields null for a file it cannot decode, and then onCompleted is
                // never called.
                Drawable.createFromPath(uri.path ?: "")?.let { callback.onCompleted(it) }
            }
        })
    }

    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, callback: BackgroundCallback) {
        view ?: return
        // Nothing is reported for itemType -1, an unknown type, a missing resource drawable, or a
        // null or empty path.
        when (choose.itemType) {
            0 -> callback.onColor(Color.parseColor(choose.color))
            1 -> ContextCompat.getDrawable(context, choose.resId)?.let { callback.onGradient(it) }
            2 -> callback.onColor(Color.TRANSPARENT)
            3 -> choose.filePath?.takeIf { it.isNotEmpty() }?.let { callback.onImage(Uri.fromFile(File(it))) }
        }
    }

    /** Shows [choose] on [view], then tells the editor's [callback] */
    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, callback: BackgroundColorChangedCallback) {
        view ?: return
        applyBackground(context, view, choose, object : Callback {
            override fun onCompleted(drawable: Drawable) = view.setImageDrawable(drawable)
        })
        // All paths above are synchronous, so the image is set before afterEnd runs; afterEnd
        // still runs when no drawable arrived.
        callback.afterEnd(view, choose)
    }

    /** A gradient's two colours, from where it begins to where it ends */
    class GradientColors(val begin: Int, val end: Int)

    /** Hears a gradient background's colours */
    fun interface GradientListener {
        fun onGradient(run: GradientColors, reversed: GradientColors)
    }

    /** Shows [choose] on [view]; a gradient background hands its colours to [listener], in its own run and reversed */
    fun applyBackground(context: Context, view: ImageView?, choose: BackgroundColorChoose, listener: GradientListener) {
        applyBackground(context, view, choose) {}
        // Only a GradientDrawable background with colours set reaches the listener; colours red,
        // green, blue give run (red, blue) and reversed (blue, red).
        val colors = (view?.background as? android.graphics.drawable.GradientDrawable)?.colors ?: return
        if (colors.size < 2) return
        listener.onGradient(GradientColors(colors.first(), colors.last()), GradientColors(colors.last(), colors.first()))
    }
}
