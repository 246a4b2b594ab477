/*
 * Multi-type adapter for the daily recommendation list. Type 0 is an ordinary day row, and type 1
 * is the highlighted layout that the activity gives the first item. Each row shows its date parts
 * and description, then builds its own nested wallpaper list with ExecListLayoutManager and a new
 * RecommendDetailedAdapter. Tapping a wallpaper sends an analytics event, opens the detail screen
 * with that group's list and the tapped position, and reports the wallpaper's id.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WallPaperListPosition

/**
 * 每日推荐
 */
class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(), LoadMoreModule {
    init {
        // The view types registered here must match the type values set on DayRecommendDetailsBean
        // and handled in convert.
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    override fun convert(helper: BaseViewHolder, item: DayRecommendDetailsBean) {
        // A type other than 0 or 1 leaves the row's views unbound.
        when(item.type){
            0->{
                helper.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
                // Type 0 shows the day alone and year and month joined by a dot, while type 1
                // shows day and month in separate views.
                helper.itemView.findViewById<TextView>(R.id.tvYYMM).text =
                    "${item.yyyyStr}.${item.mmStr}"
                helper.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes
                val waterRecyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
                setupDetailList(waterRecyclerView,item)
            }
            1->{
                helper.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
                helper.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
                helper.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes
                val waterRecyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
                setupDetailList(waterRecyclerView,item)
            }
        }

    }

    /**
     * Runs on every bind, so a recycled row gets a new layout manager and adapter each time
     * instead of reusing the old ones.
     */
    private fun setupDetailList(recyclerView: RecyclerView, item: DayRecommendDetailsBean) {
        recyclerView.layoutManager = ExecListLayoutManager(context)
        val adapter = RecommendDetailedAdapter()
        recyclerView.adapter = adapter
        adapter.setNewData(item.wallpaperList)
        // Inside the listener, the adapter parameter is the nested adapter that was tapped, which
        // hides the outer local of the same name.
        adapter.setOnItemClickListener { adapter, view, position ->
            //埋点
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    popName = TextCodec.decode(""),
                    tabDescribe = TextCodec.decode(""),
                    clickItem = TextCodec.decode(""),
                    wallpaperModuleName = TextCodec.decode("")
                )
            )
            // The whole day's wallpaper list and the tapped position are passed so the detail
            // screen knows the list and where to start.
            DetailPresenter.DetailLauncher.launch(
                context,
                WallPaperListPosition(
                    adapter.data as ArrayList<WallPaperBean>,
                    position
                ), pageTag = PageTag.DAY_RECOMMEND
            )
            //上报事件
            WallPaperModuleHelper.reportWallpaperCounts(4, (adapter.data[position] as WallPaperBean).id)
        }
    }
}
