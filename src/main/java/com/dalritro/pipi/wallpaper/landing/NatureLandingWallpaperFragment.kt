/*
 * A tabbed landing screen for nature wallpaper categories. During setup it fills the title with
 * decoded text and shows the VIP icon unless the login and key check passes. initListeners asks
 * the presenter for categories, and the list arrives in onCategoriesLoaded, the CategoryCallback
 * entry point. That method passes the list to the base tab class and hides tab controls when the
 * list is short. Views are fetched through a per-fragment id cache, which is cleared in
 * onDestroyView so that later lookups query the new view.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout

import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.CategoryCallback
import unnamed.TextCodec
import unnamed.VipRouter

class NatureLandingWallpaperFragment : BaseTabFragment(), CategoryCallback {

    /**
     * Created lazily on the first loadCategories call in initListeners, with this fragment as its
     * callback.
     */
    private val homePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int = R.layout.fragment_landing_layout_nature

    override fun setupViews() {
        super.setupViews()

        findCachedView<TextView>(R.id.tabNatureTitle)!!.text = TextCodec.decode("")

        val vipIv = findCachedView<ImageView>(R.id.tabNatureVip)
        // The icon is hidden when the check returns true and visible otherwise.
        vipIv!!.visibility = if (AppConfigHelper.isLoggedInAndKeyMatchAlt()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The same id is looked up again, so this lookup is served from the cache filled just
        // above.
        findCachedView<ImageView>(R.id.tabNatureVip)!!.setOnClickListener {
            openVipPage(this@NatureLandingWallpaperFragment, it)
        }
    }

    override fun initListeners() {
        homePresenter.loadCategories(4)
    }

    override fun onTabSelectedView(tab: TabLayout.Tab) {
        tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
        // The !! throws if the fragment has no activity when a tab changes state.
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(activity?.applicationContext!!, R.color.text_color_sel_home_tab))
    }

    override fun onTabUnselectedView(tab: TabLayout.Tab) {
        tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.INVISIBLE
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(activity?.applicationContext!!, R.color.text_color_no_sel_home_tab))
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the end of the categories list keep their default tab view.
        if (position < this@NatureLandingWallpaperFragment.categories.size) {
            // Inflating with a null parent means the root's XML layout params are not applied.
            val view: View = LayoutInflater.from(activity?.applicationContext).inflate(com.dalritro.pipi.wallpaper.R.layout.layout_homt_tab_item, null)
            val text: String? = this@NatureLandingWallpaperFragment.categories[position].name
            view.findViewById<TextView>(R.id.tvTabItem).text = text
            // The tag records this tab's index.
            view.tag = position.toInt()
            tab.customView = view
        }
    }

    /**
     * The position is ignored, and any call shows the no-network state.
     */
    override fun onValue(position: Int) {
        showNoNet()
    }

    override fun createFragment(categoryBean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(categoryBean)
    }

    /**
     * Both factory methods build the same item fragment type from the category.
     */
    override fun createDefaultFragment(categoryBean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(categoryBean)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)

        // For example, 3 categories hide only the more-options icon, 1 category also hides the tab
        // strip, and 5 leave both visible.
        if (this@NatureLandingWallpaperFragment.categories.size <= 4) {
            findCachedView<ImageView>(R.id.baseTabMoreOptionsIcon)!!.visibility = View.GONE
        }

        if (this@NatureLandingWallpaperFragment.categories.size == 1) {
            findCachedView<MinAbleTabLayout>(R.id.baseTabOptions)!!.visibility = View.GONE
            findCachedView<ImageView>(R.id.baseTabMoreOptionsIcon)!!.visibility = View.GONE
        }
    }


    // 打开会员页并上报点击事件
    private fun openVipPage(fragment: NatureLandingWallpaperFragment, view: View?) {
        (VipRouter).navigateToVip(
            fragment.requireContext(),
            EventHelper().apply { this.fromPage = TextCodec.decode("") })

        // The analytics parameters are built after navigation has started, so tracking does not
        // delay opening the page.
        val params = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode("")
        )
        AnalyticsTracker.track2(TextCodec.decode(""), params)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops references to views of the destroyed hierarchy.
        clearViewCache()
    }

    // 用于缓存findViewById的结果
    private val viewCache = mutableMapOf<Int, View>()

    // 按id查找视图，找到后放入缓存
    private fun <T> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            // The non-local return exits without storing anything, so a missing id is queried
            // again on the next call.
            view?.findViewById<View>(id) ?: return null
        } as? T
    }


    // 清空视图缓存
    override fun clearViewCache() {
        // The base class cache is cleared first, then this fragment's cache.
        super.clearViewCache()
        viewCache.clear()
    }
}
