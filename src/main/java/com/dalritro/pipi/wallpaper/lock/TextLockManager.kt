/*
 * Runs a text lock over chosen apps: it keeps the lock settings in key-value preferences, binds to
 * TextLockService and drives its binder to show or hide. Turning the lock on goes through
 * enableTextLock, which checks overlay and accessibility access, makes sure the wallpaper file is
 * stored locally, and then calls applyTextLock to save state and bind the service. The binder
 * arrives asynchronously through serviceConnection and is held only weakly, so show and hide calls
 * do nothing until the binder has connected. Foreground-app events go through handleForegroundApp,
 * and show calls are throttled by checkIntervalMillis, measured from lastCheckMillis.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockService.TextLockBinder
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppConfigHelper
import unnamed.Callback2
import unnamed.DownloadCallback
import unnamed.DialogFactory
import unnamed.NameMatcher
import unnamed.PageTagUtils
import unnamed.PrefsHolder
import unnamed.TextCodec

/**
 * 文字锁管理者
 */
object TextLockManager {
    /**
     * Each preference key is computed by TextCodec.decode when the object initialises. lockTextKey
     * and lockTextLabelKey are used with PrefsHolder.prefs() and the others with
     * SPUtils.getInstance(), so every read must use the same store as its matching write.
     */
    private val wallPaperBeanKey = TextCodec.decode("")
    private val lockEnabledKey = TextCodec.decode("")
    private val textLockStateKey = TextCodec.decode("")
    private val tutorialShownKey = TextCodec.decode("")
    private val lockTextKey = TextCodec.decode("")
    private val lockTextLabelKey = TextCodec.decode("")
    private val textContentKey = TextCodec.decode("")
    private val lockedAppsKey = TextCodec.decode("")
    private val textLockAppliedKey = TextCodec.decode("")
    private val permissionHintShownKey = TextCodec.decode("")

    /**
     * Minimum gap, in milliseconds, between show calls from refreshLockIfDue;
     * setCheckIntervalMillis keeps it at 1000 ms or more.
     */
    private var checkIntervalMillis = 1000L

    /**
     * Filled by applyTextLock, or lazily from preferences by getWallpaperBean; nothing in this
     * object sets it back to null.
     */
    private var currentWallpaperBean: WallPaperBean? = null

