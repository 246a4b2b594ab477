package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** A screen that shows the categories loaded from the server (HomePresenter reports its failures through onValue). */
interface CategoryCallback : ValueCallback2 {
    fun onCategoriesLoaded(list: ArrayList<CategoryBean>)

    override fun onValue(i: Int) {}
}
