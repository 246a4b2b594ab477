/*
 * Keeps cache file paths for a preview asset and a detail asset of a live wallpaper. setNames
 * builds both paths as a base directory plus name plus suffix. saveNames stores the names in
 * preferences. For the preview show type, the path getters return the in-memory path. For other
 * show types they rebuild the path from the stored name and fall back to the in-memory path.
 * clearWhenInactive blanks the stored names when this app's MagicWallpaperService is not the
 * current wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object WallpaperCacheManager {
    private var previewPath: String? = null
    private var detailPath: String? = null
    private var previewName: String? = null
    private var detailName: String? = null

    private fun updatePreview(name: String) {
        previewName = name
        previewPath = StringBuffer(WallPaperModuleHelper.cacheDirPath)
            .append(name).append(DecryptConstants.decode("")).toString()
    }

    fun updateDetail(name: String) {
        detailName = name
        // Uses altCachePath, not cacheDirPath, so detail files sit in a separate directory.
        detailPath = StringBuffer(WallPaperModuleHelper.altCachePath)
            .append(name).append(DecryptConstants.decode("")).toString()
    }

    fun setNames(previewName: String, detailName: String) {
        updatePreview(previewName)
        updateDetail(detailName)
    }

    fun previewPath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            // Throws NullPointerException if setNames has not run yet.
            return previewPath!!
        } else {
            // The name stored by saveNames survives process restarts, unlike the in-memory fields.
            val localCacheName = PrefsHolder.prefs().getString(DecryptConstants.decode(""))
            // A null or empty stored name falls back to the in-memory path, which can still throw.
            if (TextUtils.isEmpty(localCacheName)) {
                return previewPath!!
            }
            val sb = StringBuffer(WallPaperModuleHelper.cacheDirPath)
                .append(localCacheName).append(DecryptConstants.decode("")).toString()
            return sb
        }
    }

    fun detailPath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            return detailPath!!
        } else {
            val name = PrefsHolder.prefs().getString(DecryptConstants.decode(""))

            if (TextUtils.isEmpty(name)) {
                return detailPath!!
            }
            val sb = StringBuffer(WallPaperModuleHelper.altCachePath)
                .append(name).append(DecryptConstants.decode("")).toString()
            return sb
        }
    }

    fun saveNames() {
        // Empty names are skipped, so a stored name is never overwritten with a blank one.
        if (!TextUtils.isEmpty(previewName))
            PrefsHolder.prefs().put(DecryptConstants.decode(""), previewName)
        if (!TextUtils.isEmpty(detailName))
            PrefsHolder.prefs().put(DecryptConstants.decode(""), detailName)
    }

    fun isWallpaperActive(context: Context): Boolean {
        val wallpaperManager: WallpaperManager = context.getSystemService(DecryptConstants.decode("")) as WallpaperManager
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // wallpaperInfo is null for a static image wallpaper. For a live one, both the package and
        // the service class must match.
        return wallpaperInfo != null
                && TextUtils.equals(context.packageName, wallpaperInfo.getPackageName())
                && TextUtils.equals(wallpaperInfo.serviceName, MagicWallpaperService::class.java.name)
    }

    /**
     * 当前壁纸不是本应用的动态壁纸时，清除本地保存的壁纸名称
     */
    fun clearWhenInactive(context: Context) {
        if (isWallpaperActive(context)) {
            return
        }
        // Writes empty strings rather than removing the keys. The getters' isEmpty check treats
        // both cases the same.
        PrefsHolder.prefs().put(DecryptConstants.decode(""), "")
        PrefsHolder.prefs().put(DecryptConstants.decode(""), "")
    }
}
