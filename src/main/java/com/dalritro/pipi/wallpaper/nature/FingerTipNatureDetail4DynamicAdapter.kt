/*
 * Binds each dynamic-wallpaper detail page: it sets a preview image, configures the player view,
 * fills in the collect count and name, and wires the page's buttons to base-adapter actions. Each
 * bound holder is stored in dataManager.holders under its layout position. Mode switches, lock
 * refreshes and position changes all work through that map rather than rebinding. Whether the
 * floating overlay is shown is mirrored in the item view's tag, which root taps read to toggle it.
 * EventBus registration starts in the constructor and ends in onReleaseResources.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.DetailVideoController
import unnamed.RefreshEvent
import unnamed.TextCodec
import unnamed.WallPaperHolder2

class FingerTipNatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    dataManager: DetailVideoController
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {

    /**
     * Assigned once in init. Its holders map is filled by convert and read by updateAdapterMode,
     * refreshLocks and onPositionChanged.
     */
    var dataManager: DetailVideoController

    init {
        this.dataManager = dataManager
        // Needed so onMessageEvent receives RefreshEvent. It stays registered until
        // onReleaseResources unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindContent(holder, item)
        bindClickListeners(holder, item)
        // Stored after binding so later mode or position changes can reach this page's views
        // without waiting for another bind.
        dataManager.holders.put(holder.layoutPosition, WallPaperHolder2(holder, item))
    }

    override fun updateAdapterMode(mode: AdapterMode) {
        super.updateAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                // filterNotNull skips empty entries. COMMON shows the overlay on every stored page
                // and hides its lock view.
                dataManager.holders.values.filterNotNull().forEach {
                    showFloat(it.holder, it.wallPaper)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView)
                        .visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                // TEXT_LOCK does the reverse: it hides the overlay, shows the lock view and resets
                // it, so stored pages switch without a rebind.
                dataManager.holders.values.filterNotNull().forEach {
                    hideFloat(it.holder)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).apply {
                        visibility = View.VISIBLE
                        resetState()
                    }
                }
            }
            else -> {
            }
        }
    }

    // EventBus刷新解锁界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, which the view updates in
        // refreshLocks require.
        refreshLocks()
    }

    fun refreshLocks() {
        // Only pages already stored in holders are refreshed. Pages bound later get their lock
        // view set up in bindLockView instead.
        dataManager.holders.values.filterNotNull().forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).refreshAll()
        }
    }

    override fun onPositionChanged(selectPos: Int) {
        try {
            // If no holder is stored for selectPos, the !! throws and the empty catch swallows it.
            // For example, selecting position 5 before it was ever bound changes nothing.
            val wallPaperHolder = dataManager.holders.get(selectPos)!!
            bindCollectState(wallPaperHolder.holder, wallPaperHolder.wallPaper)
        } catch (e: Exception) {}
    }

    /**
     * ================= 数据绑定 =================
     */

    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        // Any mode other than COMMON, not only TEXT_LOCK, takes the locked layout: the overlay is
        // hidden and the lock view is shown.
        if (adapterMode == AdapterMode.COMMON) {
            showFloat(holder, item)
        } else {
            hideFloat(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        // 收藏状态
        bindCollectState(holder, item)
        // 锁屏视图
        bindLockView(holder, item)
        // 播放器显示设置
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // RESIZE_MODE_ZOOM fills the view and crops overflow, and playback controls are kept off
        // the video.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The preview image is made visible on every bind and loaded by Glide from wallpaperImg.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        // The lock view is given the activity, the item and fromPage, and resetState runs last so
        // it starts clean for this item.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(item)
            .setLockText(fromPage)
            .resetState()
    }

    private fun bindCollectState(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).apply {
            // collectStatus picks the icon, and collectNum is written in compact form. Both are
            // read again in onPositionChanged, so changed values show on reselect.
            setCollectIcon(this, item.collectStatus)
        }
        holder.itemView.findViewById<TextView>(R.id.tvCollect).apply {
            setCompactCount(this, item.collectNum)
        }
        // The title is refreshed here too, so a position change also updates the name.
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    /**
     * ================= 按钮事件处理 =================
     */

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // 下载、装饰、充电、设置壁纸按钮
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // Inside these listeners, this is the adapter, which is passed explicitly to each
            // handler.
            onDownloadClick(this, holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            onDecorateButtonClick(this, holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onChargeClick(this, holder, item)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetWallpaperClick(this, holder, item)
        }
        // 点击设置隐藏、显示
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onRootClick(holder, this, item)
        }
        // 收藏功能
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(holder, this, item)
        }
        // 跳转二级
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            openMulticlass(item, this)
        }
    }

    private fun openMulticlass(item: WallPaperBean, adapter: FingerTipNatureDetail4DynamicAdapter) {
        // An analytics event carrying the item id and the adapter's pageInfo is sent before the
        // second-level page opens.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                id = item.id.toString(),
                fromPage = adapter.pageInfo,
                addFlag = TextCodec.decode("")
            )
        )
        // Opens the second-level page for this item from the adapter's activity.
        MulticlassWallpaperAct.start(adapter.activity, item)
    }

    private fun onCollectClick(
        holder: BaseViewHolder,
        adapter: FingerTipNatureDetail4DynamicAdapter,
        item: WallPaperBean
    ) {
        val collect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        // Allows one tap per 1000 ms on this icon. Taps at 0 ms and 600 ms toggle only once.
        if (!DebouncingUtils.isValid(collect, 1000)) {
            return
        }
        adapter.toggleCollect(item)
    }

    private fun onSetWallpaperClick(
        adapter: FingerTipNatureDetail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
    ) {
        // The set-wallpaper button forwards to the base onWallpaperClick.
        adapter.onWallpaperClick(holder, item)
    }

    private fun onChargeClick(
        adapter: FingerTipNatureDetail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        // The charge button forwards to onSetClick.
        adapter.onSetClick(holder, item)
    }

    private fun onDecorateButtonClick(
        adapter: FingerTipNatureDetail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        // The decorate button forwards to onDecorateClick.
        adapter.onDecorateClick(holder, item)
    }

    private fun onDownloadClick(
        adapter: FingerTipNatureDetail4DynamicAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
    ) {
        // The download button forwards to onApplyClick.
        adapter.onApplyClick(holder, item)
    }

    private fun onRootClick(
        holder: BaseViewHolder,
        adapter: FingerTipNatureDetail4DynamicAdapter,
        item: WallPaperBean,
    ) {
        // A tag of true means the overlay is showing, so the tap hides it. Any other tag, false or
        // unset, shows it.
        if (holder.itemView.getTag() == true) {
            adapter.hideFloat(holder)
        } else {
            adapter.showFloat(holder, item)
        }
    }

    /**
     * ================= 上下浮层展示逻辑 =================
     */
    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag is updated together with visibility so that onRootClick's toggle stays in step.
        holder.itemView.setTag(true)
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).apply { visibility = View.VISIBLE }
    }

    private fun hideFloat(holder: BaseViewHolder) {
        holder.itemView.setTag(false)
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).apply { visibility = View.GONE }
    }

    override fun onReleaseResources() {
        super.onReleaseResources()
        // Unregisters after the base release, so RefreshEvent no longer reaches this adapter.
        EventBus.getDefault().unregister(this)
    }

}
