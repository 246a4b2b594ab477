/*
 * Bottom popup with two tabs, one for a theme's icons and one for its widgets, each backed by a
 * fragment in a ViewPager2. onCreate runs prepare, load, apply and finish in that order, and the
 * order matters. prepare fills tabTitles and the fragment list. load attaches the adapter and the
 * TabLayoutMediator that reads those titles. apply registers the tab listener only after the
 * initial page is set. The mediator highlights the selPos tab on creation, while later tab changes
 * are restyled and logged by the listener.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AnalyticsTracker
import unnamed.PipelineStep
import unnamed.TextCodec

/**
 * description ： 主题设置图标、桌面小部件对话框
 */
class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), PipelineStep {

    override fun onCreate() {
        super.onCreate()
        prepare()
        load()
        apply()
        finish()
    }

    override fun onShow() {
        super.onShow()
        // Logs the tab the popup opens on; later switches are logged from onTabSelected.
        reportTabShow(selPos)
    }

    private fun reportTabShow(pos: Int) {
        // Only positions 0 and 1 have a label; any other position sends an empty lastPage.
        val page = when (pos) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            else -> ""
        }
        AnalyticsTracker.track(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                currentPage = TextCodec.decode(""),
                lastPage = page,
                itemName = TextCodec.decode(""),
                itemId = themeBean.id.toString()
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    /**
     * Index-aligned with tabTitles: position 0 holds the icon fragment and position 1 the widget
     * fragment, both added in prepare.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var tabTitles: MutableList<String> = mutableListOf()
    /**
     * Created on first access, which happens in prepare, from the view's context.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    /**
     * Assigned in load; reading it before load has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun prepare() {
        // The elvis result is typed Any, so a null list puts the decoded fallback text in place of
        // a count; with 12 apps the title becomes 12 followed by the suffix.
        val appList = themeBean.apps?.size ?: TextCodec.decode("")
        tabTitles.add("$appList${TextCodec.decode("")}")

        val widgetList = themeBean.widgets?.size ?: TextCodec.decode("")
        tabTitles.add("$widgetList${TextCodec.decode("")}")

        // Both fragments receive the same ThemeBean through their theme property before any page
        // is created.
        fragments.add(
            ThemeSetIconItemFragment().apply {
                theme = this@ThemeSetIconAndWidgetDialog.themeBean
            })
        fragments.add(
            ThemeSetWidgetItemFragment().apply {
                theme = this@ThemeSetIconAndWidgetDialog.themeBean
            })

        adapter.setFragments(fragments)
    }

    override fun load() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a fragment.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab: TabLayout.Tab, position: Int ->
            if (position < tabTitles.size) {
                // 设置tab名称
                val tabSelect =
                    LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                // The position < tabTitles.size check above keeps this lookup from running for any
                // tab past the two titles.
                tabSelect.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                // 设置标记位置
                tabSelect.tag = position
                tab.customView = tabSelect

                // The first highlight has to happen here, because the selection listener added in
                // apply is not registered yet when load selects selPos.
                if (position == selPos) {
                    tabSelect.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(TextCodec.decode(""))
                    )
                    tabSelect.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }

        // attach creates one tab per adapter page and calls the lambda above for each position.
        mediator.attach()

        // Jumps to selPos without animation; with selPos 1 the widget page shows, and its tab was
        // already styled by the mediator.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(
            selPos, false
        )
    }

    override fun apply() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val pos = tab.position
                    // Logs every newly selected tab before styling, so a tab without a custom view
                    // is still reported.
                    reportTabShow(pos)
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            TextCodec.decode("")
                        )
                    )
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // 还原未选中tab的文字颜色并隐藏下划线
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            TextCodec.decode("")
                        )
                    )
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE

                }

                // Reselecting the current tab neither logs nor restyles anything.
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
    }

    override fun finish() {}

}
