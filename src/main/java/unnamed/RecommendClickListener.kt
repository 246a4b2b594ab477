/*
 * Declared as a fun interface, so a Kotlin lambda can stand for it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** 设置成功后推荐列表的点击：被点的内容及其所在列表(页签) */
fun interface RecommendClickListener {
    fun onRecommendClick(bean: BaseBean, type: String)
}
