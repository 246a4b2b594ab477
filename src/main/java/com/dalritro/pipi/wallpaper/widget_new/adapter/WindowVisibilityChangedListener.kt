package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.AbstractWidgetView

/** A widget preview's window became visible: the widget starts what it shows only while on screen (its animations) */
class WindowVisibilityChangedListener(private val widget: AbstractWidgetView) : WidgetScaleLayout.OnWindowVisibilityChangedListener {
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) widget.onShow()
    }
}
