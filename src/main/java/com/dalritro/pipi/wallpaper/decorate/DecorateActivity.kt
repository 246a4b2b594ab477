/*
 * Shows a two-column grid of wallpapers that pages in from HomePresenter, with pull-to-refresh,
 * load-more, a back-to-top button and ad-slot marking of items. The lateinit adapter and presenter
 * are created in initObservers, so that must run before initView and setupListeners touch them.
 * The presenter reports back through onDataLoaded or onLoadError, where pageNumber moves on only
 * after a full page arrives. EventBus events on the main thread update like and collect counts on
 * the beans already held by the adapter.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_decorate.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DecorateView
import unnamed.LoadMoreFooter
import unnamed.InteractionState
import unnamed.TextCodec

class DecorateActivity : BaseActivity(),DecorateView {
    lateinit var presenter: HomePresenter
    /*页面数据*/
    private var wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    /*所需数据页码*/
    var pageNumber = 1
    /**
     * Sets the page size requested from the presenter, the load-more preload distance, and the
     * size at or above which a page counts as full.
     */
    var pageSize = 26
    /*已处理的列表项位置*/
    var itemPosition = 0
    /*根视图高度*/
    var rootHeight = 0
    lateinit var adapter: WallPaperListAdapter
    var loadedCount = 0
    /**
     * Holds the summed vertical scroll in pixels; it is rebuilt from dy deltas, not read from the
     * RecyclerView.
     */
    var scrollY = 0

    /**
     * Finds the first bean whose id matches the event and applies only the first true flag,
     * checked in the order collect, like, cancel collect, cancel like.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InteractionState ){
        for (bean in adapter.data as ArrayList<WallPaperBean>) {
            if(bean.id == event.wallpaperIdValue){
                when{
                    event.isClickCol -> {
                        bean.collectNum++
                        bean.collectStatus = true
                    }
                    event.isLiked -> {
                        bean.likeNum++
                        bean.likeStatus = true
                    }
                    event.isClickCancelCol ->{
                        bean.collectNum--
                        bean.collectStatus = false
                    }
                    event.isClickCancelLike ->{
                        bean.likeNum--
                        bean.likeStatus = false
                    }
                }
                Tag.log(TextCodec.decode("") + bean)
                break
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_decorate

    override fun initView() {
        super.initView()
        srlHomeTab.apply { setRefreshHeader( ClassicsHeader(this@DecorateActivity)) }
        val gridLayoutManager = GridLayoutManager(this, 2)
        listHomeTab.layoutManager = gridLayoutManager
        listHomeTab.adapter = adapter
    }

    override fun setupListeners() {
        super.setupListeners()
        imgClose.setOnClickListener { finish() }
        srlHomeTab.apply {
            setOnRefreshListener {
                reloadFirstPage()
            }
        }
        (listHomeTab as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                // With a root height of 1000, the button appears once the list has been scrolled
                // more than 2000 px down; while rootHeight is still 0, any downward scroll shows
                // it.
                if (scrollY > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        imgHomeListTop.setOnClickListener {
            // The running total must be zeroed by hand, because jumping to position 0 does not
            // undo the dy deltas summed so far.
            scrollY = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallPapers()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun finishSmartRefresh(){
        try { srlHomeTab.finishRefresh() } catch (e:Exception){}
    }

    /**
     * 按广告配置为列表项标记广告类型
     * @param wallPaperData 本次加载的壁纸数据
     */
    private fun markAdPositions(wallPaperData: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfig = AdManager.getAdConfig()
        // Without an ad config, the first ad goes at index 3 and later ones every 7 items.
        val sourceLoadInterval = adConfig?.slideInterval ?: 7
        val indexLoadPosition = adConfig?.showInterval ?: 3
        val wallPaperDataReturn = arrayListOf<WallPaperBean>()
        // Items whose type is 0 become type 1 at itemPosition 3 and type 2 at 10, 17, 24 and so
        // on, taking the default config; items that already have a non-zero type are never
        // changed.
        wallPaperData.forEach { wallPaperItem ->
            if (indexLoadPosition == itemPosition && wallPaperItem.type == 0) {
                wallPaperItem.type = 1
            }
            else if ((itemPosition - indexLoadPosition) > 0 && (itemPosition - indexLoadPosition) % sourceLoadInterval == 0 && wallPaperItem.type == 0) {
                wallPaperItem.type = 2
            }
            wallPaperDataReturn += wallPaperItem
            itemPosition++
            loadedCount++
        }
        return wallPaperDataReturn
    }

    private fun loadWallPapers(){
        presenter.loadWallPapers(pageNumber, pageSize)
    }

    /**
     * 处理Item点击事件
     * @param adapter 图片Adapter
     * @param view 图片视图
     * @param position 视图索引
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores a second click on the same view within 1000 ms.
        if(!DebouncingUtils.isValid(view, 1000)) return
        val clickedWallPaperBean = ((adapter.data as ArrayList<*>)[position]) as WallPaperBean
        DecorateDetailActivity.Starter.start(
            this,
            clickedWallPaperBean
        )
    }

    private fun reloadFirstPage() {
        // Going back to page 1 makes onDataLoaded replace the list and reset the ad counters,
        // rather than appending.
        pageNumber = 1
        loadWallPapers()
    }

    override fun onDataLoaded(wallPaperData: ArrayList<WallPaperBean>) {
        // The first page clears the refresh header, resets the counters and replaces the adapter
        // data.
        if (pageNumber == 1) {
            /*加载首页数据*/
            finishSmartRefresh()
            loadedCount = 0
            itemPosition = 0
            adapter.setList(markAdPositions(wallPaperData))
            // The empty view is set only when the first page returns no items.
            if(wallPaperData.size == 0){
                try {
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list,null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).apply {
                        text = TextCodec.decode("")
                    }
                    adapter.setEmptyView(emptyView)
                } catch (e:Exception){}
            }
        } else {
            /*加载更多数据*/
            adapter.addData(markAdPositions(wallPaperData))
        }
        /*是否可加载更多*/
        if (wallPaperData.size >= pageSize) {
            // A page of 26 or more items means more may exist, so the next request asks for the
            // following page; with 10 items, load-more is ended.
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(errorType: Int) {
        // Only the spinners are stopped; pageNumber is unchanged, so the next refresh or load-more
        // asks for the same page again.
        try { finishSmartRefresh(); adapter.loadMoreModule.loadMoreComplete() } catch (e:Exception){}
    }

    override fun initObservers() {
        super.initObservers()
        // The adapter starts from wallPaperList, which is empty until the first onDataLoaded.
        adapter =  WallPaperListAdapter(this, wallPaperList, false).apply {
            setMode(AdapterMode.DECORATE)
        }
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this)
        // Load-more is triggered once the visible list comes within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        presenter.attachDecorateView(this)
        // Posting defers the read until after layout, when the root view has a measured height.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun initData() {
        super.initData()
        // Starts the first request with pageNumber still at 1.
        loadWallPapers()
    }
}
