/*
 * RecyclerView adapter that draws each available pet with its name, its preview image and two
 * in-use markers. Both markers are shown only when PetManager.pets already holds a pet with the
 * same id. Tapping the cancel marker records an event and passes the pet to PetManager.updatePet.
 * It then hides both markers on that row at once, without waiting for a rebind.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_my_pet_list.view.*
import unnamed.AnalyticsTracker
import unnamed.PetManager
import unnamed.TextCodec

/*
 可用的宠物列表适配器*/
class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {

  // 当前宠物是否已选
  private fun isPetInUse(bean: PetBean): Boolean {
    // Matches by id, so a separate PetBean instance for the same pet still counts as in use, and
    // an empty pet list gives false.
    return PetManager.pets.any { it.bean.id == bean.id }
  }

  // 卸载宠物
  private fun onUsePetClick(bean: PetBean, helper: BaseViewHolder, view: View) {
    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), bean.wallpaperName.toString()))
    PetManager.updatePet(bean)
    helper.itemView.tvUseIng.visibility = View.GONE
    helper.itemView.tvCancelOpenPet.visibility = View.GONE
  }

  override fun convert(helper: BaseViewHolder, item: PetBean) {
    // A null name is shown as empty text.
    helper.itemView.tvName.setText(item?.wallpaperName ?: "")
    Glide.with(context).load(item.previewImage).into(helper.itemView.imgPreView)
    // This line and the next test the same condition, so the two markers are always shown or
    // hidden together.
    helper.itemView.tvCancelOpenPet.visibility = if (isPetInUse(item)) View.VISIBLE else View.GONE
    helper.itemView.tvUseIng.visibility = if (!isPetInUse(item)) View.GONE else View.VISIBLE
    // The listener is set again on every bind, so a recycled holder always acts on the item
    // currently bound to it.
    helper.itemView.tvCancelOpenPet.setOnClickListener { onUsePetClick(item, helper, it) }
  }
}
