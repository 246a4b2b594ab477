/*
 * Holds the landing live-wallpaper configuration. The in-memory bean and the selected file URI are
 * set by the preview flow. Other show types read JSON and a path back from preferences and fall
 * back to the in-memory values when the stored entry is empty. Two lookup tables turn a level into
 * a width and a size.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/**
 * 着陆页配置管理器
 */
object LandingConfig {
    /**
     * Read once when the object is first used; resolvePath builds on it, while setPendingPath and
     * getPath use cacheRootPath instead.
     */
    private val baseDir: String = WallPaperModuleHelper.altCachePath
    private var landingBean: LandingElementGroupBean? = null
    private var pendingPath: String? = null
    private var selectedUri: String? = null

    /**
     * The width cycles every five levels: indices 0 to 4 give 100 to 500, index 5 restarts at 100.
     */
    private val widthTable = arrayOf(
        100f, 200f, 300f, 400f, 500f, 100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f, 100f, 200f, 300f, 400f, 500f,
    )
    /**
     * The size steps up every five levels: indices 0 to 4 give 200, 5 to 9 give 300, up to 500.
     */
    private val levelTable = arrayOf(
        200f, 200f, 200f, 200f, 200f, 300f, 300f, 300f, 300f, 300f,
        400f, 400f, 400f, 400f, 400f, 500f, 500f, 500f, 500f, 500f,
    )

    private fun parseBean(json: String): LandingElementGroupBean =
        GsonUtils.fromJson(json, LandingElementGroupBean::class.java)

    /**
     * The preview type and an empty stored JSON both use landingBean, which must have been set
     * through setPreviewBean. Stored JSON is parsed again on every call.
     */
    fun countElements(type: ShowType): Int {
        return if (type == ShowType.preview) {
            landingBean!!.elementTotal
        } else {
            var json = PrefsHolder.prefs().getString(TextCodec.decode(""))
            if (TextUtils.isEmpty(json)) {
                landingBean!!.elementTotal
            } else {
                parseBean(json).elementTotal
            }
        }
    }

    /**
     * Same source choice as countElements, returning the element list instead of the count.
     */
    fun getElements2(type: ShowType): ArrayList<LandingElementBean> {
        if (type == ShowType.preview) {
            return landingBean!!.elements
        } else {
            var json = PrefsHolder.prefs().getString(TextCodec.decode(""))
            if (TextUtils.isEmpty(json)) {
                return landingBean!!.elements
            } else {
                return parseBean(json).elements
            }
        }
    }

    /**
     * Levels of 20 or more are clamped to index 19, e.g. 25 gives 500; level 7 gives 300; a
     * negative level throws.
     */
    fun getLevelSize(level: Int): Float {
        if (level >= 20) {
            return levelTable[19]
        }
        return levelTable[level]
    }

    fun setPreviewBean(obj: LandingElementGroupBean) {
        landingBean = obj
    }

    /**
     * Nothing is written until setPendingPath has given a non-empty path.
     */
    fun savePendingPath() {
        if (!TextUtils.isEmpty(pendingPath)) {
            PrefsHolder.prefs().put(TextCodec.decode(""), pendingPath)
        }
    }

    /**
     * The URI is cache root + path + decoded suffix, e.g. path "a" becomes root + "a" + suffix.
     */
    fun setPendingPath(path: String) {
        pendingPath = path
        selectedUri =
            StringBuffer(WallPaperModuleHelper.cacheRootPath).append(path)
                .append(TextCodec.decode(""))
                .toString()
    }

    /**
     * The non-preview branch rebuilds the URI from a stored path with the same prefix and suffix
     * as setPendingPath.
     */
    fun getPath(type: ShowType): String {
        if (type == ShowType.preview) {
            return selectedUri!!
        } else {
            var path = PrefsHolder.prefs().getString(TextCodec.decode(""))
            if (TextUtils.isEmpty(path)) {
                return selectedUri!!
            } else {
                return StringBuffer(WallPaperModuleHelper.cacheRootPath).append(path)
                    .append(TextCodec.decode(""))
                    .toString()
            }
        }
    }

    /**
     * True only when a live wallpaper is active and both its package and its service class match
     * this app's LandingWallpaperService; a static wallpaper gives null info and false.
     */
    fun isLiveWallpaperSet(context: Context): Boolean {
        val wm = context.getSystemService(TextCodec.decode("")) as WallpaperManager
        val wallpaperInfo = wm.wallpaperInfo
        return wallpaperInfo != null && TextUtils.equals(
            context.packageName,
            wallpaperInfo.packageName
        ) && TextUtils.equals(
            wallpaperInfo.serviceName,
            LandingWallpaperService::class.java.getName()
        )
    }

    /**
     * Clamped like getLevelSize, e.g. level 7 gives 300.
     */
    fun getWidthSize(level: Int): Float {
        if (level >= 20) {
            return widthTable[19]
        }
        return widthTable[level]
    }

    /**
     * Stored state is kept while the landing wallpaper is active. Otherwise two keys are blanked,
     * so later reads see an empty value and fall back to the in-memory bean and URI.
     */
    fun clearStoredState(context: Context) {
        if (isLiveWallpaperSet(context)) {
            return
        }
        val store = PrefsHolder
        store.prefs().put(TextCodec.decode(""), "")
        store.prefs().put(TextCodec.decode(""), "")
    }

    /**
     * Joins baseDir, the file name and a decoded suffix.
     */
    fun resolvePath(filename: String): String =
        StringBuffer(baseDir).append(filename).append(TextCodec.decode("")).toString()

    /**
     * Persists the preview bean as JSON so non-preview reads can parse it later; a null bean
     * writes nothing.
     */
    fun saveCurrentBean() {
        if (landingBean != null) {
            PrefsHolder.prefs().put(TextCodec.decode(""), GsonUtils.toJson(landingBean))
        }
    }
}
