/*
 * Applies a ColorBean to a TextView in three ways, each branching on disable: run a caller action
 * instead of colouring, hand a colour to a callback, or do that and then notify a
 * TextColorChangedCallback.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.TextColorChangedCallback

/**
 * TextView颜色应用工具类
 *
 * 功能说明：
 * 1. 将 ColorBean 的颜色设置到 TextView 上
 * 2. 处理 disable 状态：disable 时执行 onDisabled 回调
 */
object TextColorHelper {

    fun applyTextColor(textView: TextView, colorBean: ColorBean, onDisabled: () -> Unit) {
        if (colorBean.disable) {
            onDisabled()
        } else {
            textView.setTextColor(colorBean.color)
        }
    }

    /** 颜色回调：得到要设置的颜色（禁用时为文字当前颜色） */
    interface ColorApplyCallback {
        fun applyColor(color: Int)
    }

    fun applyTextColor(textView: TextView, colorBean: ColorBean, callback: ColorApplyCallback) {
        // When disabled, the callback receives the view's current colour, so applying it leaves
        // the text looking the same.
        callback.applyColor(if (colorBean.disable) textView.currentTextColor else colorBean.color)
    }

    fun applyTextColor(textView: TextView, colorBean: ColorBean, callback: TextColorChangedCallback) {
        // afterEnd runs only after applyColor has returned, whichever colour was chosen.
        applyTextColor(textView, colorBean, callback as ColorApplyCallback)
        callback.afterEnd(textView, colorBean)
    }
}
