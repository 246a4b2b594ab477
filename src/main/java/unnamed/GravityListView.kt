/*
 * Lets a view receive a list of gravity wallpaper beans.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface GravityListView : BaseView {
    fun setGravities(list: ArrayList<GravityBean>)
}
