/*
 * Shows a two-column grid of community videos that VideoCommunityPresenter returns page by page,
 * with pull-to-refresh and load-more. initData requests the current page. handleList then either
 * replaces the list (page 1) or appends to it, and it moves to the next page only after a full
 * page arrives. A refresh clears listDataEventHelper and resets paging before it reloads.
 * AnalyticsTracker events are sent on start, on back, when scrolling stops, on item clicks and
 * through reportClick.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class VideoCommunityListAct : BaseActivity() {

    /**
     * Next page to request: reset to 1 by refresh and increased only in handleList after a full
     * page arrives.
     */
    var page = 1
    /**
     * Sent to the presenter as the page length, and a shorter result is taken as the last page.
     */
    var pageSize = 10
    var listDataEventHelper = ListDataEventHelper()
    var adapter = VideoCommunityListAdapter()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    public override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")))
    }

    override fun initObservers() {
        super.initObservers()
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // Load-more reuses initData, which asks for whatever page handleList last advanced to, so
        // the result is appended rather than replacing the list.
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setOnRefreshListener {
            // The helper is cleared and page is reset first, so the response from the following
            // initData goes down the page-1 path in handleList and replaces the list.
            listDataEventHelper.clear()
            page = 1
            initData()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                        TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")))
                }
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val data = ArrayList(adapter.data)
            if (position < data.size) {
                val bean = data[position]
                AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), bean.videoId ?: ""))
            }
            // The detail screen gets the clicked position together with the whole copied list.
            VideoCommunityDetailAct.openDetail(this, VideoCommunityDetailAct.DataBean(position, data))
        }
        // The helper passes items back to this callback, and each one is reported through
        // reportClick by its beanId.
        listDataEventHelper.attach(adapter) { bean ->
            reportClick(bean.beanId)
        }
    }

    fun reportClick(id: String) {
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            id
        ))
    }

    private fun handleList(videoList: ArrayList<VideoCommunityBean>) {
        // Page 1 comes from a first load or a refresh, so it also stops the refresh header and
        // swaps the whole list.
        if (this.page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)?.finishRefresh()
            adapter.setList(videoList)
            // Delayed 100 ms after setList, so the visible-item report runs once the new items
            // have had a chance to lay out.
            findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({ listDataEventHelper.reportVisibleItems() }, 100)
        } else {
            adapter.addData(videoList)
        }
        // With pageSize 10, a result of 10 items completes load-more and moves page from 1 to 2. A
        // result of 7 items ends load-more and leaves page unchanged.
        if (videoList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun onEmptyData() {
    }

    override fun initData() {
        super.initData()
        // A null result goes to onEmptyData and skips handleList, so page and the adapter stay as
        // they were.
        VideoCommunityPresenter.loadVideos(page, pageSize) { list ->
            list ?: run {
                onEmptyData()
                return@loadVideos
            }
            handleList(list)
        }
    }
}
