package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import java.net.URL

/** Saves a theme's pictures (wallpapers, widget covers or app icons) to the gallery; reports how many were saved. */
class ThemeDownloadHelper(private val items: List<String>, private val callback: Callback2<Int>) {

    companion object {
        /** The theme's wallpapers and the widget covers that have one. */
        fun buildTasks(context: Context, theme: ThemeBean): List<String> = ArrayList<String>().apply {
            theme.wps?.forEach { add(it.wpUrl) }
            theme.widgets?.forEach { it.coverUrl?.let { url -> add(url) } }
        }

        /** The icons of the chosen apps. */
        fun buildItems(context: Context, apps: List<AppInfoBean>, theme: ThemeBean): List<String> =
            apps.mapNotNull { it.url?.takeIf { url -> url.isNotEmpty() } }
    }

    fun startDownload() {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Int>() {
            override fun doInBackground(): Int {
                var saved = 0
                items.forEach { url ->
                    try {
                        val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                        if (bitmap != null && ImageUtils.save2Album(bitmap, android.graphics.Bitmap.CompressFormat.PNG) != null) saved++
                    } catch (e: Exception) {
                    }
                }
                return saved
            }

            override fun onSuccess(result: Int) {
                callback.call(result)
            }
        })
    }
}
