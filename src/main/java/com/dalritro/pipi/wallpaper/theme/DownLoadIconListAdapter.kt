/*
 * Binds AppInfoBean rows to the icon list item layout: it loads the icon from url with Glide,
 * shows the label, and shows a yes or no check image taken from item.select. A click on
 * itemView.rootView flips select on the bean and swaps the image at once, so the bean holds the
 * selection state that later binds read back.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.TextCodec

class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    /**
     * 更新选择状态
     */
    private fun updateSelectIcon(helper: BaseViewHolder, item: AppInfoBean) {
        val imgSelect = helper.itemView.findViewById<ImageView>(R.id.imgSelect)
        val select = item.select
        // The image is taken only from the stored flag, so a recycled holder shows the current
        // item's state and not the previous one's.
        imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }

    /**
     * 切换选择状态
     */
    private fun toggleSelect(item: AppInfoBean, helper: BaseViewHolder, v: View?) {
        val select = item.select
        val imgSelect = helper.itemView.findViewById<ImageView>(R.id.imgSelect)
        // The image is picked from the old value before the flag is flipped, so it matches the new
        // state. For example, with select false the yes image is shown and then select becomes
        // true.
        imgSelect.setBackgroundResource(if (select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
        item.select = !select
    }

    override fun convert(helper: BaseViewHolder, item: AppInfoBean) {
        // Logs the url of each item as it is bound.
        Tag.log(TextCodec.decode("") + item.url)
        item.url?.also {
            Glide
                .with(context)
                .load(it)
                .into(helper.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        val tvLabel = helper.itemView.findViewById<TextView>(R.id.tvLabel)
        tvLabel.text = item.label
        // 显示选中状态
        updateSelectIcon(helper, item)
        // 打开/关闭 开关
        val rootView = helper.itemView.rootView
        // The listener is set again on every bind, so it captures the item bound now and not an
        // older one.
        rootView.setOnClickListener { v ->
            //切换选择状态
            toggleSelect(item, helper, v)
        }
    }
}
