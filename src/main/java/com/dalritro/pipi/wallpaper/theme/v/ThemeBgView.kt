/*
 * Builds a two-tab wallpaper background picker for a theme. Two ThemeBgItemFragment pages, with
 * bgType 0 and 1, are each created once, put into a ViewPager2 through ViewPagerFragmentAdapter
 * and linked to a MinAbleTabLayout that uses custom tab views. When a wallpaper is picked in
 * either page, the other page is told to refresh its selection and the pick is passed on to
 * onWallpaperSelected. Selecting a tab swaps its custom view's background and text color, and
 * swiping is turned off, so the page changes only through the tabs.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseThemeView
import unnamed.Callback2
import unnamed.TextCodec

class ThemeBgView(
    var activity: AppCompatActivity,
    var rootView: View,
    var theme: ThemeBean,
    var onWallpaperSelected: Callback2<ThemeWallpaperBean>
) : BaseThemeView() {

    /**
     * Titles by tab position. setupViewPager builds a custom tab view only for positions below
     * this list's size, so any other position keeps the default tab.
     */
    var tabTitles: List<String> = listOf(TextCodec.decode(""), TextCodec.decode(""))
    /**
     * Pages in adapter order: index 0 is the bgType 0 fragment and index 1 is the bgType 1
     * fragment. loadFragments fills it and hands it to the adapter.
     */
    private val fragments by lazy { arrayListOf<Fragment>() }
    var pagerAdapter = ViewPagerFragmentAdapter(activity)

    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null

    /**
     * Runs the base class setup during construction, so activity, rootView, theme and the callback
     * must already be usable when the object is created.
     */
    init {
        execute()
    }

    /**
     * Creates the bgType 0 page at most once and caches it in firstFragment. Later calls return
     * the same instance, so the sibling callbacks always reach the page that is actually shown.
     */
    private fun createFirstFragment(): Fragment {
        if (firstFragment == null) {
            val fragment = ThemeBgItemFragment()
            fragment.bgType = 0
            fragment.theme = theme
            fragment.selectCallback = (object : Callback2<ThemeWallpaperBean> {
                override fun call(data: ThemeWallpaperBean) {
                    // Refreshes the other page first, so both lists show the new pick, then
                    // notifies the owner.
                    secondFragment?.refreshSelection()
                    onWallpaperSelected.call(data)
                }
            })
            firstFragment = fragment
        }
        return firstFragment!!
    }

    /**
     * Same as createFirstFragment but for bgType 1. Its callback refreshes the first page instead
     * of the second.
     */
    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            val fragment = ThemeBgItemFragment()
            fragment.bgType = 1
            fragment.theme = theme
            fragment.selectCallback = (object : Callback2<ThemeWallpaperBean> {
                override fun call(data: ThemeWallpaperBean) {
                    firstFragment?.refreshSelection()
                    onWallpaperSelected.call(data)
                }
            })
            secondFragment = fragment
        }
        return secondFragment!!
    }

    override fun onDetach() {
    }

    override fun addListeners() {
        var tabLayout = rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Tabs with no custom view, which means positions without a title, are left
                // unstyled.
                if (tab.customView == null) {
                    return
                }
                val tabView = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                // Selected look: the bg_201d16_c12 background plus the selected text color set
                // below.
                tabView?.setBackgroundResource(R.drawable.bg_201d16_c12)
                val tabViewTextColor =
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                (tabViewTextColor?.setTextColor(
                    Color.parseColor(TextCodec.decode(""))
                ))

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                val tabView = tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                // Unselected look: a transparent background and the unselected text color.
                tabView?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(TextCodec.decode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun loadFragments() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())
        pagerAdapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
        // Disables swiping, so the page changes only when a tab is tapped.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        // The mediator calls this lambda for each adapter position to set up that position's tab,
        // for example positions 0 and 1 for the two fragments.
        TabLayoutMediator(rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout), rootView.findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
            if (position < tabTitles.size) {
                activity?.let { ctx ->
                    val tabChangedLayoutInflater = LayoutInflater.from(ctx)
                    var tabChangedTabView = tabChangedLayoutInflater.inflate(R.layout.tab_theme_bg, null)
                    val tabChangedTabTitleView =
                        tabChangedTabView.findViewById<TextView>(R.id.tvTabItem)
                    tabChangedTabTitleView.text = tabTitles[position]
                    // Stores the position on the view so it can be read back from the tab later.
                    tabChangedTabView.tag = position
                    // Gives the first tab the selected styling as soon as it is built, so the page
                    // shown first starts with the selected look.
                    if (position == 0) {
                        tabChangedTabView.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                        tabChangedTabView.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(
                            Color.parseColor(TextCodec.decode("")))
                    }
                    // Replaces the tab's default content with the inflated view, which the select
                    // and unselect listeners then restyle.
                    tab.customView = tabChangedTabView
                }
            }
        }.attach()
    }
}
