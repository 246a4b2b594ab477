/*
 * Hosts the making-history screen as a ViewPager with a TabLayout, holding the video and picture
 * history fragments plus a landing fragment that is added only when the user is not logged in.
 * initObservers builds the fragment list and the adapter, initView attaches the adapter and links
 * the tabs through TabLayoutMediator, and setupListeners restyles the tab views as the selection
 * changes. Tab labels are taken from titles by position, so titles and fragments must stay the
 * same length.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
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
import unnamed.AppConfigHelper
import unnamed.TextCodec

/**
 * 制作历史记录页面
 * 通过TAB展示制作历史（视频 和 图片）
 *
 */
class MakeHistoryListActivity : BaseActivity() {

    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    private val fragments = mutableListOf<Fragment>()
    /**
     * Three labels in tab order; initView removes one when the user is logged in, matching the
     * landing fragment that initObservers skips in that case, which leaves two tabs.
     */
    private val titles =
        mutableListOf(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    override fun initView() {
        super.initView()
        if (AppConfigHelper.isLoggedIn()) {
            titles.remove(TextCodec.decode(""))
        }
        vpMine.apply {
            // viewPagerAdapter is lateinit and is assigned in initObservers, so this line needs
            // initObservers to have run before initView.
            adapter = viewPagerAdapter
            // There are at most three pages, so a limit of 2 keeps every page alive whichever one
            // is shown.
            offscreenPageLimit = 2
        }

        tabMediator =
            TabLayoutMediator(tbMine, vpMine) { tabItem, position -> configureTab(tabItem, position) }
        tabMediator.attach()
    }

    //配置选中效果
    private fun configureTab(tabItem: TabLayout.Tab, position: Int) {

        val tab =
            LayoutInflater.from(this@MakeHistoryListActivity).inflate(R.layout.layout_mine_tab_item, null)
        tab.tvTabItem.text = titles[position]
        tab.tag = position

        // Only the first tab is drawn as selected when it is created; later changes come from the
        // selection listener in setupListeners.
        if (position == 0) {
            tab.tvSelectView.visibility = View.VISIBLE
            val selectedColor = Color.parseColor(TextCodec.decode(""))
            tab.tvTabItem.setTextColor(selectedColor)

        }
        tabItem.customView = tab
    }

    override fun setupListeners() {
        super.setupListeners()
        imgBack.setOnClickListener {
            finish()
        }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped, because the styling works on the
                // inflated indicator and label.
                if (tab.customView == null) return

                tab.customView?.apply {
                    tvSelectView.visibility = View.VISIBLE
                    val selectedColor = Color.parseColor(TextCodec.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(selectedColor)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    tvSelectView.visibility = View.INVISIBLE
                    val unselectedColor = Color.parseColor(TextCodec.decode(""))
                    tab.customView?.tvTabItem?.setTextColor(unselectedColor)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })

    }

    override fun initObservers() {
        super.initObservers()
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        if (!AppConfigHelper.isLoggedIn()) fragments.add(MakeHistoryLandingFragment())
        viewPagerAdapter =
            ViewPagerFragmentAdapter(this@MakeHistoryListActivity).setFragments(fragments)
    }
}
