/*
 * Shows a centered popup after a QR code is set and records analytics events, each tagged with the
 * QR code's id. onCreate logs one event when the popup is created. It then binds the layout named
 * by getImplLayoutId. It wires the confirm and cancel buttons so that each logs its own event and
 * closes the popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * 二维码设置成功弹窗
 */
class QRCodeSetSuccessfulDialog(
    context: Context,
    private val qrCodeBeanId: String = ""
) : BaseCenterPopupView(context) {

    /**
     * super.onCreate runs first so the base popup finishes its setup before this tracking and
     * binding.
     */
    override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionName = TextCodec.decode(""),
                contentId = qrCodeBeanId,
                actionState = TextCodec.decode("")
            )
        )

        // popupImplView holds the layout from getImplLayoutId, so that layout must contain
        // btnConfirm and btnCancel for the binding to succeed.
        DialogQrCodeSetSuccessfulBinding.bind(popupImplView).apply {
            btnConfirm.setOnClickListener {
                AnalyticsTracker.track(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        actionName = TextCodec.decode(""),
                        contentId = qrCodeBeanId,
                        actionState = TextCodec.decode("")
                    )
                )
                // Tracking comes before dismiss, so the event is logged whenever the button is
                // tapped.
                dismiss()
            }

            btnCancel.setOnClickListener {
                AnalyticsTracker.track(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        actionName = TextCodec.decode(""),
                        contentId = qrCodeBeanId,
                        actionState = TextCodec.decode("")
                    )
                )
                dismiss()
            }
        }
    }

    /**
     * The base popup inflates this layout into popupImplView, which onCreate then binds to.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_set_successful
}
