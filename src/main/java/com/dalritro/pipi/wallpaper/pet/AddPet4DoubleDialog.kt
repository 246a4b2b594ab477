/*
 * Popup that lets the user pick which of two existing pets to replace with a new one (petBean).
 * onCreate stores the first two entries of PetManager.pets in pet1 and pet2, shows their previews
 * and wires the buttons. Each replace button reports an event, asks PetManager to replace its
 * slot's pet with petBean, invokes callBack with 1 and dismisses. The close button only reports
 * and dismisses, and onShow reports that the dialog was shown.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.PetManager
import unnamed.TextCodec

/**
 * 功能: 添加宠物时选择替换已有两只宠物之一的弹框
 */
class AddPet4DoubleDialog(
    context: Context, bean: PetBean, var callBack: Callback2<Int>? = null
) : BaseCenterPopupView(context) {
    /**
     * Kept for Glide image loading in loadPreviewImages.
     */
    var mContext: Context = context
    var petBean: PetBean = bean
    /**
     * pet1 and pet2 are set only in loadPreviewImages and read by the replace handlers; they stay
     * null until onCreate runs.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null

    override fun getImplLayoutId() = R.layout.dialog_add_pet_for_double

    /**
     * The width is capped at the screen width minus 64dp of margin; for example, a 1080px screen
     * at density 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        loadPreviewImages()
        setupClickListeners()
    }

    /**
     * 说明　: 加载预览图
     */
    private fun loadPreviewImages() {
        val list = PetManager.pets
        // With fewer than two pets nothing is loaded and both slots stay null, so the replace
        // buttons skip the replacement but still call back and dismiss.
        if (list.size >= 2) {
            this.pet1 = list[0].bean
            Glide.with(mContext).load(pet1?.previewImage).into(this.findViewById(R.id.imgPet1))
            this.pet2 = list[1].bean
            Glide.with(mContext).load(pet2?.previewImage).into(this.findViewById(R.id.imgPet2))
        }
    }

    /**
     * 说明　: 初始化按钮点击事件
     */
    private fun setupClickListeners() {
        // Each listener passes this dialog explicitly, so the handlers reach its state through the
        // dialog parameter.
        this.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener { onCloseClicked(this, it) }
        this.findViewById<TextView>(R.id.tvReplacePet1)
            .setOnClickListener { onReplacePet1Clicked(this, it) }
        this.findViewById<TextView>(R.id.tvReplacePet2)
            .setOnClickListener { onReplacePet2Clicked(this, it) }
    }

    /**
     * 说明　: 关闭按钮点击事件
     */
    private fun onCloseClicked(dialog: AddPet4DoubleDialog, view: View) {
        // 事件追踪
        val clickTrackEventParams = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
        )
        AnalyticsTracker.track2(TextCodec.decode(""), clickTrackEventParams)
        // 关闭弹窗
        dialog.dismiss()
    }

    /**
     * 说明　: 替换按钮1点击事件
     */
    private fun onReplacePet1Clicked(dialog: AddPet4DoubleDialog, view: View) {
        // 事件追踪
        val clickTrackEventParams = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            tenantId = dialog.pet1?.wallpaperName ?: "",
        )
        // The event carries the wallpaper name of the pet being replaced, or an empty string when
        // pet1 is null.
        AnalyticsTracker.track2(TextCodec.decode(""), clickTrackEventParams)
        // The safe call means no replacement happens when pet1 is null.
        dialog.pet1?.let { PetManager.replacePet(it, dialog.petBean) }
        // Both replace buttons report 1, so the callback value does not tell the caller which slot
        // was replaced.
        dialog.callBack?.call(1)
        dialog.dismiss()
    }

    /**
     * 说明　: 替换按钮2点击事件
     */
    private fun onReplacePet2Clicked(dialog: AddPet4DoubleDialog, view: View) {
        // 事件追踪
        val clickTrackEventParams = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            tenantId = dialog.pet2?.wallpaperName ?: "",
        )
        AnalyticsTracker.track2(TextCodec.decode(""), clickTrackEventParams)
        // Same flow as the first button, but for the second pet in the list.
        dialog.pet2?.let { PetManager.replacePet(it, dialog.petBean) }
        dialog.callBack?.call(1)
        dialog.dismiss()
    }

    override fun onShow() {
        super.onShow()
        // 事件追踪
        val clickTrackEventParams = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            action = TextCodec.decode(""),
        )
        // Reported on every show, not only on creation, so showing the same dialog again reports
        // again.
        AnalyticsTracker.track2(TextCodec.decode(""), clickTrackEventParams)
    }
}
