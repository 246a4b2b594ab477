/*
 * Shows a two-column, pageable grid of wallpapers for the text lock screen and opens the detail
 * screen for the tapped item. HomePresenter loads one page per initData call and reports back
 * through the ListResultView callbacks showData and showError. The shared page counter decides
 * whether a result replaces the list or is appended, and whether the next request moves on to a
 * new page. Refresh, retry, no-network taps and load-more all call initData again. Analytics
 * events are sent on start, when scrolling stops, and on each click.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.CourseDialogLauncher
import unnamed.ListResultView
import unnamed.TextCodec
import unnamed.WallPaperListPosition

/**
 * 文字锁屏 - 主界面
 */
class TextLockMainActivity : BaseActivity(), ListResultView {

    /**
     * Created in initObservers; initView and setupListeners both read it, so initObservers must
     * run before them or they throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WallPaperListAdapter

    /**
     * The page that the next initData call requests; 1 means the list is being rebuilt from
     * scratch.
     */
    private var page = 1

    /**
     * Kept across pages so the ad slots it places continue from earlier batches; it is reset only
     * when page 1 arrives.
     */
    private val listDataHelper = ListDataHelper()
    /**
     * The adapter is built on this list, which starts empty and is filled through setList and
     * addData.
     */
    private var wallPapers = arrayListOf<WallPaperBean>()

    override fun onStart() {
        super.onStart()
        trackPageEvent("", TextCodec.decode(""))
    }

    override fun initObservers() {
        adapter = WallPaperListAdapter(
            this,
            wallPapers,
            tabType = 0
        )
        adapter.setAdTagOne(AdTag.AD_33030)
        adapter.setAdTagTwo(AdTag.AD_33031)
        // 设置为文字锁屏模式
        adapter.setMode(com.dalritro.pipi.wallpaper.detail.view.AdapterMode.TEXT_LOCK)
        adapter.loadMoreModule.loadMoreView =
            BaseLoadMoreFooter(
                applicationContext,
                getPageSource()
            )
        // Load-more fires while ten or fewer items remain below the visible ones, so the next page
        // is requested before the user reaches the end.
        adapter.loadMoreModule.preLoadNumber = 10
    }

    private fun getPageSource(): String {
        return TextCodec.decode("")
    }

