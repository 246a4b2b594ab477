/*
 * Shows a centered result popup after a wallpaper is applied, with its wording, logo and analytics
 * chosen by whether type is success. onCreate builds detailText, colours part of it and wires the
 * two buttons. Both buttons dismiss the popup before they notify the optional SetUpCallback:
 * confirm calls onConfirm and close calls close. The message passed in is used only as the
 * errorMessage of the analytics events.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * description:壁纸设置结果弹窗
 */
class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: SetUpCallback?,
    private val message: String = ""
) : BaseCenterPopupView(activity) {

    /**
     * Starts from a decoded base string, and onCreate appends exactly one more decoded piece
     * depending on the outcome.
     */
    private var detailText = TextCodec.decode("")

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_make_setup

    override fun onCreate() {
        super.onCreate()
        // Only the success case records an analytics event when the popup opens; the failure path
        // records nothing here.
        if (type == SetUpDialogType.success) {
            detailText += TextCodec.decode("")
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    source = TextCodec.decode(""),
                    business = TextCodec.decode(""),
                    action = TextCodec.decode(""),
                    errorMessage = message
                )
            )
        } else {
            detailText += TextCodec.decode("")
            // On failure the logo from the layout is replaced with the failure image, while
            // success keeps the layout's logo as it is.
            val setupLogo = findViewById<ImageView>(R.id.makeDialogSetupLogo)
            setupLogo.setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        val spannableStringBuilder = SpannableStringBuilder(detailText)
        // Colours the characters at indices 2 to 11, because the end index 12 is exclusive, so
        // detailText must be at least 12 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor(TextCodec.decode(""))), 2, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        findViewById<TextView>(R.id.makeDialogSetupDetails).text = spannableStringBuilder

        // Confirm dismisses first, then notifies the callback, and logs a second analytics event
        // only for the success type.
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
            if (type == SetUpDialogType.success) {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        source = TextCodec.decode(""),
                        business = TextCodec.decode(""),
                        type = TextCodec.decode(""),
                        action = TextCodec.decode(""),
                        errorMessage = message
                    )
                )
            }
        }


        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    interface SetUpCallback {

        //确定
        fun onConfirm()

        //关闭
        fun close()
    }
}
