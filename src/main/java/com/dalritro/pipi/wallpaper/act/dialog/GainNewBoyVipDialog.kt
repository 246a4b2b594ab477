/*
 * Centered popup announcing a granted new-user VIP. On creation it logs an event and shows the
 * completion text from NewPeopleVipManager, or a decoded fallback when that text is null or empty.
 * It then records that the popup was shown. The confirm button and the close icon each log their
 * own event and dismiss, and each dismissal then notifies the optional Callback2.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.NewPeopleVipManager
import unnamed.TextCodec

class GainNewBoyVipDialog(var mContext: Context, var callBack: Callback2? = null) :
    BaseCenterPopupView(mContext) {

    /**
     * Converts 296 dp to pixels for the screen density, for example 888 px at density 3.
     */
    override fun getMaxWidth(): Int = ConvertUtils.dp2px(296f)

    interface Callback2 {
        fun close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), new_pop_name = TextCodec.decode("")))
        val vipCompleteDoc = NewPeopleVipManager.vipBean?.freeVipCompleteDoc
        findViewById<TextView>(R.id.tvVipName).text = if (TextUtils.isEmpty(vipCompleteDoc)) TextCodec.decode("") else vipCompleteDoc
        // Recorded as shown during creation, before the user taps anything.
        NewPeopleVipManager.markPopupShown()

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal. A null callBack simply skips the notification.
        callBack?.close()
    }
}
