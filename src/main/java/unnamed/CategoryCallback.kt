package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** A screen that shows the categories loaded from the server. */
interface CategoryCallback {
    fun onCategoriesLoaded(list: ArrayList<CategoryBean>)
}
