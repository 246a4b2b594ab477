/*
 * Binds each VIP product row: name, price and an optional daily price, while the row at
 * selectedIndex gets the selected background and, when it has one, its tag text.
 */
package com.lemon.nmbz.nature

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.databinding.LemonItemVipListNatureBinding
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** The product list of the lemon VIP page: name, price, the daily price line; the selected item shows its tag. */
class CuteVipProductAdapter : BaseVipProductAdapter(com.lemon.nmbz.R.layout.lemon_item_vip_list_nature) {

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        val binding = LemonItemVipListNatureBinding.bind(holder.itemView)
        // Prefixing an empty string turns a null field into the text null rather than failing.
        binding.timeText.text = "" + item.showGoodsName
        binding.priceText.text = "" + item.showAmount
        // The daily-price line is hidden when its text is null or empty.
        binding.discountDes.visibility = if (TextUtils.isEmpty(item.showDayAmountStr)) View.GONE else View.VISIBLE
        binding.discountDes.text = "" + item.showDayAmountStr
        // layoutPosition is compared with selectedIndex, so at most one row is selected.
        val selected = selectedIndex == holder.layoutPosition
        binding.tagView.visibility = if (selected && !TextUtils.isEmpty(item.showDoc)) View.VISIBLE else View.GONE
        binding.tagView.text = item.showDoc ?: ""
        binding.container.setBackgroundResource(
            if (selected) R.drawable.bg_item_vip_product_select_nature else R.drawable.bg_item_vip_product_unselect_nature
        )
    }
}
