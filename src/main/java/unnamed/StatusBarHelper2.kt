/*
 * Switches the status bar's light mode on API 19 and above through reflection. setLightStatusBar
 * looks up an Activity method and a public LayoutParams field by name and stores them in the
 * object's fields. It then invokes the method with the mode, and returns false if either lookup
 * fails. applyStatusBarMode is the other path: below M it flips a private LayoutParams flag by
 * name, and from M on it rewrites the window flags field and the decor view's system UI
 * visibility.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 设置状态栏字体颜色
 */
object StatusBarHelper2 {
    private const val FLAG_NONE = 0x00000000
    /**
     * Refreshed on every setLightStatusBar call; setWindowFlags does nothing while
     * layoutFlagsField is null.
     */
    private var immersiveMethod: Method? = null
    private var layoutFlagsField: Field? = null


    /**
     * Reads the named field as a mask and ORs it into, or clears it from, a second int field,
     * writing only when the value changes. Returns true only when the value changed and false on
     * any reflection error. Example: mask 0x10 and value 0x01 with on give 0x11; off with value
     * 0x11 gives 0x01.
     */
    private fun setPrivateFlag(attributes: WindowManager.LayoutParams, flagName: String, on: Boolean): Boolean {
        var result = false
        try {
            val field = attributes.javaClass.getDeclaredField(flagName)
            field.isAccessible = true
            val bits = field.getInt(attributes)
            val layoutField = attributes.javaClass.getDeclaredField(TextCodec.decode(""))
            layoutField.isAccessible = true
            val lp = layoutField.getInt(attributes)
            val newLp = if (on) bits or lp else bits.inv() and lp
            if (lp != newLp) {
                layoutField.setInt(attributes, newLp)
                result = true
            }
        } catch (e: Exception) {
            Log.e(TextCodec.decode(""), TextCodec.decode(""))
        }

        return result
    }


    private fun setSystemUiFlag(masterWindow: View, mode: Boolean): Boolean {
        val oldValue = masterWindow.systemUiVisibility
        val newValue = if (mode) {
            oldValue or FLAG_NONE
        } else {
            oldValue and FLAG_NONE.inv()
        }
        if (oldValue != newValue) {
            masterWindow.systemUiVisibility = newValue
        }
        // Reports true whether or not the visibility actually changed.
        return true
    }


    private fun setWindowFlags(window: Window, flags: Int) {
        val attributes = window.attributes
        layoutFlagsField?.let {
            try {
                val currentFlags = it.getInt(attributes)
                if (currentFlags != flags) {
                    it.set(attributes, flags)
                    // Assigning the edited params back is what applies them to the window.
                    window.attributes = attributes
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    private fun applyStatusBarMode(window: Window, mode: Boolean):Boolean = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
            setPrivateFlag(window.attributes, TextCodec.decode(""), mode)
        }
        else -> {
            window.let {
                val decorView = it.decorView
                setWindowFlags(it, FLAG_NONE)
                setSystemUiFlag(decorView, mode)
            }
        }
    }

    fun setLightStatusBar(activity: Activity, mode: Boolean): Boolean {
        var result = false
        //检查版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {   //通过反射，拿到对应的函数
                immersiveMethod = Activity::class.java.getMethod(TextCodec.decode(""), Boolean::class.javaPrimitiveType)
            } catch (e: NoSuchMethodException) {
                Log.e(TextCodec.decode(""), TextCodec.decode(""))
                return false
            }

            try {   //通过反射，拿到某个属性
                layoutFlagsField = WindowManager.LayoutParams::class.java.getField(TextCodec.decode(""))
            } catch (e: NoSuchFieldException) {
                Log.e(TextCodec.decode(""), TextCodec.decode(""))
                return false
            }
            val method = immersiveMethod
            if (method != null) {
                try {
                    method.invoke(activity, mode)
                    // True only when the reflective call completes without throwing.
                    result = true
                } catch (e: Exception) {
                    Log.e(TextCodec.decode(""), TextCodec.decode(""))
                }
            } else {
                result = applyStatusBarMode(activity.window, mode)
            }
        }
        return result
    }
}
