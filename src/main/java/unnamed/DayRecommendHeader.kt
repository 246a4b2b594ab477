/*
 * Drives a header view that shows featured wallpapers in a horizontal list and opens related
 * screens. Nothing happens until initialize is called after construction. It attaches the click
 * handlers, then registers this header with a HomePresenter and asks it to load featured
 * wallpapers. The results come back through setWallPapers. Tapping a list item opens the detail
 * screen at that index and reports a count for that wallpaper's id. Tapping the header title opens
 * the day recommend screen.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

class DayRecommendHeader(private val hostContext: Context,
                         private val rootView: View)  : WallPaperView {
    private val presenter =HomePresenter()
    private val headAdapter =DayRecommendHeadAdapter()


    fun getRootView() =rootView

    fun initialize() {
        bindListeners()
        bindPresenter()
    }
    /**
     * Position callbacks from the view interface are ignored here.
     */
    override fun onValue(pos: Int) {
    }
    private fun bindPresenter() {
        presenter.attachWallPaperView(this)
        presenter.loadFeaturedWallPapers()
    }

    override fun setWallPapers(featuredWallPapers: ArrayList<WallPaperBean>) {
        // The layout manager and adapter are set again on every delivery. setNewData replaces the
        // previous list rather than appending to it.
        rootView.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).layoutManager =LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL,false)
        rootView.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).adapter =headAdapter
        headAdapter.setNewData(featuredWallPapers)



    }



    private fun bindListeners() {
        rootView.findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener(::onDayRecommendClick)
        headAdapter.setOnItemClickListener { adapter, view, position ->
            onHeadItemClick(adapter, view, position)
        }
    }

    private fun onHeadItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val dataList: ArrayList<WallPaperBean> = adapter.data as ArrayList<WallPaperBean>
        // The whole list and the tapped index are passed on, not just the single tapped item.
        DetailPresenter.launch(hostContext,
                WallPaperListPosition(dataList, i),
                pageTag = PageTag.DAY_RECOMMEND)

        WallPaperModuleHelper.reportWallpaperCounts(4, dataList[i].id)

    }


    private fun onDayRecommendClick(v: View) {
        DayRecommendActivity.start(hostContext)
    }

    fun getContext() = hostContext
}
