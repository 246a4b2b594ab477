/*
 * A bottom popup that shows a theme's downloadable content on two tabbed pages: one built from the
 * theme's apps, the other from its widgets and wps. onCreate runs prepare, load, apply and finish
 * in that order. prepare fills the titles, fragments and adapter. load binds the pager, builds the
 * custom tab views through a TabLayoutMediator and jumps to selPos. apply wires the close button
 * and restyles tabs as the selection changes, and onShow reports an exposure event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AnalyticsTracker
import unnamed.PageTagUtils
import unnamed.PipelineStep
import unnamed.TextCodec

class ThemeDownloadDialog(var context: AppCompatActivity, var themeBean: ThemeBean, var selPos: Int = 0) :
    BaseBottomPopupView(context), PipelineStep  {
    /**
     * fragments and tabTitles are filled in parallel, so index i of each belongs to the same page.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    /**
     * Assigned only in load, so reading it before onCreate has run throws.
     */
    lateinit var mediator: TabLayoutMediator

    /**
     * Explicitly picks PipelineStep's default implementation over any inherited one.
     */
    override fun execute() { super<PipelineStep>.execute() }

    override fun apply() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClick)
        // Tabs without a custom view are skipped, since only those get the text and underline
        // being toggled.
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.isVisible = true
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.isVisible = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Order matters: load's mediator reads tabTitles, which prepare fills, and apply's listener
     * only catches selection changes after the tabs already exist.
     */
    override fun onCreate() {
        super.onCreate()
        prepare()
        load()
        apply()
        finish()
    }

    /**
     * 曝光统计
     */
    override fun onShow() {
        super.onShow()
        // Exposure event tagged with the theme id and the host activity's page tag.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                biz_from = TextCodec.decode(""),
                biz_id = themeBean.id.toString(),
                page_from = PageTagUtils.getPageTag(context).info
            )
        )
    }

    override fun prepare() {
        // A null apps list falls back to a decoded string instead of a count, while widgets and
        // wps each count as 0 when null; for example, 3 widgets and null wps gives 3.
        tabTitles.add("${themeBean.apps?.size ?: TextCodec.decode("")}${TextCodec.decode("")}")
        tabTitles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)}${TextCodec.decode("")}")
        val fIcon = ThemeDownloadIconItemFragment().apply {
            theme = themeBean
        }
        fragments.add(fIcon)
        val fWidget = ThemeDownloadWidgetItemFragment().apply {
            theme = themeBean
        }
        fragments.add(fWidget)
        adapter.setFragments(fragments)
    }

    override fun load() {
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).adapter = adapter
        // A limit of 3 exceeds the two pages, so both stay alive once created.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).offscreenPageLimit = 3

        mediator = TabLayoutMediator(findViewById(R.id.tbThemeDownloadDialog), findViewById(R.id.vpThemeDownloadDialog)) { tab, position ->
            if (position < tabTitles.size) {
                val view = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                view.tag = position
                tab.customView = view
                // The starting tab is styled here because the selection listener is only added
                // later, in apply.
                if (position == selPos) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    view.findViewById<View>(R.id.vLine)?.isVisible = true
                }
            }
        }.apply { attach() }
        // Passing false jumps to the starting page without a scroll animation.
        findViewById<ViewPager2>(R.id.vpThemeDownloadDialog).setCurrentItem(selPos, false)
    }

    override fun finish() {
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_download
    /**
     * Used as a method reference for the close button, so the parameter is required even though it
     * is unused.
     */
    private fun onCloseClick(view: View?) { dismiss() }
}
