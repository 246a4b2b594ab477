/*
 * Multi-type list adapter for landing items: type 0 is a plain wallpaper card, and types 1 and 2
 * are the same card plus an ad slot. convert picks the binder from item.type. Ad rows first bind
 * the card, then clear the ad container and show an ad whose tag depends on the type. Card binding
 * prefers a locally cached preview file under the cache root and falls back to the remote preview
 * image.
 */
package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdSlot2
import unnamed.DebugInfoBinder
import unnamed.TextCodec
import unnamed.WidgetFactoryRegistry

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(null), LoadMoreModule {

    /**
     * Resolved lazily when the first ad row is bound, so it holds whichever activity was on top at
     * that moment.
     */
    private val activity: Activity by lazy { com.blankj.utilcode.util.ActivityUtils.getTopActivity() }

    private var imgs: String = WallPaperModuleHelper.cacheRootPath

    init {
        // Types 1 and 2 share one layout and differ only in the ad tag chosen in bindAdItem.
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    override fun convert(helper: BaseViewHolder, item: LandingBean) {
        // An item type other than 0, 1 or 2 matches no branch, so convert binds nothing for that
        // row.
        when (item.type) {
            0 -> bindLandingItem(helper, item)

            1 -> bindAdItem(1, helper, item)

            2 -> bindAdItem(2, helper, item)
        }
    }

    /** 绑定普通 landing 条目（动画特效 + 背景色 + 预览图 + VIP 标签 + debug 信息） */
    private fun bindLandingItem(holder: BaseViewHolder, item: LandingBean) {
        val view: LottieAnimationView = holder.itemView.findViewById(R.id.lottieAnimView)
        ListShowEffectHelper.showEffect(view, item)
        // Uses the row position, so the background colours repeat every four rows.
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage).setBackgroundColor(pickBackgroundColor(holder.layoutPosition))

        // The cache path is the root, then the item id, then an extra segment when item.make is
        // true, then a fixed suffix.
        val sb = StringBuffer(imgs)
        sb.append(item.id)
        if (item.make) {
            sb.append(TextCodec.decode(""))
        }
        sb.append(TextCodec.decode(""))
        val imgFile = File(sb.toString())
        // The local file is used when present; otherwise the remote preview URL is loaded.
        if (imgFile.exists()) {
            Glide.with(context).load(imgFile).into(holder.itemView.findViewById(R.id.landingPreviewImage))
        } else {
            Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById(R.id.landingPreviewImage))
        }
        // Only a vipFeatures value of 1 shows the VIP tag, and every other value shows the default
        // label.
        if (item.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2).into(holder.itemView.findViewById(R.id.landingTypeLabel))
        } else {
            Glide.with(context).load(R.mipmap.bg_landing).into(holder.itemView.findViewById(R.id.landingTypeLabel))
        }
        val debugRoot: LinearLayout = holder.itemView.findViewById(R.id.llDebugRoot)
        DebugInfoBinder.bindDebugInfo(debugRoot, item)
    }

    /** 绑定广告条目 */
    private fun bindAdItem(adType: Int, helper: BaseViewHolder, item: LandingBean) {
        bindLandingItem(helper, item)
        // Rows are recycled, so views from a previous ad are removed before the new ad is
        // attached.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        var type: AdTag? = null
        if (adType == 1) {
            type = AdTag.AD_33027
        } else if (adType == 2) {
            type = AdTag.AD_33020
        }

        if (type != null) {
            // The row position is passed as the ad's extra.
            val extent = AdSlot2.Builder(type).setExtra(helper.layoutPosition)
            val ad = extent.setAdView(WidgetFactoryRegistry.createDefaultHost(helper.itemView.findViewById(R.id.flAd))).setShowOnLoad().build()
            ad.show(activity)
        }
    }

    /**
     * 背景色池（4 种轮询）
     * [index] 当前列表位置
     */
    private fun pickBackgroundColor(index: Int): Int {
        // For example, position 6 gives 6 % 4 = 2, which picks the third colour. Kotlin's % keeps
        // the sign, so a position of -1 gives -1, matches no case and reaches the final return.
        when (index % 4) {
            0 -> return Color.parseColor(TextCodec.decode(""))
            1 -> return Color.parseColor(TextCodec.decode(""))
            2 -> return Color.parseColor(TextCodec.decode(""))
            3 -> return Color.parseColor(TextCodec.decode(""))
            else -> {}
        }
        return Color.parseColor(TextCodec.decode(""))
    }

}
