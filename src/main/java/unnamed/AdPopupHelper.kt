/*
 * Shows a force-displayed ad for a tag through AdSlot2 and pairs it with an AdContainerDialog. The
 * dialog pops up when the slot reports pause, with no animation, non-cancelable and not dismissed
 * by an outside touch. It is dismissed when the slot reports create or start.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.ad.AdContainerDialog
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/**
 * 广告弹窗
 */
object AdPopupHelper {
    private fun showPopup(activity: Activity, dialog: AdContainerDialog) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(dialog)
            .show()
    }

    fun loadAd(activity: Activity, tag: AdTag) {
        val dialog = AdContainerDialog(activity)
        AdSlot2.Builder(tag)
            .setForceShow()
            .setListener(object : LifecycleAdapter() {
                override fun onCreate(owner: AdSlot2) {
                    super.onCreate(owner)
                    dialog.dismiss()
                }

                override fun onStart(owner: AdSlot2) {
                    super.onStart(owner)
                    dialog.dismiss()
                }

                override fun onPause(owner: AdSlot2) {
                    super.onPause(owner)
                    // The dialog is given the paused slot as its listener before it is shown.
                    dialog.setListener(owner)
                    showPopup(activity, dialog)
                }
            })
            .build()
            .show(activity)
    }

}
