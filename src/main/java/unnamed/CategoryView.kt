/*
 * A screen given the category list through setCategories, plus ValueCallback2's members.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

interface CategoryView : ValueCallback2 {
    fun setCategories(list: ArrayList<CategoryBean>)
}
