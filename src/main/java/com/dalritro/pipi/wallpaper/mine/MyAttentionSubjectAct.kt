/*
 * Shows a pull-to-refresh, paged vertical list of tag groups. initData asks WallpaperLoader for
 * the current page, and results come back through the MineView callbacks setTagGroups and
 * onLoadError. Pull-to-refresh resets page to 1 before loading, while load-more reuses the current
 * page, which setTagGroups advances only after a full page arrives.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_my_attention_subject.*
import unnamed.BaseLoadMoreFooter
import unnamed.MineView
import unnamed.TextCodec
import unnamed.WallpaperLoader

class MyAttentionSubjectAct : BaseActivity(), MineView {
    private val minePresenter by lazy { WallpaperLoader(this) }
    private val hotSubjectAdapter by lazy { HotSubjectAdapter(this) }
    /**
     * Next page to request, starting at 1. pageSize is also the threshold that decides whether
     * more pages exist.
     */
    var page = 1
    var pageSize = 4

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.adapter = hotSubjectAdapter
        hotSubjectAdapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(
            this, TextCodec.decode("")
        )

    }

    override fun setupListeners() {
        super.setupListeners()
        imgBack.setOnClickListener { finish() }
        srl.setOnRefreshListener { resetAndLoad() }
        // Load-more requests the current page without resetting it.
        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener { initData() }
    }

    override fun initData() {
        super.initData()
        minePresenter.fetchTagGroups(page, pageSize)
    }

    override fun getLayoutId() = R.layout.activity_my_attention_subject

    override fun setTagGroups(list: ArrayList<TagGroupBean>?) {
        // each group gets a trailing item of type 4
        list?.forEach { tagGroupBean ->
            tagGroupBean.list?.add(WallPaperBean(4))
        }
        // The marker item is appended before the list reaches the adapter, on both the first page
        // and later pages. Page 1 ends the refresh and replaces the adapter data, and later pages
        // append.
        if (page == 1) {
            finishRefresh()
            hotSubjectAdapter.setNewData(list)
            // The empty view is set only for an empty, non-null list. A null first page just
            // clears the adapter.
            if (null != list && list.size == 0) {
                val headerView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList =
                    headerView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = TextCodec.decode("")
                hotSubjectAdapter.setEmptyView(headerView)
            }
        } else {
            list?.let {
                hotSubjectAdapter.addData(it)
            }
        }

        // A short page ends load-more. With pageSize 4, 4 groups on page 1 call loadMoreComplete
        // and move page to 2. Then 3 groups on page 2 call loadMoreEnd and page stays 2. A null
        // list counts as size 0.
        if ((list?.size ?: 0) >= pageSize) {
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initObservers() {
        super.initObservers()
    }

    /**
     * Stops the refresh and clears the adapter whichever page failed, and page is left unchanged.
     */
    override fun onLoadError(errorCode: Int) {
        srl?.finishRefresh()
        hotSubjectAdapter.setNewData(null)
    }

    private fun finishRefresh() {
        srl?.finishRefresh()
    }

    private fun resetAndLoad() {
        page = 1
        initData()
    }

}
