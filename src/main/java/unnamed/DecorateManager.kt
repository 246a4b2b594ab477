/*
 * Coordinates a decoration overlay service. It keeps on/off flags, an opacity scale and the chosen
 * WallPaperBean in SPUtils preferences, binds DecorateService and holds a weak handle to its
 * binder to show or remove the window view. saveWallPaper and startDecorateIfEnabled set the
 * running flag and bind. Once onServiceConnected stores the binder, applyWallPaper and
 * refreshDecorate take effect. It also checks whether its accessibility service is enabled and
 * passes a one-shot permission result to a caller's callback.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object DecorateManager {

    // 偏好存储键值
    private val wallPaperJsonKey = TextCodec.decode("")
    private val serviceRunningKey = TextCodec.decode("")
    private val wallPaperEnabledKey = TextCodec.decode("")
    private val lockScreenEnabledKey = TextCodec.decode("")
    private val opacityKey = TextCodec.decode("")

    // 内部引用
    private var binderRef: WeakReference<DecorateService.DecorateBinder>? = null
    /**
     * Holds at most one pending permission request; cleared after the first granted or failed
     * notification.
     */
    private var permissionCallback: AnimationHelper? = null
    /**
     * Kept only in memory: getOpacity returns the last value given to setOpacity in this process,
     * or 50 before any call.
     */
    private var currentOpacity: Int = 50
    private var cachedWallPaper: WallPaperBean? = null

    // 服务连接回调
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(TextCodec.decode(""))
            // The cast throws ClassCastException unless the bound service returns a
            // DecorateBinder. The WeakReference keeps this object from holding the binder alive.
            // Once the binder is collected, getBinder returns null and the show and
            // removeWindowView calls are skipped.
            val binder = service as DecorateService.DecorateBinder
            setBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(TextCodec.decode(""))
        }
    }

    // 偏好变更监听键值
    private val wallPaperPreferenceKey = TextCodec.decode("")
    private val lockScreenPreferenceKey = TextCodec.decode("")

    /**
     * 标记服务已启动
     */
    private fun markServiceRunning() = SPUtils.getInstance().put(serviceRunningKey, true)

    /**
     * 绑定装饰服务
     */
    private fun bindDecorateService(context: Context) {
        context.bindService(
            Intent(context, DecorateService::class.java),
            serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    /**
     * 请求刷新装饰
     */
    private fun requestRefresh() = applyWallPaper()

    /**
     * 强制刷新装饰
     */
    private fun forceRefresh() = refreshDecorate()

    /**
     * 获取Binder引用
     */
    private fun getBinder() = binderRef?.get()

    /**
     * 检查服务是否正在运行
     */
    fun isServiceRunning(): Boolean = SPUtils.getInstance().getBoolean(serviceRunningKey, false)

    /**
     * 标记服务已停止
     */
    private fun markServiceStopped() = SPUtils.getInstance().put(serviceRunningKey, false)

    /**
     * 获取当前透明度
     */
    fun getOpacity(): Int = currentOpacity

    /**
     * 设置壁纸是否启用
     */
    fun setWallPaperEnabled(enabled: Boolean) =
        SPUtils.getInstance().put(wallPaperEnabledKey, enabled)

    /**
     * 设置锁屏是否启用
     */
    fun setLockScreenEnabled(enabled: Boolean) =
        SPUtils.getInstance().put(lockScreenEnabledKey, enabled)

    /**
     * 检查壁纸是否启用
     */
    fun isWallPaperEnabled(): Boolean = SPUtils.getInstance().getBoolean(wallPaperEnabledKey, false)

    /**
     * 检查锁屏是否启用
     */
    fun isLockScreenEnabled(): Boolean = SPUtils.getInstance().getBoolean(lockScreenEnabledKey, false)

    /**
     * 处理偏好变更
     */
    fun onPreferenceChanged(key: String) {
        // The running-flag check comes first, so no key has any effect until saveWallPaper or
        // startDecorateIfEnabled has set the flag. The two known keys re-show the wallpaper only
        // when their own flag is on. Any other key removes the window view through forceRefresh.
        when {
            !isServiceRunning() -> return
            key == wallPaperPreferenceKey -> {
                if (isWallPaperEnabled()) requestRefresh()
            }

            key == lockScreenPreferenceKey -> {
                if (isLockScreenEnabled()) requestRefresh()
            }

            else -> {
                forceRefresh()
            }
        }
    }

    /**
     * 获取透明度缩放比例
     */
    fun getOpacityScale() = SPUtils.getInstance().getFloat(opacityKey, 0.5f)

    /**
     * 检查无障碍服务是否已启用
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // The expected entry is the package name, a slash and the accessibility service's
        // canonical class name.
        val serviceId = "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
        val enabledSetting = try {
            Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                TextCodec.decode("")
            )
        } catch (e: Settings.SettingNotFoundException) {
            // A missing setting counts as 0, so the method returns false rather than throwing.
            0
        }

        val splitter = TextUtils.SimpleStringSplitter(':')
        // The colon-separated service list is read only when the int setting equals 1. Each entry
        // is checked against serviceId with NameMatcher.matches, ignoring case, and the first
        // match returns true. A null list or no match falls through to false.
        if (enabledSetting == 1) {
            val enabledServices = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                TextCodec.decode("")
            )
            if (enabledServices != null) {
                splitter.setString(enabledServices)
                while (splitter.hasNext()) {
                    if (NameMatcher.matches(splitter.next(), serviceId, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 以预设动作启动页面
     */
    fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(TextCodec.decode("")))
    }

    /**
     * 请求权限
     */
    fun requestPermission(context: Context, callback: Callback2<Int>) {
        // A new request replaces any callback still waiting, so only the latest caller receives
        // the result.
        permissionCallback = PermissionCallbackAdapter(callback)
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * 通知权限授予成功
     */
    fun notifyPermissionGranted() {
        permissionCallback?.onGranted()
        // Clearing after the call makes each callback fire at most once; with nothing pending the
        // call does nothing.
        permissionCallback = null
    }

    /**
     * 通知权限授予失败
     */
    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    /**
     * 获取缓存的壁纸数据
     */
    fun getCachedWallPaper(): WallPaperBean? {
        // The in-memory copy wins; otherwise the stored JSON is parsed and cached. Missing or
        // empty JSON returns null. A parse exception also returns null without caching, so the
        // next call tries parsing again.
        return cachedWallPaper ?: run {
            val jsonStr = SPUtils.getInstance().getString(wallPaperJsonKey)
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    GsonUtils.fromJson(jsonStr, WallPaperBean::class.java).also {
                        cachedWallPaper = it
                    }
                } catch (e: Exception) {
                    null
                }
            } else null
        }
    }

    /**
     * 刷新装饰
     */
    fun refreshDecorate() {
        getBinder()?.run { removeWindowView() }
    }

    /**
     * 有缓存壁纸时通知服务显示
     */
    fun applyWallPaper() {
        val wallPaper = getCachedWallPaper()
        if (wallPaper != null) {
            // Nothing is shown when no wallpaper has been saved or the binder is not connected or
            // has been collected.
            getBinder()?.show()
        }
    }

    /**
     * 如果启用则启动装饰服务
     */
    fun startDecorateIfEnabled(context: Context) {
        // Either flag is enough; with both off, neither the running flag nor the binding changes.
        if (isLockScreenEnabled() || isWallPaperEnabled()) {
            markServiceRunning()
            bindDecorateService(context)
        }
    }

    /**
     * 保存壁纸数据
     */
    fun saveWallPaper(context: Context, wallPaperBean: WallPaperBean) {
        markServiceRunning()
        // Caching in memory before storing the JSON lets getCachedWallPaper return this bean
        // without parsing. BIND_AUTO_CREATE creates the service if it is not running.
        cachedWallPaper = wallPaperBean
        val wallPaperJson = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(wallPaperJsonKey, wallPaperJson)
        bindDecorateService(context)
    }

    /**
     * 设置透明度
     */
    fun setOpacity(value: Int) {
        currentOpacity = value
        // 将 0~100 的值换算为 0.1~0.7 的比例
        val scale = value.toFloat() / 100 * 0.6f + 0.1f
        // For example, 50 gives 0.5 × 0.6 + 0.1 = 0.4, 0 gives 0.1 and 100 gives 0.7. This float,
        // not the raw value, is what getOpacityScale returns.
        SPUtils.getInstance().put(opacityKey, scale)
    }

    /**
     * 获取Binder引用
     */
    fun getBinderRef() = binderRef

    /**
     * 设置Binder引用
     */
    fun setBinderRef(ref: WeakReference<DecorateService.DecorateBinder>?) {
        binderRef = ref
    }

    /**
     * 权限回调辅助接口
     */
    interface AnimationHelper {
        /**
         * PermissionCallbackAdapter implements this around the caller's Callback2; the notify
         * methods invoke it.
         */
        fun onGranted()
        fun onFailed()
    }
}
