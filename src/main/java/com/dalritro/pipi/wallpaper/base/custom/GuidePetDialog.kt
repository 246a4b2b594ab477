/*
 * Shows a full-screen guide popup that points the user to the pet screen and reports its
 * appearance and taps through AnalyticsTracker. A tap on the root only logs an event and dismisses
 * it. A tap on the pet image logs an event, opens PetAct and clears showAd4GuideDismiss before
 * dismissing. onDismiss notifies the optional callback only while that flag is still true, so
 * opening the pet screen suppresses the close callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct

import unnamed.AnalyticsTracker
import unnamed.TextCodec

class GuidePetDialog(
    context: Context,
    var callback: GuidePetDialog.Callback2? = null
) : BaseFullScreenPopupView(context) {

    var mContext = context
    /**
     * Stays true unless the pet image is tapped, and is read only in onDismiss.
     */
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    override fun onCreate() {
        super.onCreate()
        // Closing from here leaves showAd4GuideDismiss true, so the callback's close() fires.
        rootView.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                                TextCodec.decode(""), TextCodec.decode(""),
                                TextCodec.decode(""), TextCodec.decode("")
                            ))
            dismiss()
        }

        val imgHomePet = findViewById<ImageView>(R.id.imgHomePet)
        imgHomePet.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                                TextCodec.decode(""), TextCodec.decode(""),
                                TextCodec.decode(""), TextCodec.decode("")
                            ))
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // Cleared before dismiss() so that when onDismiss runs it skips callback.close().
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")
        ))
    }

    override fun onDismiss() {
        super.onDismiss()
        // A null callback means there is nothing to notify.
        if (showAd4GuideDismiss){
            callback?.close()
        }
    }

    interface Callback2 {

        fun close()

    }

}
