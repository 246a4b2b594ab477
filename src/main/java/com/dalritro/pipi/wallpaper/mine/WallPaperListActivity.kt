/*
 * Shows two wallpaper-list pages for one source key, with tabs that switch between them.
 * initObservers reads the source key from the intent and builds two WallpaperList4MineFragment
 * pages, mode 0 and mode 1, inside a ViewPagerFragmentAdapter. initView then sets the title,
 * attaches that adapter and links tbMine to vpMine through a TabLayoutMediator that gives each tab
 * a custom view. The tab listener restyles tabs as the selection moves. initView reads adapter and
 * source, so initObservers must have run before it.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*

import unnamed.TextCodec

class WallPaperListActivity : BaseActivity() {

    lateinit var mediator: TabLayoutMediator
    /**
     * This is a lateinit property assigned in initObservers, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Holds the pages in order: index 0 is the mode 0 fragment and index 1 is the mode 1 fragment.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_mine

    /**
     * Indexed by tab position, so it needs one entry per fragment; a third page would make
     * tabTitles[position] go out of bounds.
     */
    private val tabTitles =
        arrayOf(TextCodec.decode(""), TextCodec.decode(""))
    /**
     * Holds the empty string when the intent has no such extra.
     */
    var source: String = ""

    // Maps the source key passed in the intent to the page title.
    private fun resolveType(source: String): String {
        // Branches are tested in order and the first equal key wins; any source that matches none
        // of them, including the empty string, falls to else.
        return when (source) {
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
    }

    override fun initView() {
        super.initView()
        tvTitle.text = resolveType(source)
        vpMine.adapter = adapter
        // Keeps pages on each side of the current page alive, so neither list's view is torn down
        // when switching tabs.
        vpMine.offscreenPageLimit = 2
        // The lambda runs for each page position when the mediator attaches, building that tab's
        // custom view.
        mediator = TabLayoutMediator(
            tbMine, vpMine
        ) { tab: TabLayout.Tab, position: Int ->
            val customView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            customView.tvTabItem.text = tabTitles[position]
            customView.tag = position
            // The pager starts on page 0, so tab 0 is built with the same selected styling that
            // onTabSelected applies.
            if (position == 0) {
                customView.tvSelectView.visibility = View.VISIBLE
                customView.tvTabItem.setTextColor(
                    Color.parseColor(
                        TextCodec.decode(
                            ""
                        )
                    )
                )
                customView.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                customView.tvTabItem.setTextColor(
                    Color.parseColor(
                        TextCodec.decode(
                            ""
                        )
                    )
                )
            }
            tab.customView = customView

        }
        // Must come after vpMine.adapter is set; attaching with no adapter throws
        // IllegalStateException.
        mediator.attach()
    }

    override fun setupListeners() {
        super.setupListeners()
        imgBack.setOnClickListener {
            onBackPressed()
        }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.tvSelectView.visibility = View.VISIBLE
                    val color =
                        Color.parseColor(TextCodec.decode("DndwCH4FdAIB"))
                    it.tvTabItem?.setTextColor(color)
                }
                tab.customView?.let {
                    it.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the label does
                    // not shift.
                    it.tvSelectView.visibility = View.INVISIBLE
                    val color =
                        Color.parseColor(TextCodec.decode("DgYFCH4FdAIB"))
                    it.tvTabItem?.setTextColor(color)
                }
                tab.customView?.let {
                    it.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initObservers() {
        super.initObservers()
        source = intent.getStringExtra(TextCodec.decode("")) ?: ""
        // Both pages share the same keyword and differ only by mode.
        fragments.add(WallpaperList4MineFragment().withKeyword(source).setMode(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(source).setMode(1))
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
}
