/*
 * Binds MagicBean items into a multi-type list. Type 0 is a plain preview, and types 1 and 2 show
 * the same preview plus an ad in flAd. Each preview gets a background color that cycles by
 * position, then loads a cached local image if one exists for the item id, or the remote preview
 * otherwise, and finally sets a VIP or standard label. Load-more support comes from
 * LoadMoreModule.
 */
package com.dalritro.pipi.wallpaper.magic

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdSlot2
import unnamed.TextCodec
import unnamed.WidgetFactoryRegistry

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(),
    LoadMoreModule {
    private val cacheDir = WallPaperModuleHelper.cacheDirPath
    /**
     * This is resolved on first access and then kept, so every ad is shown against whichever
     * activity was on top when the first ad item was bound.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    init {
        // Types 1 and 2 share one layout and differ only in the ad tag.
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    override fun convert(helper: BaseViewHolder, item: MagicBean) {
        // An item whose type is not 0, 1 or 2 binds nothing.
        when (item.type) {
            0 -> {
                bindPreview(helper, item)
            }

            1 -> {
                bindAdItem(1, helper, item)
            }

            2 -> {
                bindAdItem(2, helper, item)
            }
        }
    }

    private fun bindAdItem(adType: Int, helper: BaseViewHolder, item: MagicBean) {
        bindPreview(helper, item)

        // Clears any ad view left in a recycled holder before a new one is added.
        helper.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Type 1 maps to AD_33026 and type 2 to AD_33019; any other value gives null, and then no
        // ad is requested.
        val adTag = when (adType) {
            1 -> AdTag.AD_33026
            2 -> AdTag.AD_33019
            else -> null
        }
        adTag?.let {
            // The holder position is passed as the extra, and the slot is set to show as soon as
            // it loads into a host built around flAd.
            val adSlot = AdSlot2.Builder(adTag)
                .setExtra(helper.layoutPosition)
                .setAdView(WidgetFactoryRegistry.createDefaultHost(helper.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .setShowOnLoad()
                .build()

            adSlot.show(activity)
        }
    }

    private fun bindPreview(helper: BaseViewHolder, item: MagicBean) {
        val effectView = helper.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView)
        ListShowEffectHelper.showEffect(effectView, item)
        helper.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(pickBackgroundColor(helper.layoutPosition))
        // The path is a plain concatenation of cacheDir, the item id and a decoded suffix, so
        // cacheDir must already end with a separator; for id 42, the path is cacheDir followed by
        // 42 and then the suffix.
        val sb = StringBuffer(cacheDir).append(item.id).append(TextCodec.decode(""));
        val cacheFile = File(sb.toString());
        // When the file is present, the local copy is used in place of the network preview.
        if (cacheFile.exists()){
            Glide.with(context).load(cacheFile)
                .into(helper.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        }else{
            Glide.with(context).load(item.previewImage)
                .into(helper.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        }
        // vipFeatures equal to 1 gets the VIP tag; any other value, 0 included, gets the standard
        // label.
        if (item.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context).load(R.mipmap.bg_magic)
                .into(helper.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }

    private fun pickBackgroundColor(postion: Int): Int {
        // Colors repeat every four rows: position 5 gives 5 % 4 = 1, the second color. A position
        // of -1 gives -1 % 4 = -1 in Kotlin, so it falls through to the else color.
        return when (postion % 4) {
            0 -> Color.parseColor(TextCodec.decode(""))
            1 -> Color.parseColor(TextCodec.decode(""))
            2 -> Color.parseColor(TextCodec.decode(""))
            3 -> Color.parseColor(TextCodec.decode(""))
            else -> Color.parseColor(TextCodec.decode(""))
        }
    }

}
