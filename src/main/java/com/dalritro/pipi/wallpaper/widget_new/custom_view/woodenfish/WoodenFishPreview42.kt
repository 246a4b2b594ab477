/*
 * Preview view for the 4×2 wooden fish widget, which reuses all behaviour of WoodenFishPreview and
 * only supplies its own layout resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

/**
 * 木鱼预览, 4*2
 */
class WoodenFishPreview42 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {
    override val layoutRes: Int
        get() = R.layout.layout_widget_woodenfish_preview_42_1
}
