/*
 * Shows the user's history of set wallpapers as three swipeable pages under a tab strip. initView
 * builds the three fragments, hands them to the pager adapter and binds the tabs through
 * TabLayoutMediator, which calls configureTab once per page. setupListeners recolors the tab label
 * and toggles its underline whenever the selection changes. initObservers reads the starting tab
 * from the intent, and a runnable posted from initView later moves the pager to that tab.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_has_set_history.*
import unnamed.TextCodec

class HasSetHistoryActivity : BaseActivity() {
    var adapter: ViewPagerFragmentAdapter? = null
    /**
     * Index of the page to open first. It stays 0 unless the intent extra overrides it in
     * initObservers.
     */
    var startTab: Int = 0          // intent 传入

    // 标题
    var titles: List<String> = listOf(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
    /**
     * The order of this list fixes the tab order: page i is shown under titles[i].
     */
    private val fragments = arrayListOf<Fragment>()

    override fun getLayoutId() = R.layout.activity_has_set_history

    override fun initView() {
        super.initView()
        tvTitle.text = TextCodec.decode("")
        // The first two pages reuse one fragment class, told apart by tab type 0 and 1. The third
        // page is a separate fragment.
        fragments.add(HasSetWallpaperFragment().withTabType(0))
        fragments.add(HasSetWallpaperFragment().withTabType(1))
        fragments.add(HasSetGravityWallpaperFragment())

        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        vpHasSet.adapter = adapter
        // With three pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        vpHasSet.offscreenPageLimit = 3

        // TabLayout 绑定
        TabLayoutMediator(tbHasSet, vpHasSet) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // 切换到 intent 指定的 Tab
        vpHasSet.post { restorePosition() }
    }

    override fun setupListeners() {
        super.setupListeners()
        tbHasSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs left without a custom view (positions past titles) have nothing to restyle.
                tab.customView ?: return
                if (tab.customView != null) {
                    val view = tab.customView
                    view?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    // 显示指示线
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        super.initData()
    }

    /** 每个 Tab 的自定义样式 */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Guards titles[position]. A tab beyond the titles keeps the default look and gets no
        // custom view.
        if (position >= titles.size) return
        val view: View = LayoutInflater.from(this).inflate(R.layout.tab_has_set, null)
        view.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
        view.tag = position
        // Tab 0 is styled as selected up front, matching the pager's starting page before any
        // selection callback has run.
        if (position == 0) {
            // 默认选中第一项
            view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
            view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
        }

        tab.customView = view
    }

    private fun restorePosition() {
        // Jumps without animation. If startTab names another tab, the selection listener restyles
        // both the old tab and the new one.
        vpHasSet.setCurrentItem(startTab, false)
    }

    override fun initObservers() {
        super.initObservers()
        // Falls back to the first tab when the extra is absent.
        startTab = intent.getIntExtra(TextCodec.decode(""), 0)
    }
}
