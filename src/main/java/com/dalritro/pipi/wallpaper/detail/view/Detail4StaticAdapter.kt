/*
 * Shows one static wallpaper per page of a detail pager. convert fills the page's image, author,
 * tags and collect views, wires the click handlers, and stores the holder with its item in the
 * shared controller's holders map under the layout position. The full image loads through Glide as
 * a bitmap and is applied only if the page still shows the same item. A tap on the root toggles
 * the bottom float panel, and the itemView's plain tag holds the shown state as a Boolean.
 * onPositionChanged looks up the stored holder to rebind its content when the pager moves.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppConfigHelper
import unnamed.DetailVideoController
import unnamed.IntegralDialogHelper
import unnamed.TextCodec
import unnamed.WallPaperHolder2

/**
 * 静态壁纸详情页适配器
 * 
 * 功能说明：
 * - 展示静态壁纸全屏图片
 * - 底部浮层：作者信息、标签、收藏、设置壁纸按钮
 * - 点击屏幕切换浮层显示状态
 * - 图片加载、收藏切换、设置壁纸
 */
class Detail4StaticAdapter(activity: AppCompatActivity,  pre: String?, videoController: DetailVideoController) : BaseDetailAdapter(
    activity,
    1,
    pre,
    R.layout.layout_wallpaper_detail_4_static,
){
    /**
     * Controller passed to the constructor. convert writes its holders map and onPositionChanged
     * reads it, both keyed by layout position.
     */
    lateinit var dataStore: DetailVideoController

    /**
     * Shows the panel first so the state tag starts as true, then fills the text views. It sets
     * the player view to zoom with no controls and makes the still image visible before its bitmap
     * arrives.
     */
    private fun bindDetail(holder: BaseViewHolder, item: WallPaperBean) {
        // 初始显示浮层
        showFloatPanel(holder, item)
        
        bindContent(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // The item is stored under the ivDetail key, apart from the plain tag that holds the panel
        // state, so a late bitmap can be matched against the current binding.
        holder.itemView.setTag(R.id.ivDetail, item)
        Glide.with(context).asBitmap().load(item.wallpaperImg
        ).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Identity check: if the view was rebound to another item before this load
                // finished, the stale bitmap is dropped rather than shown on the wrong page.
                if (holder.itemView.getTag(R.id.ivDetail) !== item) return
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)

            }

            // Nothing is cleared here, so the ImageView keeps whatever bitmap was last set.
            override fun onLoadCleared(placeholder: Drawable?) {
            }

        })
    }

    init {
        // Assigned in init so dataStore is set before any binding reads it.
        dataStore = videoController
    }

    /**
     * 显示浮层
     */
    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        // true marks the panel as shown. The root click compares the tag with == true, so a null
        // or unset tag counts as hidden.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, item)
    }

    /**
     * 隐藏浮层
     */
    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * 绑定VIP标签
     */
    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        // Only vipFeatures equal to 1 shows the tag, and any other value hides it. In IAA mode the
        // text becomes a decoded prefix plus the current product's showAmount. With no current
        // product, the text keeps its earlier value.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (AppConfigHelper.isIaaMode()) {
                val product: VipProductBean? = PayManager.getCurrentProduct()
                if (product != null) {
                    val tag = "${TextCodec.decode("")}${product.showAmount}"
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = tag
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    /**
     * 绑定内容信息
     */
    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        loadImage(
            context,
            holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor),
            item.author?.headUrl
        )

        // The icon follows collectStatus, and the count below is shown in compact form.
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), item.collectStatus)

        // 设置收藏数量
        setCompactCount(holder.itemView.findViewById(R.id.tvCollect), item.collectNum)

        // 设置设计者名称
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = "${TextCodec.decode("") }${item.designer}"

        // 标签初始化
        val rcvDetailTag = holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag)
        bindTags(rcvDetailTag, item.tags)

        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    /**
     * 绑定所有点击事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // 作者头像点击
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // Returns early when there is no author, so the !! on the next line only runs after a
            // non-null check.
            if (item.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, item.author!!)
        }

        // 设置壁纸按钮点击
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // DebouncingUtils.isValid rejects a second click on the same view within 1000 ms, so a
            // double tap does not run the action twice.
            if (!DebouncingUtils.isValid(it, 1000L)) return@setOnClickListener
            onWallpaperClick(holder, item)
        }

        // 下载按钮点击
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000L)) return@setOnClickListener
            onApplyClick(holder, item)
        }

        // 分享按钮点击
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            reportCollectClick(holder, item)
        }

        // 根容器点击 - 切换浮层显示状态
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Shown leads to hide and anything else leads to show. Showing also rebinds the VIP
            // tag, so its price text reflects the current product.
            val isShow = holder.itemView.tag == true
            if (isShow) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }
        }

        // 底部面板收藏按钮点击
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) return@setOnClickListener
            toggleCollect(item)
        }
    }

    /**
     * 绑定积分入口
     */
    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        IntegralDialogHelper.bindView(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    /**
     * Rebinds only content (author, collect state, tags, name), not the image or the listeners. A
     * position with no stored holder makes !! throw, the catch absorbs it, and the page is left
     * unchanged.
     */
    override fun onPositionChanged(position: Int) {
        try {
            val holder = dataStore.holders[position]!!
            bindContent(holder.holder, holder.wallPaper)
        } catch (e: Exception) {

        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        // 绑定详情内容
        bindDetail(holder, item)
        // 绑定所有点击事件
        bindClickListeners(holder, item)
        // 绑定积分入口
        bindIntegralEntrance(holder)
        // put replaces any earlier entry at the same position, so the map keeps the latest holder
        // bound there.
        dataStore.holders.put(holder.layoutPosition, WallPaperHolder2(holder, item))


    }


}
