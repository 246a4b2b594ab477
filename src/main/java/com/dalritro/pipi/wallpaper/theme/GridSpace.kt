package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils

/** Width in px of one cell of a grid of spanCount columns across the screen, with edgeDp at both sides and spaceDp between cells. */
fun rxGridSpace(context: Context, spanCount: Int, edgeDp: Int, spaceDp: Int): Int {
    val screenWidth = context.resources.displayMetrics.widthPixels
    val used = 2 * ConvertUtils.dp2px(edgeDp.toFloat()) + (spanCount - 1) * ConvertUtils.dp2px(spaceDp.toFloat())
    return ((screenWidth - used) / spanCount).coerceAtLeast(1)
}
