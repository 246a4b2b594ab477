/*
 * Shows categories as tabs in a BaseTabActivity, and every tab page and list page is a
 * MagicItemFragment for its CategoryBean. loadData asks a HomePresenter for categories, and the
 * presenter reports back through onCategoriesLoaded, which passes them to setCategories and hides
 * the more-options icon when the list is short.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategoryCallback
import unnamed.TextCodec

class MagicActivity : BaseTabActivity(), CategoryCallback {
    /**
     * The getter is renamed so that its JVM name stays distinct from the explicit getPresenter();
     * the presenter is created on first use, with this activity as its callback.
     */
    @get:JvmName("presenterValue")
    private val presenter: HomePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_magic2
    }

    override fun initTitle() {
        super.initTitle()
        findViewById<TextView>(R.id.tvTitle).text = TextCodec.decode("")

    }

    override fun loadData() {
        getPresenter().loadCategories(3);
    }

    override fun createTabFragment(categoryBean: CategoryBean): BaseFragment {
        return MagicItemFragment(categoryBean)
    }

    override fun createListFragment(category: CategoryBean): BaseFragment {
        return MagicItemFragment(category)
    }

    /**
     * Every page change redraws the tabs through the inherited refreshTabs.
     */
    override fun onPageSelected(position: Int) {
        refreshTabs()
    }

    fun getPresenter(): HomePresenter {
        return presenter
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        setCategories(categories)
        // For example, 4 categories hide the icon, while 5 leave its visibility unchanged.
        if (getCategories().size <= 4) {
            findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }
}
