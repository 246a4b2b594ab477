/*
 * Centered popup that offers to show petBean through PetManager, to replace the pet already on
 * screen with it, or to close. onCreate stores the single current pet in pet1 and then wires the
 * three click handlers. Add and replace both report 1 through the optional callback and then
 * dismiss the popup. Close only records an analytics event and dismisses.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_add_pet_for_single.view.*
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.PetManager
import unnamed.TextCodec

/*桌面超过1个宠物弹窗*/
class AddPet4SingleDialog(var mContext: Context, var petBean: PetBean, var callBack: Callback2<Int>? = null) : BaseCenterPopupView(mContext) {
  /**
   * Set by loadSelectedPet only when PetManager.pets has exactly one entry, so with zero or two
   * pets it stays null.
   */
  var pet1: PetBean? = null

  private fun bindClicks() {
    imgClose.setOnClickListener { onCloseClick(it) }
    clAddPet.setOnClickListener { onAddPetClick(it) }
    clReplacePet.setOnClickListener { onReplacePetClick(it) }
  }

  // 点击添加宠物
  private fun onAddPetClick(v: View) {
    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
    PetManager.showPet(petBean)
    callBack?.call(1)
    dismiss()
  }

  // 点击替换
  private fun onReplacePetClick(v: View) {
    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
    // When pet1 is null, no replacement happens, but the callback still fires with 1 and the
    // dialog still closes.
    pet1?.let { PetManager.replacePet(it, petBean) }

    callBack?.call(1)
    dismiss()
  }

  // 点击关闭
  private fun onCloseClick(v: View) {
    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
    dismiss()
  }

  // 加载宠物数据
  private fun loadSelectedPet() {
    var petList = PetManager.pets
    if (petList.size == 1) {
      pet1 = petList[0].bean
    }
  }
  override fun getMaxWidth(): Int {
    // Leaves a 32dp margin on each side: on a 1080px-wide screen at density 3 this gives 1080 -
    // 192 = 888px.
    return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
  }

  override fun onCreate() {
    super.onCreate()
    loadSelectedPet()
    bindClicks()
  }

  override fun onShow() {
    super.onShow()
    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")))
  }

  override fun getImplLayoutId(): Int {
    return  R.layout.dialog_add_pet_for_single
  }
}
