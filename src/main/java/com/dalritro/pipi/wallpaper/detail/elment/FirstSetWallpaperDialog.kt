/*
 * A centered popup with two exits: the close icon only dismisses it, while the confirm text
 * dismisses it and then notifies the optional listener. withClickListener stores that listener and
 * returns the popup so setup can be chained.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {
    interface ClickListener {
        fun onClick()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_first_set_wallpaper_hint

    var clickListener: ClickListener? = null
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            // With no listener set, confirming just closes the popup.
            clickListener?.onClick()
        }

    }

    fun withClickListener(clickListener: ClickListener): FirstSetWallpaperDialog {
        this.clickListener = clickListener
        return this
    }

}
