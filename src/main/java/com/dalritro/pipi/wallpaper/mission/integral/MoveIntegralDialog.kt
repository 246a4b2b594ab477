/*
 * Full-screen popup that sends an analytics event as soon as it is created and closes from either
 * of two image buttons. Both buttons first record a click through trackClick. Only the exchange
 * button then hands the application context to IntegralDialogHelper.reportLog before dismissing.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import unnamed.IntegralDialogHelper
import unnamed.TextCodec

class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        // the third event parameter is left at its default here
        AnalyticsTracker.track(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")
            )
        )

        findViewById<ImageView>(R.id.exchange).setOnClickListener {
            trackClick(TextCodec.decode(""))
            IntegralDialogHelper.reportLog(mContext.applicationContext)

            dismiss()
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackClick(TextCodec.decode(""))
            dismiss()

        }
    }

    /**
     * Builds the click event with four positional arguments, with the caller's label in the third
     * slot. The creation event in onCreate leaves that slot at its default and sets action by name
     * instead.
     */
    private fun trackClick(s: String) {
        AnalyticsTracker.track(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""), "$s", TextCodec.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }
}
