/*
 * Shows wallpaper categories as tabs. initListeners asks a presenter for the categories, and the
 * presenter answers through the CategoryCallback methods. onCategoriesLoaded passes the list to
 * the inherited tab handling, which calls back for one LandingItemFragment per category and for
 * each tab's view. Tabs get a custom view here whose colors switch between a selected and an
 * unselected style.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.CategoryCallback

class LandingWallpaperFragment : BaseTabFragment(), CategoryCallback {

    /**
     * Lazy, so the presenter that gets this fragment as its callback is built on first use in
     * initListeners.
     */
    private val homePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int = R.layout.fragment_landing_layout

    override fun initListeners() {
        homePresenter.loadCategories(4)
    }

    override fun createFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun createDefaultFragment(category: CategoryBean): BaseFragment {
        return LandingItemFragment(category)
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        updateCategories(categories)
        // With four or fewer categories the more-options icon is hidden. For example, 3 categories
        // hide it, while 5 leave it as the layout set it.
        if (categories.size <= 4) {
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).isVisible = false
        }

    }

    /**
     * The page argument is ignored, and any such callback shows the no-network state.
     */
    override fun onValue(page: Int) {
        showNoNet()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // A tab whose position is past the current categories list keeps its default view.
        if (position >= categories.size) return
        val category = categories[position]
        val name = category.name

        val inflater = LayoutInflater.from(context)
        val layoutTemp = inflater.inflate(R.layout.layout_new_homt_tab_item, null)
        layoutTemp?.let {

            it.findViewById<TextView>(R.id.tvTabItem)?.text = name
            // The tab's position is stored as the view's tag.
            it.tag = position

            // Only position 0 starts in the selected style. Every other tab keeps the layout's
            // default look until onTabUnselectedView restyles it.
            if (position == 0) {
                it.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }

        tab.customView = layoutTemp
    }

    override fun onTabSelectedView(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
    }

    /**
     * Unselected tabs return to the light background with black text.
     */
    override fun onTabUnselectedView(tab: TabLayout.Tab) {
        if (tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        }
    }

}
