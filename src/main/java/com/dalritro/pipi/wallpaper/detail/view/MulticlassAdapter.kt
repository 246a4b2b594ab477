/*
 * Binds the multiclass wallpaper list. An item with isOccupy shows the clAdd group and loads no
 * image, while any other item hides that group and loads reSizeImg into imgCover. Each bind stores
 * the holder and bean in holderCache by layout position and wires imgClose to report the position
 * through the callback set with setCloseCallback.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import unnamed.TextCodec
import unnamed.WallPaperHolder2

class MulticlassAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    companion object {
        private fun onCloseClick(
            holder: BaseViewHolder,
            adapter: MulticlassAdapter,
            it: View
        ) {
            Tag.log(TextCodec.decode("") + holder.layoutPosition)
            // The position is read at click time, not at bind time, so it follows later moves; if
            // no callback was set the tap is only logged.
            adapter.positionCallback?.call(holder.layoutPosition)
        }
    }

    private var positionCallback: Callback2<Int>? = null

    /**
     * Keyed by layout position, so binding a position again replaces its earlier entry.
     */
    var holderCache: HashMap<Int, WallPaperHolder2> = hashMapOf()

    fun setCloseCallback(callback: Callback2<Int>) {
        this.positionCallback = callback
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Tag.log(TextCodec.decode("") + holder.layoutPosition + TextCodec.decode("") + bean.wallpaperName)

        val group = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)
        if (bean.isOccupy) {
            group.visibility = View.VISIBLE
        } else {
            group.visibility = View.GONE
            Glide.with(context)
                .load(bean.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
        // Cached after the visibility branch, whichever of the two states this bean took.
        holderCache[holder.layoutPosition] = WallPaperHolder2(holder, bean)
        holder.itemView.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                // A new listener is set on every bind, replacing the one left from the view's
                // previous item.
                onCloseClick(holder, this, it)
            }
    }
}
