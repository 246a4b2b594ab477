/*
 * Shows one category's avatars as a paged three-column grid, fetching pages through
 * HomePresenter.loadTopicPage. The page counter drives the fetch result: page 1 replaces the
 * adapter data and ends the pull-to-refresh, later pages are appended, and a full page both
 * advances the counter and re-enables load-more. Pull-to-refresh and initListeners reset to page
 * 1. Tapping an item opens AvatarDownloadDialog, whose callback hands the selection to
 * avatarPresenter. While its view exists the fragment is registered with avatarPresenter, so level
 * changes reach the adapter's radius mode.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AnalyticsTracker
import unnamed.AvatarListView
import unnamed.AvatarManager
import unnamed.TextCodec

class AvatarListFragment : BaseFragment(), AvatarListView {

    private val homePresenter = HomePresenter()

    /**
     * While null, fetchData returns without requesting anything; its name also fills the analytics
     * objectName and the click helper's objectId.
     */
    var category : CategoryBean? = null
    /**
     * The fragment is only registered for callbacks if this is set before onCreateView runs.
     */
    var avatarPresenter: AvatarManager? = null
    private val adapter = AvatarListAdapter()

    /**
     * Next page to request, starting at 1; it advances only after a full page arrives, so a short
     * page leaves it unchanged.
     */
    private var page = 1
    /**
     * A response with fewer items than this is treated as the last page.
     */
    private var pageSize = 10

    override fun setupViews() {
        super.setupViews()
        srlAvatar
            .setRefreshHeader(ClassicsHeader(requireContext()))

        rvAvatar
            .also {
                it.layoutManager = GridLayoutManager(context, 3)
                it.adapter = adapter
            }
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Runs only when scrolling settles, not on every scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AnalyticsTracker.track2(
                            TextCodec.decode(""),
                            AnalyticsTracker.buildParams(
                                page = TextCodec.decode(""),
                                module = TextCodec.decode(""),
                                type = TextCodec.decode(""),
                                objectName = category?.name ?: "",
                            )
                        )
                        // Reached the last item while no more pages can be loaded
                        if ((rvAvatar.layoutManager as GridLayoutManager)
                            .let {
                                // Example: with 30 items, a last fully visible index of 29 equals
                                // 30 - 1, and with load-more at End the second event is sent.
                                it.findLastCompletelyVisibleItemPosition() == it.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                            }
                        ) {
                            AnalyticsTracker.track2(
                                TextCodec.decode(""),
                                AnalyticsTracker.buildParams(
                                    page = TextCodec.decode(""),
                                    module = TextCodec.decode(""),
                                    action = TextCodec.decode(""),
                                    type = TextCodec.decode(""),
                                    objectName = category?.name ?: "",
                                )
                            )
                        }
                    }
                }
            })
        // Falls back to radius mode 0 when no presenter is attached.
        adapter.setRadiusMode(avatarPresenter?.level ?: 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized_list
    }

    override fun bindEvents() {
        super.bindEvents()
        srlAvatar
            .setOnRefreshListener { refreshLayout ->
                handleRefresh(refreshLayout)
            }
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        // Requests whatever page the counter holds, which was already advanced after the previous
        // full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Resetting here makes fetchData's result take the replace branch and finish the refresh.
        page = 1
        fetchData()
    }

    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // Positions whose item is not an AvatarBean are ignored.
        val bean = adapter.getItem(position) as? AvatarBean ?: return
        val helper = EventHelper().apply {
            this.bean = bean
            actionType = 14
            beanType = TextCodec.decode("")
            fromPage = TextCodec.decode("")
            objectId = category?.name ?: ""
        }

        // The callback's argument is unused; the selection is forwarded only if the dialog invokes
        // the callback.
        AvatarDownloadDialog.show(requireContext(), bean, helper, this.adapter.getRadiusMode()) { o ->
            avatarPresenter?.onAvatarSelected(requireActivity(), bean, helper)
        }
    }

    private fun handleRefresh(refreshLayout: RefreshLayout) {
        // Refresh reuses initListeners to reset the page and reload.
        initListeners()
    }

    private fun fetchData() {
        // With a null category no request is made and finishRefresh is never called.
        val category = category ?: return
        // The first callback is empty, so a failed request leaves the page counter and adapter
        // unchanged.
        homePresenter.loadTopicPage(page, pageSize, TextCodec.decode(""), category.code ?: "", {
        }, { data ->
            val dataList = arrayListOf<AvatarBean>().apply {
                // Counting happens after filtering: 10 results with one non-avatar item give 9,
                // which is below pageSize and ends load-more.
                addAll(data.mapNotNull { it as? AvatarBean })
            }
            // Page 1 means an initial load or a refresh, so the list is replaced rather than
            // appended to.
            if (page == 1) {
                srlAvatar.finishRefresh()
                adapter.setNewData(dataList)
            } else {
                adapter.addData(dataList)
            }
            // With pageSize 10, a page of 10 marks the load complete and moves to the next page. A
            // page of 7 ends load-more and leaves the page where it is.
            if (dataList.size >= pageSize) {
                adapter.loadMoreModule.loadMoreComplete()
                page++
            } else {
                adapter.loadMoreModule.loadMoreEnd()
            }
        })
    }

    override fun onLevelChanged(count: Int) {
        // Called by avatarPresenter while this fragment is registered as a listener.
        adapter.setRadiusMode(count)
    }

    private fun loadMore() {
        fetchData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Tag.log(TextCodec.decode(""))
        // Paired with removeListener in onDestroyView, so registration follows the view lifecycle,
        // not the fragment's.
        avatarPresenter?.addListener(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.log(TextCodec.decode(""))
        avatarPresenter?.removeListener(this)
    }

    override fun onVisible() {
        super.onVisible()
        // Fires on each time the fragment becomes visible, not just the first.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                page = TextCodec.decode(""),
                module = TextCodec.decode(""),
                type = TextCodec.decode(""),
                objectName = category?.name ?: "",
            )
        )
    }

}
