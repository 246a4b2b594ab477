/*
 * Binds magic items to list cells and mixes in the adapter library's load-more support. Each cell
 * shows a cached preview file when one exists under the cache directory, and the item's remote
 * preview image otherwise. The corner label is chosen from the item's VIP flag.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.TextCodec

class MagicHeadAdapter :
    BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {
    private var cacheDir: String = WallPaperModuleHelper.cacheDirPath

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // The cache path is cacheDir, then the item id, then a decoded suffix; if no file exists
        // at that path, the preview URL is loaded instead.
        val stringBuffer = StringBuffer(cacheDir).append(item.id).append(TextCodec.decode(""))
        val file = File(stringBuffer.toString())
        if (file.exists()) {
            Glide.with(context).load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            Glide.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }

        // Only a vipFeatures value of exactly 1 gets the VIP tag; any other value, 0 included,
        // gets the plain magic label.
        if (item.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context).load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }



    }
}
