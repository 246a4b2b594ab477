/*
 * Centered popup explaining why area location is needed. Closing it reports 0 to the callback,
 * tapping open reports 1, and both dismiss the popup after the callback returns, so the caller
 * decides what to do next.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2

@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context,
    private val callback: Callback2<Int>
) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            callback.call(1)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }
}
