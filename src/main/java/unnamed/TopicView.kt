/*
 * View callback for a topic's wallpapers, given as a TopicWallPaperBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicView : ValueCallback2 {
    fun setTopicWallPaper(bean: TopicWallPaperBean)
}
