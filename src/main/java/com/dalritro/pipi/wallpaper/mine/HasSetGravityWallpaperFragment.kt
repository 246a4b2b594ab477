/*
 * Shows a two-column grid of gravity wallpapers fetched page by page through WallpaperLoader, with
 * this fragment acting as its view and receiving onLoadSuccess or onLoadError. The adapter is
 * created in prepareViews, then attached in setupViews and given its listeners in loadInitialData;
 * because it is lateinit, any use before prepareViews throws. initListeners fetches the current
 * page, and it serves pull-to-refresh (after page is reset to 1), load-more, and the first load.
 * InteractionState events from EventBus update the collect and like counts of the matching item in
 * place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseLoadMoreFooter
import unnamed.InteractionState
import unnamed.TextCodec
import unnamed.WallpaperListView2
import unnamed.WallpaperLoader

/**
 * 已设置动效壁纸
 */
class HasSetGravityWallpaperFragment : BaseFragment(), WallpaperListView2 {

    /**
     * Lazily built with this fragment as its view, so results come back through onLoadSuccess and
     * onLoadError.
     */
    private val presenter: WallpaperLoader by lazy { WallpaperLoader(this) }
    private var wallpapers = ArrayList<WallPaperBean>()

    //当前页码
    private var page = 1
    /**
     * Used as the request size, the load-more preload count and the test for whether another page
     * may exist.
     */
    private val pageSize = 10

    private lateinit var adapter: GravityWallpaperListAdapter
    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in prepareViews.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the adapter's data is changed on the same thread that draws
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(va: InteractionState) {
        // Only the first item whose id matches is changed, and only one flag is applied, checked
        // in the order collect, like, cancel collect, cancel like. For example, collectNum 5 with
        // isClickCol becomes 6 with collectStatus true.
        val iterator: MutableIterator<*> = adapter.data.iterator()
        while (iterator.hasNext()) {
            val bean = (iterator.next() as WallPaperBean)
            if (bean.id == va.wallpaperIdValue) {
                if (va.isClickCol) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (va.isLiked) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (va.isClickCancelCol) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                }else if (va.isClickCancelLike) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.log(TextCodec.decode("") + bean)
                    break
            }
        }
    }
    override fun prepareViews() {
        super.prepareViews()
        adapter = GravityWallpaperListAdapter()
        adapter.loadMoreModule.loadMoreView = (BaseLoadMoreFooter(requireContext(), getCategory()))
        // The load-more callback fires before the list's end is reached, with the same count of 10
        // as a page.
        adapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        presenter.fetchGravities(page, pageSize)
    }

    override fun setupViews() {
        super.setupViews()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun loadInitialData() {
        super.loadInitialData()
        srlWallPaperList.setOnRefreshListener {
            resetAndLoad()
        }
        // The preview receives the adapter's whole list and the clicked index, so it can start at
        // that item.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply{
                position = i
                listData = baseQuickAdapter.data as ArrayList<GravityBean>
            })
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // page has already been advanced by onLoadSuccess, so this fetches the next page.
            initListeners()
        }
    }

    fun setWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        this.wallpapers = wallpapers
    }
    fun getWallpapers(): ArrayList<WallPaperBean> = wallpapers
    fun setPage(page: Int) {
        this.page = page
    }
    fun getPage(): Int = page

    fun setAdapter(adapter: GravityWallpaperListAdapter) {
        this.adapter = adapter
    }
    fun getAdapter() = adapter

    @SuppressLint("MissingInflatedId")
    override fun onLoadSuccess(list: ArrayList<GravityBean>) {
        // On page 1 the list is replaced and the refresh indicator stopped; on later pages results
        // are appended.
        if (page == 1) {
            hideRefresh()
            adapter.setList(list)
            // context is checked because the inflater needs one and the fragment may be detached.
            if (list.isEmpty() && context != null) {
                val emptyView: View = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // A full page means more may follow. For example, 10 results on page 1 set page to 2,
        // while 7 results end load-more and leave page unchanged.
        if (list.size >= pageSize) {//有可能还有下一页
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            //没有更多了
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onLoadError(code: Int) {
            // Exceptions here are swallowed, so a failed call cannot stop the empty view below
            // from being set.
            try { hideRefresh()
                adapter.loadMoreModule.loadMoreComplete()
            }catch (_: Exception){}

        // page is not changed on error, so a retry asks for the same page again.
        if (page == 1 && context != null) {
            val emptyView: View = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            //添加空布局
            adapter.setEmptyView(emptyView)
        }
    }


    private fun getCategory() : String{
        return TextCodec.decode("")
    }
    private fun getEmptyText() : String{
        return TextCodec.decode("")
    }
    private fun resetAndLoad() {
        // Resetting to 1 makes onLoadSuccess replace the list instead of appending to it.
        page = 1
        initListeners()
    }



    fun hideRefresh() {
        try {
            srlWallPaperList.finishRefresh()
        }catch (_: Exception){}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
