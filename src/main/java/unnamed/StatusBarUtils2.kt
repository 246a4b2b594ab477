/*
 * Configures activity and dialog status bars by combining decor view visibility flags, window
 * flags and a bar color, chosen by API level. On Lollipop and above the window draws its own bar
 * background in a chosen color; on KitKat the code only adds or clears the translucent status
 * flag; older releases are left untouched. Status bar height comes from a reflective resource
 * lookup that is cached in one private field shared by every call. The setters do not depend on
 * each other, but each replaces the decor view's whole visibility mask, so the last call made
 * wins.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils2 {
    /**
     * Zero means not read yet or the read failed; once positive, the value is returned for all
     * later calls, whatever Resources they pass.
     */
    private var cachedStatusBarHeight: Int = 0

    /**
     * 设置透明状态栏
     */
    fun setTransparentStatusBar(activity: Activity?) {
        if (activity == null) {
            return
        }
        val window = activity.window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The platform ignores statusBarColor while the translucent flag is set or
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is missing, so both are adjusted before the
                // color is assigned.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE
                // keeps the reported insets fixed while bars show or hide.
                var decorVisi = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.decorView.systemUiVisibility = decorVisi
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.BLACK
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat no color can be set, so the only step is clearing translucency.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    fun setStatusBarColor(activity: Activity?, statusColor: Int) {
        if (activity == null) {
            return
        }
        val window = activity.window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // LIGHT_STATUS_BAR asks for dark icons, a flag the platform honors only from API
                // 23.
                val decorVisi = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                window.decorView.systemUiVisibility = decorVisi
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = statusColor
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat the bar becomes translucent instead, and statusColor is not used.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * set dialog be transparent.
     */
    fun setDialogTransparentStatusBar(dialog: Dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Throws if the dialog has no window.
            val window = dialog.window!!
            var decorVisi = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.decorView.systemUiVisibility = decorVisi
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * get the height of status bar.
     */
    fun getStatusBarHeight(resources: Resources?): Int {
        // Below KitKat this returns 0 without any lookup, leaving the cache untouched.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            readStatusBarHeight(resources)
        } else {
            0
        }
    }

    // Looks up the dimension id by reflection and caches its pixel size
    private fun readStatusBarHeight(resources: Resources?): Int {
        // A null Resources skips the lookup and returns whatever is cached, which may be 0.
        if (cachedStatusBarHeight <= 0 && null != resources) {
            try {
                // Loads a class by name, creates an instance, and reads one of its fields; that
                // field's string form is parsed as the dimension resource id.
                val clazz = Class.forName(TextCodec.decode(""))
                val reflectObj = clazz.newInstance()
                val i = clazz.getField(TextCodec.decode("")).get(reflectObj).toString().toInt()
                cachedStatusBarHeight = resources.getDimensionPixelSize(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cachedStatusBarHeight
    }

    /**
     * 设置状态栏字体深色浅色
     */
    fun setLightStatusBar(activity: Activity?, dark: Boolean) {
        if (activity == null) {
            return
        }
        val window = activity.window
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // With dark true, LIGHT_STATUS_BAR is left out, so icons keep the platform's light
                // color; with false the flag is set and icons turn dark.
                if (dark) {
                    var decorVisi = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    window.decorView.systemUiVisibility = decorVisi
                } else {
                    var decorVisi = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    window.decorView.systemUiVisibility = decorVisi

                    // An extra step through the helper runs only when the settings store reports
                    // that it is needed.
                    if (SettingsStore.needsLightStatusBarFix()) {
                        WindowStatusBarHelper.setActivityLightStatusBar(activity, true)
                    }
                }

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Both branches end with a transparent bar over the full-screen layout.
                window.statusBarColor = Color.TRANSPARENT
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }
}
