/*
 * A screen that receives one magic wallpaper's loaded detail, possibly null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicDetailView : ValueCallback2 {
    fun setMagicDetail(bean: MagicBean?)
}
