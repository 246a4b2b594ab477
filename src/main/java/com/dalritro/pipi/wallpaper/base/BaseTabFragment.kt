/*
 * Hosts a tab strip bound to a ViewPager2 whose pages are fragments that subclasses build per
 * category. updateCategories replaces the categories, rebuilds the fragment list, refreshes the
 * adapter and re-attaches the TabLayoutMediator, which calls configureTab for each tab. setupViews
 * must run first, because the mediator can only attach to a pager that already has an adapter.
 * Listeners set in loadInitialData keep the tabs, the pop-up category picker and selectedIndex in
 * step.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.OnCategorySelectListener

/**
 * 基础Tab Fragment，封装Tab切换逻辑
 */
abstract class BaseTabFragment : BaseFragment() {

    /**
     * Maps view ids to views already found; the entries belong to the current view hierarchy only.
     */
    @JvmField
    var tabViewCache: MutableMap<Int, View> = LinkedHashMap()

    private val pagerAdapterLazy by lazy {
        ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }
    var fragments: MutableList<Fragment> = ArrayList()
    var categories = ArrayList<CategoryBean>()
    abstract fun createFragment(categoryBean: CategoryBean): BaseFragment
    abstract fun createDefaultFragment(categoryBean: CategoryBean): BaseFragment
    /**
     * Created on first access in updateCategories, so both views must already be in the layout or
     * the casts fail.
     */
    private val tabMediatorLazy by lazy {
        TabLayoutMediator(
            findViewCached(R.id.baseTabOptions) as MinAbleTabLayout,
            findViewCached(R.id.baseTabViewPager) as ViewPager2
        )
        { tab: TabLayout.Tab, position: Int ->
            configureTab(tab, position)
        }
    }

    val pagerAdapter: ViewPagerFragmentAdapter get() = pagerAdapterLazy
    val tabMediator: TabLayoutMediator get() = tabMediatorLazy

    /**
     * The first category with defaultShow set becomes the starting page, or page 0 if none has it.
     * Example: three categories with defaultShow only on index 1 give createFragment,
     * createDefaultFragment, createFragment, and the pager then moves to page 1.
     */
    fun updateCategories(list: ArrayList<CategoryBean>) {
        var defaultPos = 0
        for (index in list.indices) {
            if (list[index].defaultShow) {
                defaultPos = index
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        fragments.clear()
        val categoryPopLayout = findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?
        categoryPopLayout?.setTabs(categories)
        // Detaching before the adapter changes and attaching afterwards lets the mediator rebuild
        // every tab from the new data; attaching while it is still attached would throw.
        tabMediator.detach()
        val size: Int = categories.size
        for (i in 0 until size) {
            if (i == defaultPos) {
                fragments.add(createDefaultFragment(categories[i]))
            } else {
                fragments.add(createFragment(categories[i]))
            }
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.post {
            (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(defaultPos, false)
        }
        findViewCached(R.id.baseTabNoNetRoot)!!.visibility = View.GONE
    }

    fun showNoNet() {
        findViewCached(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

    /**
     * Position of the last selected tab that had a custom view; the pop-up picker opens on it.
     */
    var selectedIndex = 0

    /**
     * Sets the adapter that updateCategories later refreshes; offscreenPageLimit 2 keeps up to two
     * pages alive on each side of the current one.
     */
    override fun setupViews() {
        super.setupViews()
        (findViewCached(R.id.baseTabViewPager) as ViewPager2)
            .adapter = pagerAdapter
        (findViewCached(R.id.baseTabViewPager) as ViewPager2).offscreenPageLimit = 2
    }

    abstract fun onTabSelectedView(tab: TabLayout.Tab)
    abstract fun onTabUnselectedView(tab: TabLayout.Tab)
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)
    override fun loadInitialData() {
        super.loadInitialData()
        (findViewCached(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            (findViewCached(
                R.id.baseTabMoreOptionsLayout
            ) as CategoryPopLayout)
                .selectPosition(selectedIndex).setVisibility(View.VISIBLE)
        }
        (findViewCached(
            R.id.baseTabMoreOptionsLayout
        ) as CategoryPopLayout?)?.onSelectListener = object : OnCategorySelectListener {
            // Selecting an entry in the picker selects the matching tab, which runs onTabSelected
            // and updates selectedIndex.
            override fun onCategorySelected(position: Int) {
                (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout)
                    .selectTab((findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(position))
            }
        }
        (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored, so selectedIndex and the subclass
                // callbacks only follow tabs that have been given a view.
                if (tab.customView == null) {
                    return
                }
                onTabSelectedView(tab)
                selectedIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                onTabUnselectedView(tab)
            }


            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        findViewCached(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            initListeners()
        }
    }

    override fun clearViewCache() {
        tabViewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // The non-local return skips caching when the view is not found or the fragment has no
        // view, so a later call can still find it.
        return tabViewCache.getOrPut(viewId) { getView()?.findViewById<View?>(viewId) ?: return null }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped and a recreated view
        // is looked up again.
        clearViewCache()
    }
}
