/*
 * Shows touch wallpapers in a two-column grid that loads in pages of 20 and opens a detail screen
 * when an item is tapped. The shared `page` counter links the parts: `initListeners` requests that
 * page from `HomePresenter`, and the result goes to `onDataLoaded` or `onLoadFailed`. Page 1
 * replaces the list and later pages are appended. Load-more, pull-to-refresh and a tap on the
 * no-network view all call the same request; only refresh resets `page` to 1 first. Scroll-stop
 * and bottom-reached analytics events are sent from a scroll listener.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.TextCodec

class TouchWallpaperListFragment : BaseFragment() {

    private val presenter = HomePresenter()
    /**
     * Next page number to request. It starts at 1, goes up only after a non-empty page arrives,
     * and goes back to 1 on pull-to-refresh. Its value also decides whether results replace or
     * append and how a failure is shown.
     */
    private var page = 1

    private val adapter = TouchWallpaperListAdapter()


    private fun getCategoryKey(): String {
        return TextCodec.decode("")
    }

    /**
     * Looks up the view with `view?.`, so a reply that arrives after the view is gone does nothing
     * here instead of throwing.
     */
    private fun stopRefreshing() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_touch_wallpaper_list
    }

    override fun logFragmentName() {
        //不调用父类实现
    }

    override fun prepareViews() {
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), getCategoryKey())
        // Load-more fires when the user scrolls within two items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // The cast holds because `onDataLoaded` only ever passes filtered `TouchWallpaperBean`
        // lists to the adapter.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val item = baseAdapter.data[position] as TouchWallpaperBean
            // Any exception while building or sending the event is printed and swallowed, so the
            // detail screen still opens.
            try {
                AnalyticsTracker.track(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        itemId = item.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            TouchWallpaperDetailAct.launch(requireContext(), item, false, PageTag.TOUCH_WALLPAPER_TAB)
        }
        // Requests the current `page`, which `onDataLoaded` has already advanced past the last
        // page received.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    override fun initListeners() {
        // Despite its name, this method sends the page request: page number `page`, page size 20,
        // with the failure callback first and the success callback second.
        presenter.loadTopicPage(page, 20, TextCodec.decode(""), TextCodec.decode(""), {
            onLoadFailed()
        }, { datas ->
            val localDatas = arrayListOf<TouchWallpaperBean>()
            // Drops items of any other type. For example, 20 returned items that include 3 other
            // types give 17. A page made only of other types counts as empty and ends load-more.
            datas.forEach {
                if (it is TouchWallpaperBean) {
                    localDatas.add(it)
                }
            }
            onDataLoaded(localDatas)
        })
    }

    /**
     * Leaves `page` unchanged, so a retry asks for the same page again.
     */
    fun onLoadFailed() {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        stopRefreshing()
        // A first-page failure leaves nothing to show, so the no-network overlay appears. Later
        // failures only reset the footer's loading state and keep the existing items.
        if (page == 1) {
            view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Example: page 1 returns 20 items, so the list is replaced and `page` becomes 2. Page 2 then
     * returns 0 items, so nothing is appended, load-more ends and `page` stays 2.
     */
    fun onDataLoaded(list: ArrayList<TouchWallpaperBean>) {
        stopRefreshing()
        if (page == 1) {
            adapter.setNewInstance(list)
        } else {
            adapter.addData(list)
        }

        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful reply, even an empty one, hides the no-network overlay.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
    }

    override fun bindEvents() {
        super.bindEvents()
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.rcvList))
        //埋点 - 滑动停止时 及 滑到最底时
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            pageName = TextCodec.decode(""),
                            actionName = TextCodec.decode("")
                        )
                    )
                    view?.findViewById<RecyclerView>(R.id.rcvList) ?: return
                    // The cast matches the `GridLayoutManager` set in `setupViews`.
                    val layoutManager = view?.findViewById<RecyclerView>(R.id.rcvList)?.layoutManager as GridLayoutManager
                    //屏幕中最后一个完整可见子项的position
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Counts as the bottom only when the last fully visible position is the last
                    // item and the footer is in End state, which is reached only after an empty
                    // page.
                    if (lastItemPosition == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        //滑到最底了
                        AnalyticsTracker.track(
                            TextCodec.decode(""),
                            AnalyticsTracker.buildParams(
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode("")
                            )
                        )
                    }
                }
            }
        })

        // Retries whatever page number `page` currently holds.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initListeners()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            // Must be reset before the request so the result replaces the list instead of being
            // appended.
            page = 1
            initListeners()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
