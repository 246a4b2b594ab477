/*
 * Binds each recommendation row to a preview image, a play icon and a label. The preview's height,
 * the label text and the overlay icons all depend on the mode string the adapter was built with.
 * For every row, convert first sizes the preview and then fills its content. Both steps read mode,
 * which is a public var, so changing it only affects rows bound afterwards. Wallpaper items load
 * their resized image and theme items load their cover image through Glide.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean

import unnamed.AppConfigHelper
import unnamed.TextCodec

class SetSuccessRecommendListAdapter(var mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(
        R.layout.item_set_success_recommend_list
    ) {
    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        updatePreviewHeight(holder, item)
        bindItemContent(holder, item)
    }

    private fun updatePreviewHeight(holder: BaseViewHolder, item: BaseBean) {
        val params = holder.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams
        // One decoded mode value selects the taller pipi_dp_347 dimension, and every other mode
        // gets pipi_dp_287, truncated to whole pixels by toInt.
        params.height =
            if (mode == TextCodec.decode("")) context.resources.getDimension(R.dimen.pipi_dp_347).toInt() else context.resources.getDimension(
                R.dimen.pipi_dp_287
            ).toInt()
    }

    private fun bindItemContent(holder: BaseViewHolder, item: BaseBean) {
        // The play icon is hidden for any VIP type and shown otherwise.
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (AppConfigHelper.isAnyVipType()) View.GONE else View.VISIBLE

        // mode is compared against four decoded strings in order, the first match picks the label,
        // and an unmatched mode falls through to the else text.
        holder.itemView.findViewById<TextView>(R.id.tvSet).text = when (mode) {
            TextCodec.decode("") -> {
                TextCodec.decode("")
            }

            TextCodec.decode("") -> {
                TextCodec.decode("")
            }

            TextCodec.decode("") -> {
                TextCodec.decode("")
            }

            TextCodec.decode("") -> {
                TextCodec.decode("")
            }

            else -> {
                TextCodec.decode("")
            }
        }

        // Only WallPaperBean and ThemeBean start an image load here; any other BaseBean subtype
        // loads nothing into the preview.
        when (item) {
            is WallPaperBean -> {
                Glide.with(context).load(item.reSizeImg)
                    .into(holder.itemView.findViewById(R.id.imgPreView))
            }

            is ThemeBean -> {
                Glide.with(context).load(item.coverImg)
                    .into(holder.itemView.findViewById(R.id.imgPreView))
            }
        }

        // Alpha and both overlays are reset on every bind because rows are recycled, so a row
        // never keeps a dimmed preview or overlay from an earlier binding.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1f
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE
        // In one mode the preview is dimmed to 60% and imgWechat is shown; in another only
        // imgTextLock is shown; every other mode keeps the reset state.
        if (mode == TextCodec.decode("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
        } else if (mode == TextCodec.decode("")) {
            holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
        }
    }
}
