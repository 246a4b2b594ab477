/*
 * Binds each element to a list cell. The icon is loaded from a downloaded file under the material
 * directory if that file exists, and from the item's image URL otherwise. The single cell whose
 * layout position equals the stored selection gets a check mark and a dark background.
 * setSelectedPosition redraws every cell to move the mark, while updateSelectedPosition only
 * records the index and leaves drawn cells unchanged until they are next bound.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.TextCodec

class ElementAdapter :
    BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {
    /**
     * This starts at 0, so the first cell shows as selected until another index is set.
     */
    private var selectedPosition: Int = 0

    //存储素材下载的根目录
    private var materialDir: String =
        WallPaperModuleHelper.altCachePath

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    //更新下标，不刷新列表
    fun updateSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    override fun convert(helper: BaseViewHolder, item: ElementBean) {
        // The local path is the material directory, then materialNo, then a decoded suffix;
        // whether that file exists decides between disk and network loading.
        val stringBuffer = StringBuffer(materialDir).append(item.materialNo)
            .append(TextCodec.decode(""))
        val file = File(stringBuffer.toString())
        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(helper.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            Glide.with(context)
                .load(item.imgUrl)
                .into(helper.itemView.findViewById<ImageView>(R.id.elementIcon))

        }

        val layoutPosition = helper.layoutPosition
        // Both branches set the mark and the background, because a recycled cell keeps whatever
        // state its previous item left behind.
        if (selectedPosition == layoutPosition) {
            helper.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = VISIBLE

            helper.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = GONE
            helper.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }

    }

}
