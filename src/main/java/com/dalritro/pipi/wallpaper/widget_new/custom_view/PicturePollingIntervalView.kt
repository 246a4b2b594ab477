/*
 * Shows the chosen picture polling interval as text and lets the user change it in a dialog.
 * setInterval keeps a reference to the caller's config object and shows the name of the matching
 * option. A tap opens the picker, and the chosen time is written into that same config object. The
 * label is then refreshed and the listener is told. Call setInterval before any tap, since
 * otherwise a selection only changes the label and fires the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.DialogFactory

class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface OnIntervalSelectedListener {
        fun onIntervalChanged()
    }

    private var interval: EditConfig.PicturePollingInterval? = null

    var listener: OnIntervalSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener { _ ->
            val activity: Activity = context as? Activity ?: return@setOnClickListener
            DialogFactory.Builder(activity)
                .hasShadowBackground(false)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    PicturePollingIntervalDialog(context) {
                        interval?.interval = it.time
                        findViewById<TextView>(R.id.tvInterval)?.text = it.enumName
                        listener?.onIntervalChanged()
                    }
                ).show()
        }
    }

    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        var pollingIntervalEnum: PicturePollingIntervalDialog.PollingIntervalEnum? = null
        // Takes the first option whose time equals the stored value; if no option matches, the
        // label is set to an empty string.
        for (item in PicturePollingIntervalDialog.PollingIntervalEnum.values()) {
            if (item.time == interval.interval) {
                pollingIntervalEnum = item
                break
            }
        }
        findViewById<TextView>(R.id.tvInterval)?.text = pollingIntervalEnum?.enumName.orEmpty()
    }

}
