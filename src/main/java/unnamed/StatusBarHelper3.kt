/*
 * Adjusts the activity's status bar: light mode, transparency, color and content padding, choosing
 * a path by API level. The light-mode entry points try reflective window calls first and fall back
 * to public flags on Android M and later. Their success paths then make the bar transparent or set
 * its color through StatusBarUtils, StatusBarUtils2 or the window.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import java.lang.reflect.Field

object StatusBarHelper3 {

    /**
     * 使用反射方式设置窗口标志
     */
    fun setWindowFlagReflectively(activity: Activity, darkMode: Boolean): Boolean {
        // Reads a static int from one LayoutParams field and the current int of another field on
        // this window's params, then sets or clears those bits. Any failure, such as a missing
        // field, is printed and returns false.
        return try {
            val winParams = activity.window.attributes
            val bitsField = WindowManager.LayoutParams::class.java.getDeclaredField(TextCodec.decode(""))
            val flagsField = WindowManager.LayoutParams::class.java.getDeclaredField(TextCodec.decode(""))
            bitsField.isAccessible = true
            flagsField.isAccessible = true
            val bits = bitsField.getInt(null)
            val bits2 = flagsField.getInt(winParams)
            // Example: with bits 0x10 and a current value of 0x03, darkMode gives 0x13 and
            // otherwise 0x03 and inv(0x10) = 0x03, so only the chosen bits change.
            val newVal = if (darkMode) bits2 or bits else bits2 and bits.inv()
            flagsField.setInt(winParams, newVal)
            // Writing the params back through setAttributes makes the window apply the changed
            // field.
            activity.window.attributes = winParams
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 应用状态栏颜色
     */
    fun applyStatusBarColor(activity: Activity, color: Int) {
        // Below KitKat neither branch matches, so nothing is changed.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                StatusBarUtils2.setStatusBarColor(activity, color)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                StatusBarUtils.setStatusBarColor(activity, color)
            }
        }
    }

    /**
     * 将DP值转换为像素值
     */
    fun dpToPx(context: Context, dp: Float): Int {
        // The result is truncated, not rounded: 10 dp at density 2.625 gives 26.25 and returns 26.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    /**
     * 设置浅色状态栏模式
     */
    fun setLightStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The fallbacks run in order and stop at the first success. On KitKat or Lollipop with
            // both reflective paths failing, nothing more is done.
            val extraFlagsResult = setExtraFlagsDarkMode(activity, true)
            if (extraFlagsResult) {
                setTranslucentStatusBar(activity)
                return
            }
            
            val reflectResult = setWindowFlagReflectively(activity, true)
            if (reflectResult) {
                setTranslucentStatusBar(activity)
                return
            }
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                val decorView = activity.window.decorView
                // This assignment replaces every earlier visibility flag with just these two:
                // layout under the status bar and dark status-bar icons.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                setTranslucentStatusBar(activity)
                return
            }
        }
    }

    /**
     * 设置透明状态栏
     */
    @JvmOverloads
    fun setTranslucentStatusBar(activity: Activity, forceShowIcon: Boolean = false) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                if (forceShowIcon) StatusBarUtils2.setLightStatusBar(activity, false) else StatusBarUtils2.setTransparentStatusBar(activity)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                StatusBarUtils.setTransparent(activity)
            }
        }
    }

    /**
     * 设置兼容性状态栏颜色
     */
    fun setStatusBarColorCompat(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val extraFlagsResult = setExtraFlagsDarkMode(activity, true)
            // The || short-circuits, so StatusBarHelper2 is tried only when the extra-flags call
            // returns false.
            val light = extraFlagsResult || StatusBarHelper2.setLightStatusBar(activity, true)
            
            if (light) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.window.statusBarColor = color
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    applyStatusBarColor(activity, color)
                }
                return
            }
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                val decorView = activity.window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                activity.window.statusBarColor = color
                
                val contentView: ViewGroup = activity.window.findViewById<View>(android.R.id.content) as ViewGroup
                val contentChild: View? = contentView.getChildAt(0)
                // When the content view has no child, the fitsSystemWindows step is skipped.
                // Otherwise requestApplyInsets makes the new setting take effect.
                if (contentChild != null) {
                    contentChild.fitsSystemWindows = true
                    ViewCompat.requestApplyInsets(contentChild)
                }
                return
            }
        }
    }

    /**
     * 设置额外标志的深色模式
     */
    fun setExtraFlagsDarkMode(activity: Activity, darkMode: Boolean): Boolean {
        return try {
            val layoutParamsClass: Class<*> = Class.forName(TextCodec.decode(""))
            val window = activity.window
            // These window changes happen before the reflective lookups. If a lookup below throws,
            // they stay applied even though false is returned.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val window2 = activity.window.javaClass
            val flag: Field = layoutParamsClass.getField(TextCodec.decode(""))
            // The Class object is passed as the receiver, which getInt ignores for a static field.
            val intValueFlag: Int = flag.getInt(layoutParamsClass)
            val setExtraFlagsMethod = window2.getMethod(TextCodec.decode(""), Int::class.java, Int::class.java)
            // The field's int is always the second argument, and it is the first only when
            // darkMode is true, otherwise 0.
            setExtraFlagsMethod.invoke(activity.window, if (darkMode) intValueFlag else 0, intValueFlag)
            return true
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            false
        }
    }

    /**
     * 设置内容区域顶部填充
     */
    fun setContentTopPadding(activity: Activity, padding: Int) {
        val contentView: ViewGroup = activity.window.findViewById<View>(android.R.id.content) as ViewGroup
        // Left, right and bottom padding are reset to 0.
        contentView.setPadding(0, padding, 0, 0)
    }

    /**
     * 混合颜色透明度
     */
    fun blendColorAlpha(color: Int, alpha: Int): Int {
        // Alpha 0 leaves the color unchanged and 255 gives black. For red 200 and alpha 51, weight
        // is 0.8, and 160 + 0.5 truncates to 160. The input's own alpha is dropped, and the result
        // is opaque.
        val weight = 1 - alpha / 255.0f
        val r = ((Color.red(color) * weight + 0.5)).toInt()
        val g = ((Color.green(color) * weight + 0.5)).toInt()
        val b = ((Color.blue(color) * weight + 0.5)).toInt()
        return Color.rgb(r, g, b)
    }
}
