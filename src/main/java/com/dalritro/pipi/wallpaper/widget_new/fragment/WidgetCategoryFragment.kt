/*
 * Shows the widgets of one category in a six-span grid, with pull-to-refresh, click tracking and
 * exposure tracking. A refresh or the first load calls requestWidgets, which clears exposure state
 * and asks the presenter for the category's list. The presenter reports back through
 * onWidgetListLoaded, which picks this fragment's category and passes it to submitWidgets to fill
 * the adapter. The same adapter data feeds the span lookup, the click router and the exposure
 * listener, so all three see the current list.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DetailCallback
import unnamed.TextCodec
import unnamed.WidgetManager2

class WidgetCategoryFragment : BaseFragment(), DetailCallback {

    /**
     * Created on first use, which is normally the first requestWidgets call, and bound to this
     * fragment as its DetailCallback so loaded lists arrive in onWidgetListLoaded.
     */
    private val presenter by lazy {
        WidgetManager2().apply {
            bindDetail(this@WidgetCategoryFragment)
        }
    }

    private val adapter by lazy {
        WidgetCategoryListAdapter()
    }

    /**
     * Selects which group of the loaded list is shown and, when it equals certain coded values,
     * changes the first load and the click routing.
     */
    var categoryCode: String = ""
    var sourceId: String = ""
    /**
     * Stays -1 unless set, and is only passed on when superWidgetEnabled routes a click to
     * SuperWidgetDetailAct.start.
     */
    var selectedIndex: Int = -1
    /**
     * superWidgetEnabled is checked before superWidgetOnly when routing a super widget click, so
     * it wins if both are true.
     */
    var superWidgetEnabled: Boolean = false
    var superWidgetOnly: Boolean = false

    /**
     * Reports each grid item once when it scrolls into view, keyed by its widget code, until
     * resetExposedItems clears the record.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<String>() {
        override fun getExposureThreshold(): Int = adapter.data.size

        // The Boolean says whether the position may be reported, and it is false when the position
        // is out of range or the code matches a coded constant; a null code is treated as "".
        override fun getItemKeyAt(position: Int): Pair<Boolean, String?> {
            if (position < 0 || position >= adapter.data.size) return false to null
            val info = adapter.data[position]
            val key = info.widgetCode ?: ""
            return (key != TextCodec.decode("")) to key
        }

        // Labels come from vipStatus 1 or 2 and from two coded label values, so an item can carry
        // zero, one or two labels joined into one string.
        override fun onItemExposed(position: Int, item: String) {
            if (position < 0 || position >= adapter.data.size) return
            val info = adapter.data[position]
            val labels = ArrayList<String>()
            when (info.vipStatus) {
                1 -> labels.add(TextCodec.decode(""))
                2 -> labels.add(TextCodec.decode(""))
            }
            when (info.label) {
                TextCodec.decode("") -> labels.add(TextCodec.decode(""))
                TextCodec.decode("") -> labels.add(TextCodec.decode(""))
            }
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                eventName = TextCodec.decode(""),
                eventPageId = TextCodec.decode(""),
                objectType = TextCodec.decode(""),
                pageName = TextCodec.decode(""),
                label = labels.joinToString(TextCodec.decode("")),
                objectId = info.widgetCode.orEmpty()
            ))
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Logs a page view under sourceId each time the fragment becomes visible, then rechecks
        // exposure only if the view and grid still exist.
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            eventName = TextCodec.decode(""),
            eventPageId = TextCodec.decode(""),
            pageName = TextCodec.decode(""),
            pageId = sourceId
        ))
        
        // 检查曝光项
        if (view == null || rvWidget == null) return
        exposureListener.scheduleRefresh(rvWidget)
    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        // Stops the pull-to-refresh header first, so it closes even if no group matches.
        srlWidget.finishRefresh()
        // Takes the first group whose categoryCode matches, and a missing list or missing group
        // gives an empty list that clears the grid.
        val widgetList = dto.widgetInfoList
            ?.firstOrNull { it.categoryCode == categoryCode }
            ?.widgetList
        submitWidgets(widgetList.orEmpty())
        // 数据更新后触发曝光检查
        exposureListener.scheduleRefresh(rvWidget)
    }

    override fun initListeners() {
        super.initListeners()
        // Loads on its own only for a coded category when a super widget flag is set, and in all
        // other cases the list arrives by pull-to-refresh or an outside submitWidgets call.
        if ((superWidgetOnly || superWidgetEnabled) && categoryCode == TextCodec.decode("")) {
            requestWidgets()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_widget_category

    override fun onFragmentVisible(visibleCount: Int) {}

    override fun setupViews() {
        super.setupViews()
        srlWidget.setRefreshHeader(ClassicsHeader(requireContext()))
        // Six spans per row, so span 3 puts two items in a row, span 2 puts three, span 4 leaves a
        // 2-span gap, and 6 fills the row; for example, a wide 4 by height 2 widget takes 4 spans.
        val layoutManager = GridLayoutManager(requireContext(), 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position >= adapter.data.size) return 0
                    val widgetBean = adapter.data[position] as? WidgetInfoBean ?: return 0
                    return when {
                        // Desktop island and Airpods items take 3 spans whatever their size,
                        // because this case is checked first.
                        widgetBean.isDesktopIsland || widgetBean.isAirpods -> 3
                        widgetBean.wide == 2 && widgetBean.height == 2 -> 2
                        widgetBean.wide == 1 && widgetBean.height == 2 -> 2
                        widgetBean.wide == 2 && widgetBean.height == 1 -> 2
                        widgetBean.wide == 4 && widgetBean.height == 2 -> 4
                        widgetBean.wide == 4 && widgetBean.height == 4 -> 3
                        widgetBean.wide == 3 && widgetBean.height == 6 -> 3
                        else -> 6
                    }
                }
            }
        }
        rvWidget.layoutManager = layoutManager
        rvWidget.adapter = adapter
    }

    override fun bindEvents() {
        super.bindEvents()
        srlWidget.setOnRefreshListener { requestWidgets() }
        // Ignores taps outside the data or on a coded widget code, logs the tap with the same
        // labels as exposure, and then opens a detail screen.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (position >= adapter.data.size) return@setOnItemClickListener
            val widgetBean = adapter.data[position] as? WidgetInfoBean ?: return@setOnItemClickListener
            if (widgetBean.widgetCode == TextCodec.decode("")) return@setOnItemClickListener

            val labels = ArrayList<String>()
            when (widgetBean.vipStatus) {
                1 -> labels.add(TextCodec.decode(""))
                2 -> labels.add(TextCodec.decode(""))
            }
            when (widgetBean.label) {
                TextCodec.decode("") -> labels.add(TextCodec.decode(""))
                TextCodec.decode("") -> labels.add(TextCodec.decode(""))
            }
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                eventName = TextCodec.decode(""),
                eventPageId = TextCodec.decode(""),
                objectType = TextCodec.decode(""),
                pageName = TextCodec.decode(""),
                label = labels.joinToString(TextCodec.decode("")),
                objectId = widgetBean.widgetCode.orEmpty()
            ))

            // The first matching branch decides the screen, so an item flagged as both a super
            // widget and a desktop island opens the super widget screen.
            when {
                categoryCode == TextCodec.decode("") || widgetBean.isSuperWidget -> {
                    val widgetCode = widgetBean.widgetCode ?: ""
                    when {
                        superWidgetEnabled -> SuperWidgetDetailAct.start(requireContext(), selectedIndex, widgetCode)
                        superWidgetOnly -> SuperWidgetDetailAct.startSimple(requireContext(), widgetCode)
                        else -> SuperWidgetDetailAct.startWithExtra(requireContext(), sourceId, widgetCode)
                    }
                }
                categoryCode == TextCodec.decode("") || widgetBean.isDesktopIsland -> {
                    DesktopIslandMainActivity.startWithCodeAndName(requireContext(), sourceId, widgetBean.widgetCode ?: "")
                }
                categoryCode == TextCodec.decode("") || widgetBean.isAirpods -> {
                    AirpodsMainAct.startWithExtras(requireContext(), sourceId, widgetBean.widgetCode ?: "")
                }
                else -> WidgetDetailAct.startWithBean(requireContext(), sourceId, widgetBean)
            }
        }
        rvWidget.addOnScrollListener(exposureListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun requestWidgets() {
        // Clearing before the fetch lets items in the reloaded list be reported again.
        exposureListener.resetExposedItems()
        presenter.fetchWidgetListByCode(categoryCode)
    }

    fun submitWidgets(items: List<WidgetInfoBean>) {
        // Users with any VIP type do not see items whose code matches a coded constant.
        val filtered = if (AppConfigHelper.isAnyVipType()) {
            items.filter { it.widgetCode != TextCodec.decode("") }
        } else {
            items
        }
        // Copies into a new list so the adapter does not share the list it was given.
        adapter.setList(ArrayList<WidgetInfoBean>().apply { addAll(filtered) })
    }
}
