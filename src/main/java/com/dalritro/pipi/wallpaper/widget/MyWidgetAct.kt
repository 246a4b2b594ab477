/*
 * Shows a paged list of widgets for the source and type carried by the launching intent, and sends
 * analytics events for page entry, back presses and list items scrolled into view. initObservers
 * applies the intent and passes this activity to pageTracker.withWidgetListener. initData requests
 * the current page through pageTracker. onDataLoaded replaces the list for page 1 and appends for
 * later pages, advancing page only after a full page. Pull-to-refresh and onNewIntent reset page
 * to 1 and reload, load-more reuses initData, and views are looked up through an id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.Callback2
import unnamed.ThemeRequester
import unnamed.AnalyticsTracker
import unnamed.WidgetListListener
import unnamed.StringDecoder
import unnamed.BaseLoadMoreFooter
import unnamed.WidgetPinner

/**
 * 我的小组件
 */

class MyWidgetAct : BaseActivity(),
    WidgetListListener {

    /**
     * Gets this activity as its widget listener in initObservers; loadWidgets is called on it for
     * every page request.
     */
    private var pageTracker = ThemeRequester()

    /**
     * One-based; raised only after a full page arrives, so the next load-more asks for the
     * following page.
     */
    var page = 1//页码
    var pageSize = 20

    /**
     * These defaults apply when the intent or its extra is missing; position is also handed to
     * adapter.position in parseIntent.
     */
    var position = -1//小组件位置
    var fromType = 2//来源
    var widgetType = 2 //类型

    /**
     * Exposure tracking keyed by adapter position, with the threshold following the current item
     * count.
     */
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<Int>() {
        override fun getExposureThreshold(): Int = adapter.data.size

        override fun onItemExposed(position: Int, itemKey: Int) {
            // Ignores positions outside the current data, for example after the list has been
            // replaced by a shorter one.
            if (position < 0 || position >= adapter.data.size) return
            val item = adapter.data[position]
            // The widget size is sent as columns*rows, so colNum 2 and rowNum 4 give "2*4"; a
            // missing code falls back to an empty string.
            AnalyticsTracker.track2(
                eventName = StringDecoder.decode(""),
                params = AnalyticsTracker.buildParams(
                    pageCode = StringDecoder.decode(""),
                    pageLabel = StringDecoder.decode(""),
                    card = StringDecoder.decode(""),
                    cardPos = StringDecoder.decode(""),
                    widgetsize = "${item.colNum}*${item.rowNum}",
                    imageid = item.code ?: ""
                )
            )
        }

        // Out-of-range positions return (false, null) so they are not counted; otherwise the
        // position itself is the key.
        override fun getItemKeyAt(position: Int): Pair<Boolean, Int?> {
            return if (position < 0 || position >= adapter.data.size) {
                Pair(false, null)
            } else {
                Pair(true, position)
            }
        }
    }

    /**
     * Lazy, so the exposure listener and initView share one instance created on first use.
     */
    val adapter: WidgetListAdapter by lazy { WidgetListAdapter() }

    private val pageName: String
        get() = StringDecoder.decode("")

    /**
     * The nullable cast skips finishing when the refresh layout is not found.
     */
    private fun finishRefreshing() {
        (findViewCached(R.id.srlMyWidget) as SmartRefreshLayout?)?.finishRefresh()
    }

    /**
     * Returns to the first page before loading, so onDataLoaded treats the result as a replacement
     * rather than an append.
     */
    private fun resetPaging() {
        page = 1
        initData()
    }

    /**
     * Each extra falls back to -1, 2 and 2 when the intent or the key is absent; afterwards the
     * entry event is sent and an exposure check is scheduled on the list.
     */
    private fun parseIntent(intent: Intent?) {
        position = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        fromType = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        widgetType = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.log(StringDecoder.decode("") + fromType + StringDecoder.decode("") + widgetType + StringDecoder.decode("") + position)
        adapter.position = position

        AnalyticsTracker.track2(eventName = StringDecoder.decode(""), params = AnalyticsTracker.buildParams(pageCode = StringDecoder.decode(""), pageLabel = StringDecoder.decode(""), card = StringDecoder.decode(""), cardPos = StringDecoder.decode("")))
        itemExposureOnScrollListener.scheduleRefresh(findViewCached(R.id.rcvList) as RecyclerView)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        AnalyticsTracker.track2(eventName = StringDecoder.decode(""), params = AnalyticsTracker.buildParams(pageCode = StringDecoder.decode(""), pageLabel = StringDecoder.decode(""), card = StringDecoder.decode(""), cardPos = StringDecoder.decode("")))
    }

    /**
     * Clears the old items before reparsing, so rows from the previous intent are not shown or
     * exposed while the new first page loads.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        adapter.setNewData(mutableListOf())
        parseIntent(intent)
        resetPaging()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this, pageName)
        findViewCached(R.id.titleLine)!!.visibility = View.GONE
        (findViewCached(R.id.tvTitle) as TextView).text = StringDecoder.decode("")
        (findViewCached(R.id.srlMyWidget) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(this))
        (findViewCached(R.id.rcvList) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyWidgetAct, RecyclerView.VERTICAL, false)
            adapter = this@MyWidgetAct.adapter
        }
    }

    override fun initData() {
        super.initData()
        pageTracker.loadWidgets(
            fromType.toString(),
            widgetType.toString(),
            page.toString(),
            pageSize.toString()
        )
    }

    /**
     * Initializes WidgetPinner with this activity, applies the launch intent, then registers this
     * activity as the widget listener.
     */
    override fun initObservers() {
        super.initObservers()
        WidgetPinner.init(this)
        parseIntent(intent)
        pageTracker.withWidgetListener(this)
    }

    override fun setupListeners() {
        super.setupListeners()
        (findViewCached(R.id.srlMyWidget) as SmartRefreshLayout).setOnRefreshListener {
            // Forgets earlier exposures so items already seen are reported again after a refresh.
            itemExposureOnScrollListener.resetExposedItems()
            resetPaging()
        }
        // Load-more calls initData with the page that the previous onDataLoaded already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
        adapter.callback = (object : Callback2<Int> {
            override fun call(data: Int) {
                // Only the value 300 from the adapter shows a toast and closes the activity; other
                // values are ignored.
                if (data == 300) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }
            }
        }
        )
        (findViewCached(R.id.llBackTitle) as LinearLayout).setOnClickListener { onBackPressed() }
        (findViewCached(R.id.rcvList) as RecyclerView).addOnScrollListener(itemExposureOnScrollListener)//曝光埋点
    }

    /**
     * For page 1 this stops the refresh animation, replaces the data, shows the empty view for an
     * empty list and reschedules exposure; later pages are appended.
     */
    override fun onDataLoaded(list: ArrayList<WidgetBean>) {
        if (page == 1) {
            finishRefreshing()
            adapter.setNewData(list)
            if (list.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            itemExposureOnScrollListener.scheduleRefresh(findViewCached(R.id.rcvList) as RecyclerView)//曝光埋点
        } else {
            adapter.addData(list)
        }
        // With pageSize 20, a 20-item page calls loadMoreComplete and moves page from 1 to 2; a
        // 7-item page calls loadMoreEnd and leaves page unchanged.
        if (list.size >= pageSize) {//还可加载
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(code: Int) {
    }

    /**
     * Views found by id, kept until clearViewCache empties the map.
     */
    @JvmField
    var viewCache180: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache180.clear()
    }

    /**
     * Only non-null results are cached, so an id that is not found is looked up again on every
     * call.
     */
    override fun findViewCached(id: Int): View? {
        return viewCache180[id] ?: findViewById<View>(id)?.also {
            viewCache180[id] = it
        }
    }

}