    private fun trackPageEvent(
        pageSource: String,
        actionType: String = TextCodec.decode(""),
        actionContent: String = ""
    ) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                pageSource,
                actionType,
                actionContent = actionContent
            )
        )
    }

    override fun initView() {
        // Two items per row.
        findViewById<RecyclerView>(R.id.textLockRecycler).layoutManager =
            GridLayoutManager(applicationContext, 2)
        findViewById<RecyclerView>(R.id.textLockRecycler).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(
            ClassicsHeader(
                applicationContext
            )
        )
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(this, it) }
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener { onRefresh(this, it) }
        findViewById<Group>(R.id.textLockSetting).setGroupClickListener { openSettings(this, it) }
        findViewById<Group>(R.id.tutorial).setGroupClickListener { onTutorialClick(this, it) }
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener { onNoNetClick(this, it) }
        // Requests the current page, which showData has already advanced after a full batch.
        adapter.loadMoreModule.setOnLoadMoreListener { onAdapterRetry(this) }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }

        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the idle state is handled, so one event is sent each time a scroll comes to
                // rest.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        trackPageEvent("", TextCodec.decode(""))
                    }
                }
            }
        })

    }

    override fun initData() {
        // A new presenter is made on every call, and the request uses whatever page holds at that
        // moment.
        HomePresenter(this).loadWallPageItems(page)
    }

    override fun showData(data: ArrayList<WallPaperBean>) {
        stopRefresh()
        // Page 1 comes from start-up, pull-to-refresh or the no-network retry, so it replaces the
        // list; later pages are appended.
        if (page == 1) {
            listDataHelper.reset()
            adapter.setList(listDataHelper.buildList(data) { wallPaperBean, adType ->
                getListDataHelper(this).bindAd(wallPaperBean, adType)
            })
        } else {
            adapter.addData(listDataHelper.buildList(data) { wallPaperBean, adType ->
                getListDataHelper(this).bindAd(wallPaperBean, adType)
            })
        }
        // Twenty counts as a full page. A batch of 20 on page 1 sets page to 2 and keeps load-more
        // on; a batch of 12 ends loading and leaves page unchanged.
        if (data.size < 20) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view, including one started from that view.
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun showError(error: Int) {
        stopRefresh()
        // 首页显示加载错误UI，其他页不显示
        if (page == 1) {
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            // The page is not advanced, so the next load-more asks for the same page again.
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun stopRefresh() {
        // Any exception from finishing the refresh animation is swallowed.
        try {
            findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId() = R.layout.activity_text_lock_main

    companion object {
        /**
         * Gives the companion's ad-binding lambda access to the private helper.
         */
        private fun getListDataHelper(activity: TextLockMainActivity): ListDataHelper = activity.listDataHelper

        private fun openSettings(activity: TextLockMainActivity, view: View) {
            activity.trackPageEvent(TextCodec.decode(""))
            TextLockParameterActivity.start(activity)
        }

        private fun onItemClick(
            activity: TextLockMainActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int,
        ) {
            // The adapter's current data, including any ad entries from ListDataHelper, so the
            // position matches the tapped cell.
            val dataList = activity.adapter.data
            val pageSource = TextCodec.decode("")
            activity.trackPageEvent(
                pageSource,
                actionContent = activity.adapter.data[position]?.id.toString()
            )
            
            // 文字锁屏直接进入详情，传递列表位置
            val wallPaperListPosition = activity.buildPlayList(ArrayList(dataList), position)
            DetailPresenter.DetailLauncher.launch(
                context = activity,
                wallPaperListPosition = wallPaperListPosition,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                fromType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            
            // Reads the id from the same position in dataList that was tapped.
            WallPaperModuleHelper
                .reportWallpaperCounts(4, dataList[position].id)
        }

        private fun onRefresh(activity: TextLockMainActivity, refreshLayout: RefreshLayout) {
            // Resetting page makes showData replace the list and reset the ad helper.
            activity.page = 1
            activity.initData()
        }

        private fun onCloseClick(activity: TextLockMainActivity, view: View) {
            activity.trackPageEvent(TextCodec.decode(""))
            activity.finish()
        }

        private fun onNoNetClick(activity: TextLockMainActivity, view: View) {
            activity.initData()
        }

        private fun onTutorialClick(activity: TextLockMainActivity, view: View) {
            activity.trackPageEvent(TextCodec.decode(""))
            CourseDialogLauncher.showTextLockCourse(activity)
        }

        private fun onAdapterRetry(activity: TextLockMainActivity) {
            activity.initData()
        }
    }
    
    /**
     * 构建播放列表（仅保留 type 为 0、1、2 的壁纸）
     */
    private fun buildPlayList(
        selectedItems: ArrayList<WallPaperBean>,
        position: Int,
    ): WallPaperListPosition {
        // 标记选中的壁纸
        val selectedWallpaper = selectedItems[position]
        // The flag marks the tapped bean so that it can still be found after filtering changes its
        // index; it is cleared again below so no bean keeps the mark.
        selectedWallpaper.isClick = true
        
        val filteredItems = ArrayList<WallPaperBean>()
        selectedItems.forEach {
            // Only types 0, 1 and 2 are kept. For types [3, 0, 1] with position 2 tapped, the
            // filtered list is [type 0, type 1] and the new position is 1.
            if (it.type == 0 || it.type == 1 || it.type == 2) {
                filteredItems.add(it)
            }
        }
        
        // 在过滤后的列表中找到被点击的项
        var newPosition = filteredItems.indexOfFirst { it.isClick }
        // If the tapped item was filtered out, the detail screen opens at the first kept item.
        if (newPosition < 0) newPosition = 0
        selectedWallpaper.isClick = false
        
        // The result holds the filtered list together with the index that the detail screen should
        // show first.
        return WallPaperListPosition(filteredItems, newPosition)
    }

}
