/*
 * Hosts two NatureHomeFragment pages in a ViewPager2 whose swiping is turned off, and joins it to
 * a TabLayout through TabLayoutMediator. Each tab gets a custom view with a label and an indicator
 * image. setupViews attaches the adapter and the mediator and builds these views, and bindEvents
 * then shows the indicator only on the selected tab. updateTabIcon does nothing for a tab that has
 * no custom view yet.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.TextCodec

class NatureWallpaperFragment : BaseFragment() {
    /**
     * The adapter is built lazily, on first use in setupViews, and then reused. Its two pages
     * differ only by the index passed to withPageIndex.
     */
    private val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this).apply {
            addFragment(NatureHomeFragment().withPageIndex(0))
            addFragment(NatureHomeFragment().withPageIndex(1))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_nature
    }

    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            adapter = pagerAdapter
            // With user input off, pages change only when a tab is selected, which the mediator
            // forwards to the pager.
            isUserInputEnabled = false
        }

        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tbHome), requireView().findViewById<ViewPager2>(
                R.id.vpHome
            )
        ) { tab, position ->
            val tabName = when (position) {
                // Position 0 gets one label and every other position gets the second.
                0 -> TextCodec.decode("")
                else -> TextCodec.decode("")
            }
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.layout_wallpaper_tab_item_nature, null)
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabName
            tabView.tag = position
            tab.customView = tabView
            // Only the first tab starts with its indicator shown, so the indicators begin in step
            // with the first page.
            if (position == 0) {
                updateTabIcon(tab, true)
            } else {
                updateTabIcon(tab, false)
            }

        }.attach()
    }

    override fun bindEvents() {
        super.bindEvents()
        requireView().findViewById<TabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabIcon(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabIcon(tab, false)
            }

            // A reselected tab already shows its indicator, so nothing changes.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun updateTabIcon(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        // INVISIBLE, unlike GONE, keeps the indicator's space in the layout, so the label does not
        // shift when the selection moves.
        customView.findViewById<ImageView>(R.id.vTabItem).visibility =
            if (selected) View.VISIBLE else View.INVISIBLE
    }
}
