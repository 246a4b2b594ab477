package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService
import org.json.JSONObject

/**
 * Sets a gravity (4D) wallpaper: keeps the layer and render settings of the chosen wallpaper, and when the gravity
 * wallpaper service is not the current wallpaper yet, asks the system to set it.
 */
object GravitySaveHelper {

    const val REQUEST_CODE = 200

    private const val jsonKey = "gravityJson"
    private const val extraJsonKey = "gravityExtraJson"
    private const val rootPathKey = "gravityRootPath"

    /** The settings of the wallpaper being set. */
    class Callback(val json: JSONObject, val extraJson: JSONObject, val rootPath: String)

    private var pending: Callback? = null

    /** The gravity wallpaper service is the current live wallpaper. */
    fun isSaveAllowed(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo
        return info != null && TextUtils.equals(context.packageName, info.packageName)
                && TextUtils.equals(info.serviceName, GravityWallpaperService::class.java.name)
    }

    fun requestSave(activity: Activity, requestCode: Int, callback: Callback) {
        pending = callback
        if (isSaveAllowed(activity)) {
            onSaved()
            return
        }
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, GravityWallpaperService::class.java))
        ActivityLifecycleTracker2.suppressAd()
        activity.startActivityForResult(intent, requestCode)
    }

    /** Stores the pending settings for the service to draw. */
    fun onSaved() {
        val callback = pending ?: return
        SPUtils.getInstance().put(jsonKey, callback.json.toString())
        SPUtils.getInstance().put(extraJsonKey, callback.extraJson.toString())
        SPUtils.getInstance().put(rootPathKey, callback.rootPath)
    }

    fun savedJson(): JSONObject? = SPUtils.getInstance().getString(jsonKey).takeIf { it.isNotEmpty() }?.let { JSONObject(it) }

    fun savedExtraJson(): String = SPUtils.getInstance().getString(extraJsonKey)

    fun savedRootPath(): String = SPUtils.getInstance().getString(rootPathKey)
}
