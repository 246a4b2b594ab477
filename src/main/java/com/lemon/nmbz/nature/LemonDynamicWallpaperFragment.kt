/*
 * Shows a row of category tabs above a ViewPager2, with one NatureHomeItemFragment page per
 * category. prepareViews creates the presenter and adapter, setupViews connects the adapter and a
 * TabLayoutMediator, and initListeners asks the presenter for the categories of categoryIndex.
 * When they arrive, onCategoriesLoaded replaces the shared categories and fragments lists and
 * rebuilds the tabs by detaching and reattaching the mediator. It then moves the pager to the
 * first category flagged defaultShow, and tab selection restyles tab backgrounds through styleTab.
 */
package com.lemon.nmbz.nature

import android.graphics.Color
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lemon.nmbz.R
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.LemonLayoutHomeTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment
import kotlinx.android.synthetic.main.lemon_layout_fragment_home_nature.*
import unnamed.CategoryCallback
import unnamed.TextCodec
import unnamed.intDpToPxFloat

class LemonDynamicWallpaperFragment : BaseFragment(), CategoryCallback {

    lateinit var tabMediator: TabLayoutMediator
    private val categories: ArrayList<CategoryBean> = ArrayList()
    /**
     * The adapter is given this list, so it is cleared and refilled in place rather than replaced.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Updated by the tab-selected listener with the position of the newly selected tab.
     */
    var selectedPosition = 0
    lateinit var presenter: HomePresenter
    /**
     * Set through withCategoryIndex before the views are prepared; it picks which categories to
     * load and is also passed to every page as its tab position.
     */
    var categoryIndex = 0

    override fun prepareViews() {
        super.prepareViews()
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Returns this so the setter can be chained right after construction.
     */
    fun withCategoryIndex(i: Int): LemonDynamicWallpaperFragment {
        categoryIndex = i
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.lemon_layout_fragment_home_nature
    }

    override fun initListeners() {
        super.initListeners()
        presenter.loadCategories(categoryIndex)
    }


    override fun setupViews() {
        super.setupViews()
        vpHome.adapter = pagerAdapter
        vpHome.offscreenPageLimit = 2
        // Tab setup callback; a position beyond the loaded categories or a missing context leaves
        // the tab without a custom view, and the listener and styleTab then skip it.
        tabMediator = TabLayoutMediator(tbHome, vpHome) {tab, position ->
            val hFragment = this@LemonDynamicWallpaperFragment
            if(position >= hFragment.categories.size) return@TabLayoutMediator
            if (hFragment.context == null) return@TabLayoutMediator
            val binding = LemonLayoutHomeTabItemNatureBinding.inflate(LayoutInflater.from(hFragment.context), null, false)
            binding.tabText!!.text = hFragment.categories[position].name
            binding.tabText!!.tag = position
            tab.customView = binding.tabText
            // Only the first tab starts with the selected style.
            hFragment.styleTab(tab, position == 0)
        }
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // Index of the first category flagged to be shown by default
        var selectedCategory = 0
        // index is incremented before the flag check, so index - 1 is the matching position; for
        // flags [false, true, true] the loop breaks at index 2 and selectedCategory is 1, and with
        // no flag it stays 0.
        run {
            var index = 0
            val len = categories.size
            while (index < len) {
                val category = categories[index]
                ++index
                if (category.defaultShow) {
                    selectedCategory = index - 1
                    break
                }
            }
        }
        // Filled in place so the mediator callback reads the new names from the same list.
        this.categories.clear()
        this.categories.addAll(categories)
        fragments.clear()
        // Detaching before the data changes and attaching afterwards makes the mediator recreate
        // every tab from the new categories.
        tabMediator?.detach()
        for (i in categories.indices) {
            fragments.add(NatureHomeItemFragment().withCategory(categories[i]).withTabPosition(categoryIndex))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator?.attach()
        var hFragment = this
        // Posted so the jump runs after the adapter change is processed; the null-safe call skips
        // it when the view is gone.
        vpHome?.post{hFragment.setPagerItem(hFragment, selectedCategory)}
    }

    override fun onValue(position: Int) {}

    private fun setPagerItem(hFragment: LemonDynamicWallpaperFragment, selectedCategory: Int) {
        // false switches pages without the smooth-scroll animation.
        hFragment.vpHome?.setCurrentItem(selectedCategory, false)
    }


    override fun bindEvents() {
        super.bindEvents()
    }

    override fun loadInitialData() {
        super.loadInitialData()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                styleTab(tab, true)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                styleTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Rebinds the tab's existing custom view and gives its text a rounded background whose colour
     * depends on selected.
     */
    private fun styleTab(tab: TabLayout.Tab, selected: Boolean) {
        if (tab.customView == null) return
        val binding = LemonLayoutHomeTabItemNatureBinding.bind(tab.customView!!)
        binding.tabText!!.background = DrawableCreator.Builder().setCornersRadius(100.intDpToPxFloat(requireContext())).setSolidColor(Color.parseColor(TextCodec.decode(if (selected) "" else ""))).build()
    }

    private fun isFirstCategory(): Boolean {
        return if (categoryIndex == 0) {
            true
        } else {
            false
        }
    }
}
