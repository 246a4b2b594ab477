package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

interface MineView : BaseView {
    fun setTagGroups(list: ArrayList<TagGroupBean>?)
}
