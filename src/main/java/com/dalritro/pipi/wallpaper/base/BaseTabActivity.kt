/*
 * Builds a category tab page over a ViewPager2. initView wires the pager, tracks page changes and
 * hooks up the more-options pop-up. initData calls loadData, and the subclass then passes the
 * categories to setCategories, which rebuilds the fragments and tab titles. selectedIndex, updated
 * on each page change, is read by the pop-up's preselection and by refreshTabs. Only the default
 * category gets createListFragment; every other one gets createTabFragment.
 */
package com.dalritro.pipi.wallpaper.base

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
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
 * A page of category tabs over a pager (the activity form of BaseTabFragment): the subclass loads the categories and
 * hands them to setCategories(); the category marked defaultShow opens first.
 */
abstract class BaseTabActivity : BaseActivity() {

    private val categories = ArrayList<CategoryBean>()
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    private var tabMediator: TabLayoutMediator? = null
    private var selectedIndex = 0

    open fun initTitle() {}

    abstract fun loadData()

    abstract fun createTabFragment(categoryBean: CategoryBean): BaseFragment

    /** The fragment of the category that opens first. */
    abstract fun createListFragment(category: CategoryBean): BaseFragment

    open fun onPageSelected(position: Int) {}

    fun getCategories(): ArrayList<CategoryBean> = categories

    private fun tabs() = findViewById<MinAbleTabLayout>(R.id.baseTabOptions)

    private fun pager() = findViewById<ViewPager2>(R.id.baseTabViewPager)

    override fun initView() {
        super.initView()
        initTitle()
        pager().adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        pager().offscreenPageLimit = 2
        pager().registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedIndex = position
                this@BaseTabActivity.onPageSelected(position)
            }
        })
        findViewById<ImageView>(R.id.baseTabMoreOptionsIcon)?.setOnClickListener {
            // Opens the pop-up with the current page preselected.
            findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.selectPosition(selectedIndex)?.visibility = View.VISIBLE
        }
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.onSelectListener = object : OnCategorySelectListener {
            override fun onCategorySelected(position: Int) {
                // Selecting the tab lets the mediator move the pager to that page.
                tabs().selectTab(tabs().getTabAt(position))
            }
        }
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    fun setCategories(list: ArrayList<CategoryBean>) {
        categories.clear()
        categories.addAll(list)
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)
        // With no defaultShow category, -1 is raised to 0 and the first tab opens; flags false,
        // true, false give 1.
        val defaultPos = categories.indexOfFirst { it.defaultShow }.coerceAtLeast(0)
        // Detaches the previous mediator before the new one attaches, so only one drives the tabs;
        // it is null on the first call.
        tabMediator?.detach()
        pagerAdapter.setFragments(categories.mapIndexed { i, category ->
            if (i == defaultPos) createListFragment(category) else createTabFragment(category)
        }).notifyDataSetChanged()
        tabMediator = TabLayoutMediator(tabs(), pager()) { tab: TabLayout.Tab, position: Int ->
            tab.text = categories[position].name
        }.also { it.attach() }
        // Posted so the jump runs after the pager has taken the new fragments; false skips the
        // scroll animation.
        pager().post { pager().setCurrentItem(defaultPos, false) }
    }

    /** Shows the selected tab's title in bold, the others plain. */
    fun refreshTabs() {
        // Only the tab at selectedIndex is bolded; an index with no tab is skipped.
        for (i in 0 until tabs().tabCount) {
            val tab = tabs().getTabAt(i) ?: continue
            // The title is taken to be the tab view's second child; if that is not a TextView, it
            // is left unchanged.
            val style = if (i == selectedIndex) Typeface.BOLD else Typeface.NORMAL
            (tab.view.getChildAt(1) as? android.widget.TextView)?.setTypeface(null, style)
        }
    }
}
