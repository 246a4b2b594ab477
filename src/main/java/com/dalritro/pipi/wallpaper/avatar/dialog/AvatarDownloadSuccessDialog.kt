/*
 * Shows a centered popup after an avatar download, logging a display event each time it is shown,
 * and its close icon and confirm button both simply dismiss it. The confirm button background is
 * chosen from the login state when the views are created.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.TextCodec

class AvatarDownloadSuccessDialog(
    context: Context, private val helper: EventHelper,
) : BaseCenterPopupView(context) {

    /**
     * The event uses helper.objectId and helper.bean's execId, with an empty id when bean is null.
     */
    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            eventName = TextCodec.decode(""),
            extras = AnalyticsTracker.buildParams(
                objectType = TextCodec.decode(""),
                event = TextCodec.decode(""),
                actionType = TextCodec.decode(""),
                objectId = helper.objectId,
                objectCustomId = helper.bean?.execId ?: "",
                content = TextCodec.decode(if (helper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener{onCloseClick()}
        findViewById<TextView>(R.id.tvConfirm).also {
            it.setOnClickListener { onConfirmClick() }
            // Logged-in users get the nature-styled background, others the plain c35 one.
            it.setBackgroundResource(if (AppConfigHelper.isLoggedIn()) R.drawable.bg_common_button_c35_nature else R.drawable.bg_common_button_c35)
        }
    }

    private fun onCloseClick() {
        dismiss()
    }

    /**
     * Confirm behaves exactly like close; no result is reported to anyone.
     */
    private fun onConfirmClick() {
        dismiss()
    }
    
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download_success
    }
}
