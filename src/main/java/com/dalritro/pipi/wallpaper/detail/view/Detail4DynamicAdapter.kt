/*
 * Renders each page of the dynamic wallpaper detail list and lets already-bound pages be restyled
 * without rebinding. For each item, convert binds the mode views, card info, lock view and click
 * listeners, then stores the holder with its bean in dataHolder.holders under its layout position.
 * updateAdapterMode, refreshLocks and onPositionChanged all read that shared map to update pages
 * in place. The Boolean in itemView.tag records whether the floating panel clFloat is showing, and
 * a tap on the root view flips it. The adapter subscribes to EventBus when it is built and
 * unsubscribes in onReleaseResources, so that call must come before the adapter is dropped.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DetailVideoController
import unnamed.IntegralDialogHelper
import unnamed.RefreshEvent
import unnamed.TextCodec
import unnamed.WallPaperHolder2

/**
 * 动态详情adapter
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var dataHolder: DetailVideoController
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic) {
    /**
     * Each instance registers once here, and onReleaseResources holds the only matching
     * unregister.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Only the non-COMMON branch sets the LockView's visibility here. Card info and lock setup are
     * bound in every mode, and ivDetail shows the static wallpaperImg over the zoom-fitted player,
     * which has no playback controls.
     */
    private fun bindModeViews(holder: BaseViewHolder, data: WallPaperBean) {
        if (adapterMode == AdapterMode.COMMON) {
            showCommonMode(holder,data)
        }else{
            hideLockView(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE

        }
        bindCardInfo(holder, data)
        bindLockView(holder, data)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(data.wallpaperImg).into(holder.itemView.findViewById(R.id.ivDetail))
    }

    /**
     * The chain gives the LockView the current activity, bean and fromPage, then calls resetState
     * so a recycled view starts fresh for the new item.
     */
    private fun bindLockView(holder: BaseViewHolder, data: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(data)
            .setLockText(fromPage)
            .resetState()
    }

    /**
     * Setting the tag to true lets the root click listener know that the panel is showing, so the
     * next tap hides it.
     */
    private fun showCommonMode(holder: BaseViewHolder, data: WallPaperBean){
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, data)
    }

    /**
     * The tag shows only when vipFeatures equals 1 and is hidden for any other value. In IAA mode
     * the text becomes a prefix plus the current product's showAmount. If getCurrentProduct
     * returns null, the text keeps whatever it already had.
     */
    private fun bindVipTag(holder: BaseViewHolder, data: WallPaperBean){
        if (data.vipFeatures == 1){
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppConfigHelper.isIaaMode()){
                val bean = PayManager.getCurrentProduct()
                bean?.let {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = TextCodec.decode("") + it.showAmount
                }
            }
        }else{
            holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * Shared by the mode binding and onPositionChanged, so one page's author avatar, collect icon
     * and count, designer, tags and name can be refreshed on its own.
     */
    private fun bindCardInfo(holder: BaseViewHolder, data: WallPaperBean) {
        loadImage(context, holder.itemView.findViewById<CircleImageView>(com.dalritro.pipi.wallpaper.R.id.imgAuthor), data.author?.headUrl)

        // 收藏图标
        setCollectIcon(holder.itemView.findViewById(com.dalritro.pipi.wallpaper.R.id.ivCollect), data.collectStatus)
        // 收藏数
        setCompactCount(holder.itemView.findViewById(com.dalritro.pipi.wallpaper.R.id.tvCollect), data.collectNum)
        // 设计师名称
        holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tv_author).setText(TextCodec.decode("") + data.designer)

        bindTags(holder.itemView.findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.rcvDetailTag),
            data.tags
        )
        // 描述
        holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDesc).text = data.wallpaperName

    }

    /**
     * Hands the integral entrance view to IntegralDialogHelper each time an item is bound.
     */
    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        IntegralDialogHelper.bindView(holder.itemView.findViewById(R.id.moveIntegralEntrance))
    }

    /**
     * Every listener captures this bind's holder and bean, and rebinding the view replaces them
     * with the new item's.
     */
    private fun bindClickListeners(holder: BaseViewHolder, data: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(com.dalritro.pipi.wallpaper.R.id.imgAuthor).setOnClickListener {
            // When the bean has no author, tapping the avatar does nothing.
            if (data.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, data.author!!)
        }
        //下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onApplyClick(holder, data)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            onDecorateClick(holder, data)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onSetClick(holder, data)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onWallpaperClick(holder, data)
        }
        // Toggles the floating panel based on the Boolean kept in itemView.tag.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if(holder.itemView.tag == true){
                hideLockView(holder)
            }else{
                showCommonMode(holder, data)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // DebouncingUtils rejects a second tap on the same view within 1000 ms, so a quick
            // double tap cannot flip the collect state twice.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) return@setOnClickListener
            toggleCollect(data)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            // The tap is recorded before the multiclass screen opens for this bean.
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(eventId = TextCodec.decode(""), from = TextCodec.decode(""), action = TextCodec.decode(""), goal = TextCodec.decode(""), partId = data.id.toString(), fromPage = pageInfo, location = TextCodec.decode("")))
            MulticlassWallpaperAct.start(activity, data)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            //文字锁icon点击埋点
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(eventId = TextCodec.decode(""), from = TextCodec.decode(""), action = TextCodec.decode(""), goal = TextCodec.decode(""), partId = data.id.toString(), fromPage = pageInfo, location = TextCodec.decode("")))
            // This second event takes its page label from TextLockManager.getPageLabel(fromPage)
            // instead of pageInfo.
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(eventId = TextCodec.decode(""), from = TextCodec.decode(""), goal = TextCodec.decode(""), partId = data.id.toString(), fromPage = TextLockManager.getPageLabel(fromPage)))
            // Going through updateAdapterMode restyles every stored holder, not just this page.
            updateAdapterMode(AdapterMode.TEXT_LOCK)
        }
    }

    /**
     * Setting the tag to false means the next root tap calls showCommonMode, which shows the panel
     * again.
     */
    private fun hideLockView(holder: BaseViewHolder){
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * The subscriber runs on the main thread because refreshLocks touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // Any posted RefreshEvent refreshes the locks on every stored page.
        refreshLocks()
    }

    /**
     * Rebinds the card info of the holder stored for the new position, for example to show a
     * changed collect count. If no holder is stored for that position, the !! throws and the catch
     * drops the exception, so nothing happens.
     */
    override fun onPositionChanged(position: Int) {
        try{
            var holders4 = dataHolder.holders[position]!!
            bindCardInfo(holders4.holder, holders4.wallPaper)
        }catch (e: Exception){

        }
    }

    /**
     * Calls refreshAll on the LockView of every holder currently in the map.
     */
    fun refreshLocks(){
        val values = dataHolder.holders.values
        for (value in values) {
            value.holder.itemView.findViewById<LockView>(R.id.lockView).refreshAll()

        }
    }

    override fun onReleaseResources() {
        super.onReleaseResources()
        // Unsubscribes so RefreshEvents stop reaching this adapter.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Views and listeners are bound first, then the holder is stored under layoutPosition. A later
     * bind at the same position replaces the earlier entry.
     */
    override fun convert(holder: BaseViewHolder, data: WallPaperBean) {
        bindModeViews(holder, data)
        bindClickListeners(holder, data)
        bindIntegralEntrance(holder)
        dataHolder.holders.put(holder.layoutPosition, WallPaperHolder2(holder, data))
    }

    /**
     * After the base call, every stored holder is restyled. COMMON shows the panel and hides the
     * LockView. TEXT_LOCK hides the panel and shows a reset LockView. DECORATE leaves the views as
     * they are.
     */
    override fun updateAdapterMode(adapterMode: AdapterMode) {
        super.updateAdapterMode(adapterMode)
        when(adapterMode){
            AdapterMode.COMMON -> {
                val values = dataHolder.holders.values
                for (value in values) {
                    showCommonMode(value.holder, value.wallPaper)
                    value.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE

                }
            }
            AdapterMode.TEXT_LOCK -> {
                val values = dataHolder.holders.values
                for (value in values) {
                    hideLockView(value.holder)
                    value.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
                    value.holder.itemView.findViewById<LockView>(R.id.lockView).resetState()
                }
            }
            AdapterMode.DECORATE -> {}
        }
    }
}
