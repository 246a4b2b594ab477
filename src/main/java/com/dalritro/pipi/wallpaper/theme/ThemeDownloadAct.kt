/*
 * Shows a theme's downloadable parts in a two-page pager with tabs: one page holds icons and one
 * holds widgets, and each page is a fragment given the same ThemeBean. initObservers reads the
 * theme from the launching intent and rebuilds both tab titles from the app and widget counts.
 * initView binds the title, the pager and a TabLayoutMediator. initData fills the adapter and then
 * attaches the mediator, so initView must run before initData or the lateinit mediator throws.
 * Tabs are styled as selected or unselected by changing their custom view's text color and
 * underline.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import unnamed.AnalyticsTracker
import unnamed.TextCodec

class ThemeDownloadAct : BaseActivity() {

    /**
     * Filled only by initData, where each call appends two more fragments before the list is
     * passed to the adapter.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>(TextCodec.decode(""), TextCodec.decode(""))
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    lateinit var tabMediator: TabLayoutMediator

    /**
     * Null until initObservers succeeds; the title and fragments read it, so they see null if they
     * are built before it is set.
     */
    var themeBean: ThemeBean? = null

    /**
     * 统计页面展示
     */
    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            params = AnalyticsTracker.buildParams(
                action = TextCodec.decode(""),
                page = TextCodec.decode(""),
                func = TextCodec.decode("")
            )
        )
    }

    /**
     * 初始化界面
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: TextCodec.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = pagerAdapter
        // With only two pages, a limit of 3 keeps both fragments alive while swiping.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3

        tabMediator = TabLayoutMediator(findViewById(R.id.tbThemeSet), findViewById(R.id.vpThemeSet)) { tab, position ->
            if (position < tabTitles.size) {
                val view = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                view.tag = position
                tab.customView = view
                // The first tab is highlighted when it is created, using the same styling that
                // onTabSelected applies.
                if (position == 0) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 设置监听
     */
    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A tab without a custom view has nothing to restyle.
                    tab.customView ?: return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        )
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        fragments.add(ThemeDownloadIconItemFragment().apply { theme = themeBean })
        fragments.add(ThemeDownloadWidgetItemFragment().apply { theme = themeBean })
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
        // Attaching after the adapter holds its fragments lets the mediator create one tab per
        // page.
        tabMediator.attach()
    }

    /**
     * 初始化接收或响应传过来的数据
     */
    override fun initObservers() {
        super.initObservers()
        try {
            // A missing extra or a wrong type makes the cast throw, and the catch then leaves
            // themeBean and the tab titles unchanged.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.themeExtraKey) as ThemeBean
            tabTitles.run {
                clear()
                // Each title is the item count followed by a decoded suffix; when the list is
                // null, the decoded fallback takes the place of the number.
                add("${(themeBean?.apps?.size ?: TextCodec.decode(""))}${TextCodec.decode("")}")
                add("${(themeBean?.widgets?.size ?: TextCodec.decode(""))}${TextCodec.decode("")}")
            }

        } catch (e: Exception) {
        }

    }

    /**
     * 设置布局id
     */
    override fun getLayoutId() = R.layout.activity_theme_set

    /**
     * 返回键处理
     */
    override fun isBackEnabled(): Boolean {
        // Returns false for this screen; the close button imgClose ends the activity by calling
        // finish.
        return false
    }
}
