package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AbstractWidgetView
import unnamed.TextColorHelper

/** A text colour picked in an editor: sets it on [textView]; afterEnd follows once the colour of [provider]'s text is set */
open class TextColorChangedCallback(val textView: TextView, val provider: AbstractWidgetView) : TextColorHelper.ColorApplyCallback {
    override fun applyColor(color: Int) {
        textView.setTextColor(color)
    }

    open fun afterEnd(textView: TextView, colorBean: ColorBean) {}
}

/** A background picked in an editor: afterEnd follows once [targetView] of [provider] shows it */
open class BackgroundColorChangedCallback(val targetView: ImageView, val provider: AbstractWidgetView) {
    open fun afterEnd(targetView: View, backgroundColorChoose: BackgroundColorChoose) {}
}
