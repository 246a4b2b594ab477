/*
 * Builds a two-page swipeable screen whose first page is a NatureMagicItemFragment built from a
 * CategoryBean and whose second is a NatureGravityWallpaperFragment. The pages are linked to tabs
 * through TabLayoutMediator, which gives each tab a custom view. A selection listener then toggles
 * each tab's indicator and records the current index in selectedPosition.
 */
package com.lemon.nmbz.nature

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.LemonFragmentSpecialWallpaperBinding
import com.dalritro.pipi.wallpaper.databinding.LemonItemFragmentSpecialWallpaperTabBinding
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureGravityWallpaperFragment
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment
import unnamed.TextCodec

class LemonSpecialWallpaperFragment: BaseVBFragment<LemonFragmentSpecialWallpaperBinding, ViewModel>() {
    /**
     * Written only in onTabSelected, so it stays 0 until another tab is selected.
     */
    var selectedPosition: Int = 0
    /**
     * Indexed by tab position in configureTab, so its size caps how many tabs receive a custom
     * view.
     */
    private val titles = listOf(TextCodec.decode(""), TextCodec.decode(""))
    lateinit var adapter: ViewPagerFragmentAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LemonFragmentSpecialWallpaperBinding {
        return LemonFragmentSpecialWallpaperBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        val category = CategoryBean()
        category.code = TextCodec.decode("")
        val fragment = NatureMagicItemFragment.newInstance(category)
        // List order fixes page order, so position 0 is the item fragment and position 1 the
        // gravity page, matching the titles indexes.
        val fragments= listOf<Fragment>(fragment, NatureGravityWallpaperFragment())
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        binding.viewPager.adapter=adapter
        // Calls configureTab once per page when attached.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.configureTab(position)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored.
                tab.customView ?: return
                tab.updateTabState(true)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.updateTabState(false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    private fun  TabLayout.Tab.configureTab(position: Int) {
        val context = context ?: return
        // A tab whose position is at or beyond titles.size keeps no custom view.
        if (position < titles.size) {
            val itemBinding = LemonItemFragmentSpecialWallpaperTabBinding.inflate(
                LayoutInflater.from(context),
                null,
                false
            )
            val titleView = itemBinding.tvTab
            titleView.text = titles[position]
            titleView.tag = position
            customView = itemBinding.root
            // Only position 0 starts selected; position 1 gives false and an INVISIBLE indicator.
            updateTabState(
                selected = position == 0
            )
        }
    }

    private fun TabLayout.Tab.updateTabState(selected: Boolean) {
        // Rebinds the tab's existing custom view instead of inflating a new one, and returns if
        // there is none.
        val itemBinding = LemonItemFragmentSpecialWallpaperTabBinding.bind(customView ?: return)
       // INVISIBLE, unlike GONE, keeps the indicator's space, so the tab's layout does not shift
       // on toggle.
       itemBinding.viewSelectedIndicator.visibility = if (selected)  View.VISIBLE else View.INVISIBLE
    }
}
