/*
 * Fills the debug overlay of a wallpaper list item from a BaseBean, but only while
 * AppManager.isFloatViewEnabled() is true. Each TextView gets a decoded label prefix followed by
 * one bean field. The overlay root is tinted by the parity of the page number. When the flag is
 * off, the overlay root is hidden and no text is set.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 调试信息绑定工具类
 * 仅在AppManager.isFloatViewEnabled()为true时显示调试信息
 */
object DebugInfoBinder {
    /**
     * 绑定调试信息到ItemView
     * @param itemView 当前Item的View（需包含debug相关布局ID）
     * @param item 壁纸数据Bean（包含pageNo等调试字段）
     */
    fun bindDebugInfo(itemView: View, item: BaseBean) {
        // Each findViewById assumes the item layout contains the debug IDs; a missing ID yields
        // null and fails on the text assignment.
        if (AppManager.isFloatViewEnabled()) {
            // 1. 页码信息
            itemView.findViewById<TextView>(R.id.tvDebugPage).text = TextCodec.decode("") + item.pageNo

            // 2. 曝光信息
            itemView.findViewById<TextView>(R.id.tvDebugExposure).text = TextCodec.decode("") + item.wallpaperExposure

            // 3. 意图比例信息
            itemView.findViewById<TextView>(R.id.tvDebugIntention).text = TextCodec.decode("") + item.wallpaperIntentionPercent

            // The label prefix plus the primary and secondary label fields, shown in the two tag
            // views.
            itemView.findViewById<TextView>(R.id.tv1Tag).text = TextCodec.decode("") + item.primaryLabel
            itemView.findViewById<TextView>(R.id.tv2Tag).text = TextCodec.decode("") + item.secondaryLabel

            itemView.findViewById<TextView>(R.id.tv3).text = TextCodec.decode("") + item.totalWpShowCntStd

            itemView.findViewById<TextView>(R.id.tv4).text = TextCodec.decode("") + item.totalSetWpInteRate

            // 4. 根据页码设置背景色
            val llDebugRoot = itemView.findViewById<LinearLayout>(R.id.llDebugRoot)
            // Alternates colors by page so adjacent pages stand apart, e.g. pageNo 4 takes the
            // first color and pageNo 3 the second; a negative odd page gives -1, not 0, and also
            // takes the second color.
            llDebugRoot.setBackgroundColor(
                if (item.pageNo % 2 == 0) Color.parseColor(TextCodec.decode("")) else Color.parseColor(TextCodec.decode(""))
            )
        } else {
            // 隐藏调试布局
            itemView.findViewById<LinearLayout>(R.id.llDebugRoot).visibility = View.GONE
        }
    }
}
