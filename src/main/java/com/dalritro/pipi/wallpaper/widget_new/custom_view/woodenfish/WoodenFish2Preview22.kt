/*
 * Reuses WoodenFishPreview unchanged except for the layout resource, so the 2x2 preview gets its
 * behavior from the superclass.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet

/**
 * 敲木鱼组件2小组件2x2预览
 */
class WoodenFish2Preview22 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    /**
     * Returned by a getter with no backing field, so each read yields the same preview layout id.
     */
    override val layoutRes: Int
        get() =
        com.dalritro.pipi.wallpaper.R.layout.layout_widget_woodenfish2_preview_22_1
}
