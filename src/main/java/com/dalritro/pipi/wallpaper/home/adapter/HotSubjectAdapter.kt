/*
 * Builds the hot subjects feed as a paged list that mixes tag groups and ad slots, with the layout
 * chosen by each TagGroupBean's itemType. A tag group row gets a background that rotates by
 * position, its title, and a nested horizontal HotItemListAdapter holding its wallpapers. Tapping
 * a wallpaper records an analytics event and opens the detail screen with a play list. Tapping the
 * more cell or the More label opens WallPaperListByTagActivity for that group. Ad rows clear their
 * container and request a new ad into it through the stored activity.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WallPaperListPosition

class HotSubjectAdapter(var activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(),
    LoadMoreModule {
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        // Item types other than 0 and 1 bind nothing.
        when (item.itemType) {
            0 -> {
                bindTagGroup(holder, item)
            }

            1 -> {
                bindAd(holder, item)
            }
        }
    }

    private fun bindAd(holder: BaseViewHolder, item: TagGroupBean) {
        // Clearing first stops a recycled holder from showing a previous row's ad view next to the
        // new one.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        AdSlot2.Builder(AdTag.AD_33017).setShowOnLoad().apply {
            val pd = AdContainer()
            pd.setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
            setAdView(pd).build().show(activity)
        }
    }

    private fun bindTagGroup(holder: BaseViewHolder, item: TagGroupBean) {
        applyItemBackground(holder.itemView.rootView, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name
        val imageList = item.list
        // A new layout manager and a new nested adapter are created on every bind, so the inner
        // list always reflects this group's list and click listener.
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).apply {
            layoutManager = LinearLayoutManager(this@HotSubjectAdapter.context, RecyclerView.HORIZONTAL, false)
            val tagListAdapter = HotItemListAdapter()
            adapter = tagListAdapter
            tagListAdapter.setList( imageList)
            tagListAdapter.setOnItemClickListener { adapter, view, position ->
                onSubItemClick(item, adapter, view, position)
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener { onMoreClick(item, it) }
    }

    private fun applyItemBackground(root: View, position: Int) {
        // Backgrounds cycle every three rows by layout position, and ad rows count toward that
        // position. For example, position 4 gives 4 % 3 = 1 and the _1 drawable.
        val layoutResId = when (position % 3) {
            0 -> R.drawable.bg_item_hot_subject_list
            1 -> R.drawable.bg_item_hot_subject_list_1
            else -> R.drawable.bg_item_hot_subject_list_2
        }
        root.setBackgroundResource(layoutResId)
    }

    private fun onMoreClick(item: TagGroupBean, it: View) {
        openTagList(item)
    }

    private fun onSubItemClick(
        item: TagGroupBean,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The cast relies on the nested adapter being a HotItemListAdapter, whose data holds
        // WallPaperBean items; position indexes that same list.
        val data = adapter.data as MutableList<WallPaperBean>
        val imageBean = data[position]
        when (imageBean.itemType) {
            0 -> {
                AnalyticsTracker.track2(
                    event = TextCodec.decode(""),
                    parameters = AnalyticsTracker.buildParams(
                        from = TextCodec.decode(""),
                        type = TextCodec.decode(""),
                        page = TextCodec.decode(""),
                        target = TextCodec.decode("")
                    )
                )

                // The detail screen receives the row's playable wallpapers and where the tapped
                // one sits among them.
                val imgList = buildPlayList(data, position)
                DetailPresenter.DetailLauncher.launch(context, imgList, pageTag = PageTag.SUBJECT)
            }

            4 -> {
                AnalyticsTracker.track2(
                    event = TextCodec.decode(""),
                    parameters = AnalyticsTracker.buildParams(
                        from = TextCodec.decode(""),
                        type = TextCodec.decode(""),
                        page = TextCodec.decode(""),
                        target = TextCodec.decode(""),
                        item_label = item.name.toString()
                    )
                )

                // Type 4 is the more cell, so it behaves like the More label.
                openTagList(item)
            }
        }
    }

    private fun openTagList(item: TagGroupBean?) {
        // Does nothing when item is null; otherwise passes the group's id and name as extras.
        item?.run {
            context.startActivity(
                Intent(context, WallPaperListByTagActivity::class.java).apply {
                    putExtra(TextCodec.decode(""), item.id)
                    putExtra(TextCodec.decode(""), item.name)
                }
            )
        }
    }

    private fun buildPlayList(
        imageList: MutableList<WallPaperBean>,
        position: Int
    ): WallPaperListPosition {
        // Keeps only the entries whose type is 0, then finds the tapped entry's index in that
        // filtered list by id. For example, a row [A type 0, M type 4, B type 0] tapped at B gives
        // playList [A, B] and index 1. If no id matches, the index stays 0; if several match, the
        // last one wins.
        val target = imageList[position]
        val playList = mutableListOf<WallPaperBean>()
        imageList.forEach {
            if (it.type == 0) {
                playList.add(it)
            }
        }
        var targetIndex = 0
        playList.forEachIndexed { index, wallPaperBean ->
            if (wallPaperBean.id == target.id) {
                targetIndex = index
            }
        }
        return WallPaperListPosition(ArrayList(playList), targetIndex)
    }
}
