/*
 * Shows wallpaper categories as swipeable pages under a tab strip, with a popup list for jumping
 * to any category. The lazily built presenter loads the category list and hands it back through
 * setCategories. That method refills one fragment list that is shared with the pager adapter, then
 * rebinds the tab mediator so the tabs match the new pages. Tab selection state is kept in sync
 * among the tab strip, the pager, currentTab and the popup.
 */
package com.dalritro.pipi.wallpaper.cp

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_cp_wallpaper.*

import unnamed.AnalyticsTracker
import unnamed.CategoryView
import unnamed.OnCategorySelectListener
import unnamed.TextCodec

class CpWallpaperActivity : BaseActivity(), CategoryView {
    /**
     * The adapter holds this same list, so setCategories clears and refills it in place rather
     * than replacing it.
     */
    private var fragments = emptyList<Fragment>().toMutableList()
    val pagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Built on first use in initData; the presenter reports loaded categories back through
     * setCategories on this CategoryView.
     */
    val presenter by lazy {
        HomePresenter().attachCategoryView(this)
    }

    /**
     * Written only in onTabSelected, and read when the popup opens so the popup highlights the tab
     * on screen.
     */
    var currentTab = 0
    private var categories = ArrayList<CategoryBean>()
    /**
     * Tabs are built from categories when attach is called, so categories must already hold the
     * new list by then; a position past its end keeps a tab with no custom view.
     */
    val tabMediator: TabLayoutMediator by lazy {
        TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < categories.size) {
                tab.customView = LayoutInflater.from(this@CpWallpaperActivity)
                    .inflate(R.layout.layout_homt_tab_item, null)
                    .let {
                        val name = categories[position].name
                        it.findViewById<TextView>(R.id.tvTabItem).text = name
                        // The tab view records its own page index.
                        it.tag = position
                        it
                    }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                action = TextCodec.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = pagerAdapter
        vpHome.offscreenPageLimit = 2//每次预加载两个左右的页面
    }

    override fun setupListeners() {
        super.setupListeners()
        imgHomeMore.setOnClickListener {
            // Opens the popup with the current tab already marked.
            categoryPopLayout.selectPosition(currentTab).visibility = View.VISIBLE
        }
        categoryPopLayout?.setSelectListener(object : OnCategorySelectListener {
            override fun onCategorySelected(position: Int) {
                // Picking a category in the popup selects its tab, and the mediator then moves the
                // pager to the matching page.
                tbHome.selectTab(tbHome.getTabAt(position))
            }
        })

        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without the inflated layout, meaning positions outside categories, get no
                // styling.
                if (tab.customView == null) {
                    return
                }

                tab.customView?.run {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(this@CpWallpaperActivity, R.color.text_color_sel_home_tab)
                    )
                }
                currentTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                tab.customView?.run {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(this@CpWallpaperActivity, R.color.text_color_no_sel_home_tab)
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        clNoNetRoot.setOnClickListener {
            // Tapping the no-network screen retries the category load.
            initData()
        }
    }

    override fun initData() {
        super.initData()
        presenter.loadCategoryList(0)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setCategories(list: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        // The first category flagged defaultShow wins; with flags at indexes 2 and 4 this gives 2,
        // and with none it stays 0.
        var targetPosition = 0
        for (i in list.indices) {
            if (list[i].defaultShow) {
                targetPosition = i
                break
            }
        }
        // Categories are refilled before the mediator is detached and reattached, so the rebuilt
        // tabs read the new names.
        categories.clear()
        categories.addAll(list)
        fragments.clear()

        categoryPopLayout?.setTabs(categories)
        // The mediator is detached while the fragment list changes and reattached only after the
        // adapter is notified, so the tab count follows the new page count.
        tabMediator.detach()

        for (i in list.indices) {
            fragments.add(
                WallpaperList4CpFragment().withCategory(list[i])
            )
        }

        // Passes the same list back to the adapter and tells it that every page changed.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // jump to the default category once the pager has processed the new pages
        vpHome?.post {
            vpHome?.setCurrentItem(targetPosition, false)
        }

    }

    override fun onValue(netType: Int) {
    }

    override fun initObservers() {
        super.initObservers()
    }

    /**
     * Supplies the layout that defines tbHome, vpHome, imgHomeMore, categoryPopLayout and
     * clNoNetRoot used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_cp_wallpaper
    }
}
