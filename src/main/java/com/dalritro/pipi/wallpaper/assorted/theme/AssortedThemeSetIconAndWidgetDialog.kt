/*
 * Shows a bottom popup in which a theme's app icons are presented as a tab strip over a
 * ViewPager2. onCreate runs prepare, load, apply and finish in that order. prepare fills the
 * shared tabTitles and fragments lists and hands the fragments to the adapter. load binds the
 * adapter and tabs and opens the page at selPos. apply wires the close button and tab highlight
 * styling.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean

import kotlinx.android.synthetic.main.dialog_theme_set_icon_widget.view.*

import unnamed.PipelineStep
import unnamed.TextCodec

/**
 * @Description 设置主题图标下载方式弹窗
 */
class AssortedThemeSetIconAndWidgetDialog constructor(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) :
    BaseBottomPopupView(context), PipelineStep {

    /**
     * Assigned only in load, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    /**
     * Pages for the pager, kept index-aligned with tabTitles.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Tab captions by position; the mediator callback skips any position at or beyond this size,
     * leaving that tab without a custom view.
     */
    private var tabTitles: MutableList<String> = mutableListOf()

    /**
     * Created lazily on first use in prepare, with the popup's context.
     */
    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    override fun execute() {
        super.execute()
    }

    override fun prepare() {
        // Caption is the app count followed by a decoded suffix; when apps is null, a decoded
        // fallback replaces the count, e.g. 12 apps gives "12" plus the suffix.
        tabTitles.add("${themeBean.apps?.size ?: TextCodec.decode("")}${TextCodec.decode("")}")
        // The fragment gets the same ThemeBean instance as the dialog.
        fragments.add(AssortedThemeSetIconItemFragment().apply {
            this.themeBean = this@AssortedThemeSetIconAndWidgetDialog.themeBean
        })
        // Must run before load assigns the adapter, so the pager sees the page.
        adapter.setFragments(fragments)
    }

    override fun load() {
        vpThemeSetIconAndWidgetDialog.adapter = adapter
        // Keeps one neighbouring page alive beyond the visible one.
        vpThemeSetIconAndWidgetDialog.offscreenPageLimit = 1
        mediator =
            TabLayoutMediator(
                tbThemeSetIconAndWidgetDialog,
                vpThemeSetIconAndWidgetDialog
            ) { tab, position ->
                if (position < tabTitles.size) {
                    val customView = LayoutInflater.from(context)
                        .inflate(R.layout.tab_theme_download, null)
                    (customView.findViewById<TextView>(R.id.tvTabItem)).text = tabTitles[position]
                    customView.tag = position
                    tab.customView = customView
                    // Styled by hand because the selection listener is only added later in apply.
                    if (position == selPos) {
                        customView.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(Color.parseColor(TextCodec.decode("")))
                        customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }
            }
        mediator.attach()
        // Jumps without animation once the tabs are attached.
        vpThemeSetIconAndWidgetDialog.setCurrentItem(selPos, false)
    }

    override fun apply() {
        imgClose.setOnClickListener {
            dismiss()
        }

        tbThemeSetIconAndWidgetDialog.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onSelectionChanged(tab.position)
                // Tabs left without a custom view get no styling.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(TextCodec.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(TextCodec.decode("")))
                // GONE hides the underline for the tab that lost selection.
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun finish() {
    }

    private fun onSelectionChanged(position: Int) {
    }

    /**
     * prepare must come before load because load binds the adapter that prepare fills.
     */
    override fun onCreate() {
        super.onCreate()
        prepare()
        load()
        apply()
        finish()
    }

    override fun onShow() {
        super.onShow()
        onSelectionChanged(selPos)
    }
}
