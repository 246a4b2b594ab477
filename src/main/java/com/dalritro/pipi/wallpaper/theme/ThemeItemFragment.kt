/*
 * Shows one theme tab's themes in a two-column grid with pull-to-refresh and paged load-more.
 * initListeners asks the presenter for the current page of the tab's code, and onDataLoaded either
 * replaces the list (page 1) or appends to it, then advances the page or ends load-more. The page
 * counter is shared state: refresh resets it to 1 and each full response increments it. Item
 * clicks open the detail screen only for itemType 0 entries.
 */
package com.dalritro.pipi.wallpaper.theme

import unnamed.ThemeListAdapter
import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import unnamed.AnalyticsTracker
import unnamed.DailyFlagStore
import unnamed.DialogFactory
import unnamed.FragmentView
import unnamed.NewUserGiftHelper
import unnamed.TextCodec
import unnamed.ThemeRequester

class ThemeItemFragment : BaseFragment(), FragmentView {

    /**
     * Created on first use with this fragment registered as its theme list listener.
     */
    private val presenter: ThemeRequester by lazy { ThemeRequester().withThemeListListener(this) }

    private var adapter = ThemeListAdapter()
    var tabBean: ThemeTabBean? = null
    /**
     * Next page to request; 1 means the next result replaces the list instead of appending.
     */
    var page: Int = 1
    /**
     * A response with at least this many items is taken to mean more pages exist.
     */
    var pageSize: Int = 10

    /**
     * Reset at the start of each first-page load, so its state carries only across the pages
     * appended after it.
     */
    val dataHelper = ListDataHelper()

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }

    /**
     * Despite the name, this sends the request for the current page; nothing is requested when
     * tabBean or its code is null. Refresh and load-more both reuse it.
     */
    override fun initListeners() {
        super.initListeners()
        tabBean?.let {
            it.code?.let { code ->
                presenter.loadThemes(page, 20, code)
            }
        }
    }

    override fun logFragmentName() {
        super.logFragmentName()
        adapter.notifyDataSetChanged()
    }

    override fun onDataLoaded(items: ArrayList<ThemeBean>) {
        if (page == 1) {
            stopRefreshing()
            dataHelper.reset()
            // The factory passed here builds the helper's itemType 1 entries, which the click
            // handler does not navigate from.
            val newList = dataHelper.convertList(items) { ThemeBean().apply { itemType = 1 } }
            adapter.setList(newList)
            // 设置空页面
            if (newList.size == 0) {
                // The empty view is inflated only while a context exists, with no parent.
                if (context != null) {
                    val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    adapter.setEmptyView( emptyView )
                }
            }
        } else {
            adapter.addData(dataHelper.convertList(items) { ThemeBean().apply { itemType = 1 } })
        }
        // With pageSize 10, a 10-item response calls loadMoreComplete and moves page from 1 to 2,
        // while a 7-item response calls loadMoreEnd and leaves page unchanged.
        if (items.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun setupViews() {
        super.setupViews()
        // Uses requireView, so it must run after the fragment's view exists.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).let {
            it.layoutManager = GridLayoutManager(requireContext(), 2)
            it.adapter = adapter
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).setOnRefreshListener {
            // Resetting to 1 first makes the reply take the replace path in onDataLoaded.
            page = 1
            initListeners()
        }
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.rcvThemeList))
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // An analytics event is sent each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")))
                }
            }
        })
    }

    override fun loadInitialData() {
        super.loadInitialData()
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), contentId = item.execId))
            if (item.itemType == 0) {
                val intent = Intent(requireContext(), ThemeDetailAct::class.java)
                intent.putExtra(ThemeDetailAct.themeIdExtraKey, item.execId).apply { startActivity(this) }
            }
        }
        // Requests the page that onDataLoaded last advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    fun stopRefreshing() {
        // requireView throws IllegalStateException when the view is gone, so a late reply cannot
        // crash here.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    fun showHintDialog() {
        // Shows a non-cancelable hint about the first item, only when the list is non-empty and
        // the store's flag is set.
        if (adapter.data.size > 0 && DailyFlagStore.isTertiaryFlagSet()) {
            DialogFactory.DialogBuilder(requireActivity()).setCancelable(false).setDialog(ThemeListHintDialog(requireContext(), adapter.data[0])).show()
        }
    }

    override fun onPageChanged(position: Int) {
    }
}
