package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdapterExtension
import unnamed.ImageLoader2
import unnamed.TextCodec

class MagicHeadAdapter :
    BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list), AdapterExtension {
    private var cacheDir: String = WallPaperModuleHelper.cacheDirPath

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        val stringBuffer = StringBuffer(cacheDir).append(item.id).append(TextCodec.decode(""))
        val file = File(stringBuffer.toString())
        if (file.exists()) {
            ImageLoader2.with(context).load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            ImageLoader2.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }

        if (item.vipFeatures == 1) {
            ImageLoader2.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            ImageLoader2.with(context).load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }



    }
}
