/*
 * Keeps two wallpaper beans in memory, one for preview and one for the desktop, and hands back the
 * one matching a renderer type. setTouchWallpaper stores the desktop bean first. If this app's
 * service is already the live wallpaper, it reports 1 at once; otherwise it opens the system
 * chooser with request code 300, and the outcome arrives in the activity's onActivityResult. It
 * also builds cache file paths under the external cache directory and reads a saved boolean
 * preference.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object TouchWallpaperManager {
    /**
     * These fields live only in process memory and stay null until their setters run.
     */
    private var desktopBean: TouchWallpaperBean? = null
    private var previewBean: TouchWallpaperBean? = null

    /**
     * Returns false when the preference key has never been written.
     */
    fun readSavedFlag()
            = SPUtils.getInstance().getBoolean(TextCodec.decode(""), false)

    /**
     * The when has no else branch, so the enum has exactly these two values and each maps to one
     * field.
     */
    fun getBean(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? = when (type) {
        TouchWallpaperRenderer.Type.PREVIEW -> previewBean
        TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> desktopBean
    }

    fun setPreviewBean(bean: TouchWallpaperBean) {
        this.previewBean = bean
    }

    fun setTouchWallpaper(activity: Activity, bean: TouchWallpaperBean, action: (result: Int) -> Unit) {
        if (isWallpaperActive(activity)) {
            // Storing the bean before either branch gives the service the new bean whether or not
            // the chooser is shown.
            setDesktopBean(bean)

            action.invoke(1)
        } else {
            setDesktopBean(bean)

            // Runs just before the external chooser screen opens; the callback action is not
            // invoked on this path.
            ActivityLifecycleTracker2.suppressAd()

            val intent = Intent(TextCodec.decode(""))
            val componentName = ComponentName(activity, TouchWallpaperService::class.java)
            // This app's service component is attached as an extra on the chooser intent.
            intent.putExtra(TextCodec.decode(""), componentName)
            activity.startActivityForResult(intent, 300)
        }
    }

    fun isWallpaperActive(context: Context): Boolean {
        val manager = context.getSystemService(TextCodec.decode("")) as WallpaperManager
        val info = manager.wallpaperInfo
        // False when no live wallpaper is set, or when the active one belongs to another package
        // or another service class.
        return null != info
                && TextUtils.equals(context.packageName, info.packageName)
                && TextUtils.equals(info.serviceName,
                TouchWallpaperService::class.java.name
        )
    }

    fun setDesktopBean(bean: TouchWallpaperBean) {
        this.desktopBean = bean
    }

    fun buildPreviewCachePath(platform: String): String {
        // If the context or external cache dir is null, the safe-call chain yields null, and
        // string concatenation makes the path begin with the text "null".
        return MainApplication.instance.applicationContext?.externalCacheDir?.absolutePath +
                File.separator +
                TextCodec.decode("") +
                File.separator +
                TextCodec.decode("") +
                platform +
                TextCodec.decode("")
    }

    fun buildDesktopCachePath(platform: String): String {
        // Built from the same kinds of pieces, in the same order, as the preview path.
        return MainApplication.instance.applicationContext?.externalCacheDir?.absolutePath +
                File.separator +
                TextCodec.decode("") +
                File.separator +
                TextCodec.decode("") +
                platform +
                TextCodec.decode("")
    }
}
