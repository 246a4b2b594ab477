/*
 * Colors the status bar and switches light icon mode through members looked up by reflection. The
 * init block resolves two Activity methods, a LayoutParams field and a View flag once;
 * setStatusBarColor prefers the Activity color method, then the LayoutParams field path, then
 * light mode alone. Failed lookups only print a stack trace and leave the member null or zero, so
 * calls drop to later branches instead of throwing.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object WindowStatusBarHelper {

    /**
     * Stays null when the lookup in init fails; callers check for null before invoking.
     */
    private var activitySetStatusBarColorMethod: Method? = null
    private var activitySetLightModeMethod: Method? = null

    private var layoutExtraFlagsField: Field? = null
    /**
     * Stays 0 when the lookup fails, and then applyViewLightStatusBar changes nothing, because OR
     * with 0 and AND with all ones are no-ops.
     */
    private var lightStatusBarFlag: Int = 0

    /**
     * Reads the bit value from the named field of this LayoutParams instance, then sets or clears
     * that bit in a second int field named by the decoded key. Returns true only when the stored
     * value changed; any reflection failure is printed and yields false. Example: last 0b0100, bit
     * 0b0001, on gives 0b0101 and true.
     */
    private fun updateLayoutFlag(params: WindowManager.LayoutParams, flagFieldName: String, on: Boolean): Boolean {
        try {
            val bitField = params.javaClass.getDeclaredField(flagFieldName)
            bitField.isAccessible = true
            val bit = bitField.getInt(params)

            val field = params.javaClass.getDeclaredField(TextCodec.decode(""))
            field.isAccessible = true
            val last = field.getInt(params)
            val updated = if (on) {
                last or bit
            } else {
                last and bit.inv()
            }
            if (last != updated) {
                field.setInt(params, updated)
                return true
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Prefers the reflected Activity light-mode method; only when it is absent and legacy is true
     * does it fall back to window flags, and with both unmet nothing happens.
     */
    private fun applyActivityLightStatusBar(activity: Activity, light: Boolean, legacy: Boolean) {
        val method = activitySetLightModeMethod
        if (method != null) {
            try {
                method.invoke(activity, light)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

        } else if (legacy) {
            val window = activity.window
            setWindowLightStatusBar(window, light)
        }
    }

    /**
     * Changes to the attributes object take effect only after window.attributes is assigned again,
     * so it is reassigned, and only when the stored value differs; a missing field makes this a
     * no-op.
     */
    private fun applyLayoutExtraFlags(window: Window, color: Int) {
        val params = window.attributes
        val field = layoutExtraFlagsField
        if (field != null) {
            try {
                if (field.getInt(params) != color) {
                    field.set(params, color)
                    window.attributes = params
                }

            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sets or clears lightStatusBarFlag in the decor view's systemUiVisibility and writes back
     * only when the result differs from the current value.
     */
    private fun applyViewLightStatusBar(view: View, light: Boolean) {
        var flags = view.systemUiVisibility
        if (light) {
            flags = flags or lightStatusBarFlag
        } else {
            flags = flags and lightStatusBarFlag.inv()
        }
        if (flags != view.systemUiVisibility) {
            view.systemUiVisibility = flags
        }
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        val method = activitySetStatusBarColorMethod
        if (method != null) {
            try {
                method.invoke(activity, color)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }

        } else {
            // Luminance below 50 counts as dark; for RGB 32,32,32 it is 32*128 >> 7 = 32, so
            // lightStatusBar is true.
            val lightStatusBar = isLuminanceBelow(color, 50)
            if (layoutExtraFlagsField != null) {
                // Passing lightStatusBar as legacy allows the window-flag fallback only for dark
                // colors.
                applyActivityLightStatusBar(activity, lightStatusBar, lightStatusBar)
                val window = activity.window
                setWindowStatusBarColor(window, color)
            } else {
                setActivityLightStatusBar(activity, lightStatusBar)
            }
        }
    }

    /**
     * Runs once on first access of the object; each lookup has its own try, so one missing member
     * does not stop the others.
     */
    init {
        try {
            activitySetStatusBarColorMethod = Activity::class.java.getMethod(TextCodec.decode(""), Int::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            activitySetLightModeMethod = Activity::class.java.getMethod(TextCodec.decode(""), Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        try {
            layoutExtraFlagsField = WindowManager.LayoutParams::class.java.getField(TextCodec.decode(""))
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        try {
            // getInt(null) reads a static field; the value becomes the bit toggled by
            // applyViewLightStatusBar.
            lightStatusBarFlag = View::class.java.getField(TextCodec.decode("")).getInt(null)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * Writes the color into the reflected field, then above LOLLIPOP_MR1 turns the light flag on
     * unconditionally; any exception is printed and swallowed.
     */
    fun setWindowStatusBarColor(window: Window, color: Int) {
        try {
            applyLayoutExtraFlags(window, color)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                applyViewLightStatusBar(window.decorView, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setWindowLightStatusBar(window: Window, light: Boolean) {
        // Below M it toggles a LayoutParams bit through updateLayoutFlag; from M on it toggles the
        // View flag and then writes 0 into the reflected LayoutParams field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateLayoutFlag(window.attributes, TextCodec.decode(""), light)
        } else {
            applyViewLightStatusBar(window.decorView, light)
            applyLayoutExtraFlags(window, 0)
        }

    }

    fun isLuminanceBelow(color: Int, threshold: Int): Boolean {
        val luminance = calculateLuminance(color)
        // The comparison is strict, so a luminance equal to threshold returns false.
        return luminance < threshold
    }

    fun setActivityLightStatusBar(activity: Activity, light: Boolean) {
        applyActivityLightStatusBar(activity, light, true)
    }

    /**
     * The weights sum to 128, so shr 7 divides by 128 and keeps the result in 0–255; RGB
     * 128,128,128 gives 128*128 >> 7 = 128. The masks drop the alpha byte.
     */
    fun calculateLuminance(color: Int): Int {
        val red = color and 0x00ff0000 shr 16
        val green = color and 0x0000ff00 shr 8
        val blue = color and 0x000000ff
        return (red * 38 + green * 75 + blue * 15) shr 7
    }
}
