package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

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
}
