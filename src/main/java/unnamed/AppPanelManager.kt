/*
 * Holds a single process-wide WallpaperNotification panel and routes app-wide requests to it, plus
 * a helper that restarts the app at its launcher screen. Only showPanel and ensurePanel create the
 * panel. While it is still null, the other methods log and then skip every null-safe call on it.
 * The panel and the last show time are plain fields with no synchronization.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

object AppPanelManager {

    private var panel: WallpaperNotification? = null
    private var lastShowTime: Long = 0

    /**
     * Finishes every activity the utility tracks, then starts the launcher activity through a
     * one-shot pending intent with request code 999, carrying a boolean extra.
     */
    fun restartApp() {
        val activities = ActivityUtils.getActivityList()
        for (activity in activities) {
            activity.finish()
        }
        val context = AppManager.getApplication4().applicationContext
        val intent = Intent().apply {
            // A new-task flag is needed because the intent is started from the application context
            // rather than from an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClass(context, MyLauncherActivity::class.java)
            addCategory(TextCodec.decode(""))
            putExtra(TextCodec.decode(""), true)
        }
        PendingIntent.getActivity(context, 999, intent, PendingIntent.FLAG_ONE_SHOT).send()
    }

    fun setPanelVisible(visible: Boolean) {
        if (panel == null) {
            Tag.log(TextCodec.decode(""))
        }
        panel?.updateSoundIcon(visible, true)
    }

    fun togglePanel() {
        if (panel == null) {
            Tag.log(TextCodec.decode(""))
        }
        panel?.scheduleRefresh()
        // When the panel reports no items, the method returns after scheduling the refresh and
        // skips the preview update.
        panel?.let { p -> if (p.hasNoItems()) return }
        panel?.updatePreviews(true)
    }

    fun showPanel(favList: ArrayList<WallpaperItem>, title: String, addText: String) {
        val context = AppManager.getApplication4().applicationContext
        // Replaces any existing panel on each call, so earlier panel state is dropped.
        panel = WallpaperNotification(context)
        panel?.setData(favList, title, addText)
        panel?.updatePreviews(true)
    }

    fun showPanelThrottled() {
        // Calls within 1500 ms of the last accepted one are ignored: a call 1000 ms later is
        // dropped, one 1600 ms later goes through. Since the start value is 0, the first call
        // always passes, and the time is recorded even while the panel is null.
        if (System.currentTimeMillis() - lastShowTime < 1500) return
        if (panel == null) {
            Tag.log(TextCodec.decode(""))
        }
        lastShowTime = System.currentTimeMillis()
        panel?.updatePreviews(true)
    }

    fun ensurePanel() {
        // Creates the panel only if it is missing, so an existing panel keeps its data before the
        // notification is shown.
        if (panel == null) {
            val context = AppManager.getApplication4().applicationContext
            panel = WallpaperNotification(context)
        }
        panel?.showNotification()
    }
}
