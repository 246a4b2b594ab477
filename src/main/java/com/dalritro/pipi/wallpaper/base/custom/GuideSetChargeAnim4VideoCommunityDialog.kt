/*
 * Shows a full-screen guide that plays a finger animation over a charge icon and closes on a tap
 * or after a timeout. Tapping the charge icon reports onConfirm to the optional callback before
 * dismissing, while tapping elsewhere on the root only dismisses. A delayed task posted on the
 * finger view dismisses the popup 3000 ms after onCreate if it is still showing.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog(
    context: Context,
    var callback: Callback2? = null
) : BaseFullScreenPopupView(context) {

    var mContext = context

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.visibility = View.VISIBLE
        val animationPipi = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        val imgChargeGuideFinger = findViewById<ImageView>(R.id.imgChargeGuideFinger)
        imgChargeGuideFinger.startAnimation(animationPipi)
        rootView.setOnClickListener {
            dismiss()
        }

        rootView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // onConfirm runs before dismiss, so the caller acts while the popup is still open.
            callback?.onConfirm()
            dismiss()
        }

        findViewById<ImageView>(R.id.imgChargeGuideFinger)?.postDelayed({
            // isShow keeps the timer from dismissing a popup already closed by a tap within the
            // 3000 ms.
            if (isShow) {
                dismiss()
            }
        }, 3000)
    }

    interface Callback2 {
        fun onStep(step: Int)
        fun onConfirm()
    }

}
