/*
 * Centered popup about a permission with a confirm button and a close button. Each button
 * dismisses the popup and then notifies the optional callback. The reject type also swaps the
 * details text for a decoded string with part of it recoloured.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.TextCodec

class MakePermissionDialog(
        val activity: Activity,
        val dialogType: PermissionDialogType,
        val callback: PermissionCallback?) :
        BaseCenterPopupView(activity) {

    /**
     * Confirm and close are reported separately, so the caller can tell accepting from dismissing.
     */
    interface PermissionCallback {
        fun onConfirm()
        fun close()
    }

    override fun onCreate() {
        super.onCreate()

        // Other dialog types keep the details text from the layout.
        if (dialogType == PermissionDialogType.reject) {
            val str = TextCodec.decode("")
            val span = SpannableStringBuilder(str)
            // Colours the characters at indices 2 to 4, since the end index is exclusive. The
            // decoded text must be at least five characters long, or setSpan throws.
            span.setSpan(ForegroundColorSpan(Color.parseColor(TextCodec.decode(""))), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            findViewById<TextView>(R.id.makePermissionDetails).text = span
        }

        // If callback is null, either button only dismisses the popup.
        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener { v ->
            dismiss()
            callback?.onConfirm()
        }
        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener { v ->
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_permission
    }
}
