/*
 * View callback of the topic list page, handed lists of TagGroupBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** 专题列表页 */
interface TagGroupView : ValueCallback2 {
    fun setTagGroups(list: ArrayList<TagGroupBean>)
    fun setTagGroupPage(list: ArrayList<TagGroupBean>)
}
