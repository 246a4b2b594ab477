/*
 * A bottom popup that asks whether to upload a QR-code wallpaper. It records an analytics event
 * when it opens and another on each button press, and every event carries the bean's id. The
 * static show wraps a new instance in a DialogFactory builder and displays it. onCreate then binds
 * the layout named by getImplLayoutId and wires the upload and cancel buttons.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.AnalyticsTracker
import unnamed.DialogFactory
import unnamed.TextCodec

class QRCodeWpUploadDialog(
    context: Context,
    private val qrCodeBean: QRCodeWpBean,
    private val onClickUpload: () -> Unit
) : BaseBottomPopupView(context) {

    companion object {
        /**
         * Callers get the dialog built and shown in one call and never hold a reference to it.
         */
        fun show(context: Context, qrCodeBean: QRCodeWpBean, onClickUpload: () -> Unit) {
            DialogFactory.DialogBuilder(context).setDialog(
                QRCodeWpUploadDialog(
                    context,
                    qrCodeBean,
                    onClickUpload
                )
            ).show()
        }
    }

    override fun onCreate() {
        // Logged once per creation, before either button is wired, so it fires even if the user
        // never taps anything.
        trackClick("", TextCodec.decode(""))
        DialogQrCodeWpUploadBinding.bind(popupImplView).apply {
            uploadButton.setOnClickListener {
                trackClick(TextCodec.decode(""), TextCodec.decode(""))
                // The upload callback goes to dismissWith rather than being called here, so it is
                // tied to closing the popup.
                dismissWith { onClickUpload() }
            }
            cancelButton.setOnClickListener {
                trackClick(TextCodec.decode(""), TextCodec.decode(""))
                // Cancel only closes the popup, and onClickUpload is not invoked on this path.
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_wp_upload

    /**
     * Shared by the open event and both click events. Only action and label vary per call, and the
     * wallpaper id is converted to a string for the params.
     */
    private fun trackClick(action: String, label: String) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                type = TextCodec.decode(""),
                subType = TextCodec.decode(""),
                action = action,
                label = label,
                wpId = qrCodeBean.id.toString()
            )
        )
    }
}