    /**
     * Stays 0 until updateLastCheckTime runs, so the first isCheckDue call returns true for any
     * real clock value.
     */
    private var lastCheckMillis = 0L
    /**
     * Set through setLockedApps and written to preferences only when applyTextLock calls
     * persistLockedApps.
     */
    private var lockedApps: ArrayList<AppInfoBean>? = null
    /**
     * Holds the listener from startPermissionActivity until notifyPermissionGranted or
     * notifyPermissionFailed uses it; a new startPermissionActivity call replaces a listener that
     * has not been used.
     */
    private var permissionCallback: PermissionCallback? = null
    /**
     * Because the reference is weak, this object does not keep the binder reachable, and getBinder
     * returns null once the binder is collected.
     */
    private var binderReference: WeakReference<TextLockService.TextLockBinder>? = null
    private var serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(TextCodec.decode(""))
            // Assumes the service returns a TextLockBinder; any other binder type throws
            // ClassCastException here.
            val binder = service as TextLockBinder
            reelBinder(WeakReference(binder))
        }

        // Only logs; binderReference keeps whatever it held.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(TextCodec.decode(""))
        }
    }

    fun enableLock() {
        SPUtils.getInstance().put(lockEnabledKey, true)
    }

    fun disableLock() {
        SPUtils.getInstance().put(lockEnabledKey, false)
    }

    /**
     * Rebinds the service only when the saved lock flag is true; the enableLock call rewrites the
     * same true value.
     */
    fun restoreService(context: Context) {
        if (isLockEnabled()) {
            enableLock()
            binderService(context)
        }
    }

    private fun saveLockText(content: String) {
        PrefsHolder.prefs().put(lockTextKey, content)
    }

    fun getLockText(): String {
        return PrefsHolder.prefs().getString(lockTextKey, "")
    }

    private fun saveLockTextLabel(label: String) {
        PrefsHolder.prefs().put(lockTextLabelKey, label)
    }

    fun getLockTextLabel(): String {
        return PrefsHolder.prefs().getString(lockTextLabelKey, "")
    }

    /**
     * Reads from the SPUtils store, unlike getLockText, and falls back to a decoded default
     * instead of an empty string.
     */
    fun getTextLockContent(): String {
        return SPUtils.getInstance().getString(textContentKey, TextCodec.decode(""))
    }

    fun hasOverlayPermission(): Boolean {
        // 检查悬浮窗权限
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            // Below API 23, drawing overlays needs no runtime grant, so it counts as granted.
            true
        }
    }

    /**
     * Wraps m so that a grant becomes 1 and a failure becomes 0, then opens
     * PermissionForDecorateViewActivity; m is called only when notifyPermissionGranted or
     * notifyPermissionFailed runs later.
     */
    fun startPermissionActivity(context: Context, m: Callback2<Int>) {
        this.permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                m.call(1)
            }

            override fun onFailed() {
                m.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    /**
     * Parses the JSON array written by saveLockedApps back into package names; each call reads and
     * parses preferences again.
     */
    fun getLockedAppPackages(): List<String> {
        return GsonUtils.fromJson<List<String>>(
            SPUtils.getInstance().getString(lockedAppsKey, TextCodec.decode("")),
            GsonUtils.getListType(
                String::class.java
            )
        )
    }

    /**
     * One label for TEXT_LOCK_LIST_VIEW, one for VIDEO_COMMUNITY, and the else branch for any
     * other tag, including null.
     */
    fun getPageLabel(pageTag: String?): String {
        return when (pageTag) {
            PageTag.TEXT_LOCK_LIST_VIEW.info -> {
                return TextCodec.decode("")
            }
            PageTag.VIDEO_COMMUNITY.info -> {
                return TextCodec.decode("")
            }
            else -> {
                return TextCodec.decode("")
            }
        }
    }

    fun openAccessibilitySettings(context: Context) {
        // The intent carries only an action string, with no extras or flags.
        val intent = Intent(TextCodec.decode(""))
        context.startActivity(intent)
    }

    /**
     * Returns true only when the first secure setting reads 1 and the colon-separated list in the
     * second setting has an entry that NameMatcher.matches with this app's service component.
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        // Built as package plus "/" plus the canonical class name; for example, package p and
        // class a.B give "p/a.B".
        val component = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        var enabled = 0
        // A missing setting throws SettingNotFoundException, which is swallowed, so enabled stays
        // 0 and the result is false.
        try {
            enabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                TextCodec.decode("")
            )
        } catch (err: Settings.SettingNotFoundException) {
        }

        val splitter = TextUtils.SimpleStringSplitter(':')

        if (enabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                TextCodec.decode("")
            )
            // A null list means no entry can match, so the result is false.
            if (settingValue != null) {
                splitter.setString(settingValue)
                while (splitter.hasNext()) {
                    val componentNameString = splitter.next()
                    if (NameMatcher.matches(componentNameString, component, true)) {
                        return true
                    }
                }
            }
        }

        return false
    }

    fun saveTextLockContent(content: String) {
        SPUtils.getInstance().put(textContentKey, content)
    }

    /**
     * Keeps only package names, so two apps become a two-element JSON array; null or empty input
     * stores an empty array and replaces any earlier selection.
     */
    fun saveLockedApps(list: ArrayList<AppInfoBean>?) {
        val packages = ArrayList<String>()
        list?.let {
            for (app in it) {
                packages.add(app.packageName)
            }
        }
        val json = GsonUtils.toJson(packages)
        SPUtils.getInstance().put(lockedAppsKey, json)
    }

    /**
     * The only writer of lastCheckMillis; refreshLockIfDue never calls it, so the throttle moves
     * forward only when some caller does.
     */
    fun updateLastCheckTime() {
        lastCheckMillis = System.currentTimeMillis()
    }

    /**
     * Does nothing while the lock flag is off. A package in the saved list goes to
     * refreshLockIfDue, which may call the binder's show; any other package goes to
     * showLockOverlay, which calls the binder's hide.
     */
    fun handleForegroundApp(packageName: String) {
        if (!isLockEnabled()) return

        if (getLockedAppPackages().contains(packageName)) {
            refreshLockIfDue()
        } else {
            showLockOverlay()
        }
    }

    fun markTutorialShown() {
        SPUtils.getInstance().put(tutorialShownKey, true)
    }

    fun isTutorialShown(): Boolean {
        return SPUtils.getInstance().getBoolean(tutorialShownKey, false)
    }

    fun resetTutorialShown() {
        SPUtils.getInstance().put(tutorialShownKey, false)
    }

    fun isLockEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(lockEnabledKey, false)
    }

    fun getWallpaperBean(): WallPaperBean? {
        // Parses the saved JSON only while the cache is null; empty or unparsable JSON leaves the
        // cache null, so the next call tries again.
        if (currentWallpaperBean == null) {
            val json = SPUtils.getInstance().getString(wallPaperBeanKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    val fromJson = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    currentWallpaperBean = fromJson
                } catch (e: Exception) {
                }
            }
        }
        return currentWallpaperBean
    }

    fun setCheckIntervalMillis(intervalMillis: Long) {
        // Clamps the value: 500 becomes 1000, any negative becomes 1000, and 5000 stays 5000.
        this.checkIntervalMillis = if (intervalMillis < 1000L) 1000L else intervalMillis
    }

    fun getLockedApps(): ArrayList<AppInfoBean>? {
        return this.lockedApps;
    }

    fun setLockedApps(lockedApps: ArrayList<AppInfoBean>?) {
        this.lockedApps = lockedApps;
    }

    fun refreshLockIfDue() {
        // Without a saved wallpaper, no show happens.
        if (getWallpaperBean() == null) return

        if (isCheckDue()) {
            getBinder()?.show()
        }
    }

    fun isPermissionHintShown(): Boolean {
        return SPUtils.getInstance().getBoolean(permissionHintShownKey, false)
    }

    fun showLockOverlay() {
        // Calls the binder's hide; this is a no-op while no binder is held.
        getBinder()?.hide()
    }

    fun enableTextLock(
        activity: Activity?,
        wallPaperBean: WallPaperBean?,
        function: () -> Unit = {}
    ) {
        // A null activity or wallpaper returns at once. Otherwise applyTextLock runs only after
        // the permission callback and then the download callback fire; the codes they pass are
        // never read.
        activity ?: return
        wallPaperBean ?: return
        requestOverlayPermission(activity) { permissionCode ->
            Tag.log(TextCodec.decode(""));
            ensureWallpaperDownloaded(activity, wallPaperBean) { wallpaperCode ->
                Tag.log(TextCodec.decode(""));
                applyTextLock(activity, wallPaperBean, function)
            }
        }
    }

    /**
     * Saves the flag and wallpaper (in memory and as JSON), binds the service, shows the success
     * screen, persists lockedApps, sets the applied flag, and runs function last. Because
     * persistLockedApps stores whatever setLockedApps left, setLockedApps must be called first to
     * keep the user's choice.
     */
    fun applyTextLock(activity: Activity, wallPaperBean: WallPaperBean, function: () -> Unit = {}) {
        enableLock()
        currentWallpaperBean = wallPaperBean
        SPUtils.getInstance()
            .put(wallPaperBeanKey, GsonUtils.toJson(wallPaperBean))
        binderService(activity)
        WallPaperModuleHelper.showSetSuccessful(
            activity,
            SetSuccessScene.TEXT_LOCK, wallPaperBean,
            PageTagUtils.getPageTag(activity)
        )

        persistLockedApps()
        markTextLockApplied()

        function.invoke()
    }

    fun markPermissionHintShown() {
        SPUtils.getInstance().put(permissionHintShownKey, true)
    }

    private fun getBinder(): TextLockBinder? {
        return binderReference?.get()
    }

    fun notifyPermissionGranted() {
        // The callback is cleared after one use, so a later notification cannot reach the listener
        // of an older request.
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    fun isTextLockApplied(): Boolean {
        return SPUtils.getInstance().getBoolean(textLockAppliedKey, false)
    }

    private fun markTextLockApplied() {
        SPUtils.getInstance().put(textLockAppliedKey, true)
    }

    /**
     * Set from onServiceConnected; passing null drops the binder, which turns show and hide into
     * no-ops.
     */
    fun reelBinder(binder: WeakReference<TextLockBinder>?) {
        this.binderReference = binder
    }

    fun getBinderReference(): WeakReference<TextLockBinder>? {
        return binderReference
    }

    fun saveLockTexts(content: String, label: String) {
        saveLockText(content)
        saveLockTextLabel(label)
    }

    private fun ensureWallpaperDownloaded(
        activity: Activity,
        wallPaperBean: WallPaperBean,
        function: (Int) -> Unit
    ) {
        // If the file already exists, function gets 200 right away. Otherwise a download runs
        // behind a progress bar. On success, function is called only if the activity is still
        // alive and the file exists. On failure, only the bar is hidden, so function is not called
        // and the lock is not applied.
        val localWallpaperPath =
            WallPaperModuleHelper.getLocalWallpaperPath(activity, wallPaperBean)
        if (File(localWallpaperPath).exists()) {
            function.invoke(200)
            return
        }

        AppConfigHelper.showProgressBar(TextCodec.decode(""), activity = activity)
        DownloadHelper.download(activity, wallPaperBean, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(bean: WallPaperBean) {
                AppConfigHelper.hideProgressBar(activity)
                if (activity.isDestroyed) return
                val path = WallPaperModuleHelper.getLocalWallpaperPath(activity, wallPaperBean)
                if (File(path).exists()) {
                    function.invoke(200)
                }
            }

            override fun onFailure() {
                AppConfigHelper.hideProgressBar(activity)
            }

            override fun onProgress(progress: Int, total: Int) {

            }
        })
    }

    private fun requestOverlayPermission(activity: Activity, function: (Int) -> Unit) {
        // The dialog is skipped only when overlay and accessibility access are both granted.
        // Otherwise the dialog's callback passes 200 without checking the permissions again.
        if (hasOverlayPermission() && isAccessibilityEnabled(activity)) {
            function.invoke(200)
            return
        }
        val dialog = Permission4TextLockDialog(activity) { function.invoke(200) }
        DialogFactory.DialogBuilder(activity).setDialog(dialog).show()
    }

    // Writes the package names of the cached locked apps to preferences
    private fun persistLockedApps() {
        saveLockedApps(lockedApps)
    }

    private fun binderService(context: Context) {
        // BIND_AUTO_CREATE creates the service if it is not running; every call reuses the same
        // serviceConnection.
        context.bindService(
            Intent(
                context,
                TextLockService::class.java
            ), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    private fun isCheckDue(): Boolean {
        // The gap must be strictly greater than the interval. With the default 1000 ms, a last
        // check 1500 ms ago gives 1500 > 1000, so it is due; exactly 1000 ms ago is not due.
        return (System.currentTimeMillis() - this.lastCheckMillis) > this.checkIntervalMillis
    }

}
