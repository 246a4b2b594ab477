/*
 * Shows one page of nature wallpaper categories as tabs over a pager, with one item fragment for
 * each category. prepareViews creates the presenter and an adapter over the shared fragments list.
 * initListeners asks the presenter for the categories of pageIndex, and the result arrives in
 * onCategoriesLoaded. That callback uses tabMediator, which is created in setupViews, so
 * setupViews must run before the categories arrive. Tab selection only changes how the tabs look,
 * through updateTabStyle.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import unnamed.CategoryCallback

class NatureHomeFragment : BaseFragment(), CategoryCallback {

    /**
     * Passed to the presenter when loading and to every item fragment, so withPageIndex must be
     * called before initListeners runs.
     */
    var pageIndex = 0
    /**
     * Read by position in the mediator callback, which checks the position against this list's
     * size first.
     */
    private var categories = ArrayList<CategoryBean>()

    lateinit var tabMediator: TabLayoutMediator
    /**
     * The adapter gets this list in prepareViews and again after each reload.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    var selectedPosition = 0

    lateinit var presenter: HomePresenter

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun prepareViews() {
        super.prepareViews()

        presenter = HomePresenter(this)
        // The adapter starts with an empty fragment list until the categories load.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    fun withPageIndex(index: Int):NatureHomeFragment{
        this.pageIndex = index
        return this
    }

    override fun initListeners() {
        super.initListeners()
        // The result comes back asynchronously through onCategoriesLoaded.
        presenter.loadCategories(pageIndex)
    }

    override fun setupViews() {
        super.setupViews()
        vpHome.adapter = pagerAdapter
        vpHome.offscreenPageLimit = 2
        // When attached, the mediator calls this once for each tab. Each call inflates a custom
        // tab view with the category name, and only position 0 starts in the selected style.
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < categories.size && context != null) {
                val layoutInflater = LayoutInflater.from(context)
                val customView = layoutInflater.inflate(R.layout.layout_homt_tab_item_nature, null)
                val tvTab = customView.findViewById<TextView>(R.id.tvTab)
                tvTab.text = categories[position].name
                customView.tag = position
                tab.customView = customView
                updateTabStyle(tab, position == 0)
            }
        }
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // first category flagged as default, else the first one
        val selectedCode = let {
            // For example, defaultShow flags [false, true, true] give index 1, and no flag set
            // gives 0.
            var index = 0
            for (i in list.indices) {
                if (list[i].defaultShow) {
                    index = i
                    break
                }
            }

            index
        }

        categories.clear()
        categories.addAll(list)
        fragments.clear()
        // Detaching before the lists change and attaching afterwards makes the mediator rebuild
        // every tab from the new categories.
        tabMediator.detach()
        for (i in list.indices) {
            // Each fragment gets pageIndex, not i, as its tab position.
            fragments.add(NatureHomeItemFragment().withCategory(list[i]).withTabPosition(pageIndex))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()

        // Posting waits until the pager has taken the new adapter data. vpHome may be null by the
        // time the runnable runs, and false jumps without animation.
        vpHome?.post{
            vpHome?.setCurrentItem(selectedCode, false)
        }
    }

    override fun bindEvents() {
        super.bindEvents()

        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs with no custom view, which the mediator callback skipped, are left
                // unstyled.
                val customView = tab.customView ?: return
                updateTabStyle(tab, true)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun loadInitialData() {
        super.loadInitialData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_nature

    private fun isDefaultPage():Boolean = pageIndex == 0

    /**
     * Selected tabs show the indicator and 16sp bold text. Unselected tabs hide the indicator and
     * use 14sp normal text.
     */
    private fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView ?: return
        customView.run {
            val vSelected = findViewById<BLView>(R.id.vSelected)
            val tvTab = findViewById<TextView>(R.id.tvTab)
            vSelected.visibility = if(isSelected) View.VISIBLE else View.GONE
            tvTab.textSize = if(isSelected) 16f else 14f
            tvTab.typeface = Typeface.defaultFromStyle(if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    fun onPageChanged(position: Int) {

    }

}
