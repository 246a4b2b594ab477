/*
 * Item decoration for a horizontal RecyclerView that writes margins straight into each child's
 * layout params: 20dp gaps between items and outer margins on the first and last items. Those
 * outer margins are computed once, lazily, from the screen width and each given entry's category.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

class WidgetDetailListHorizontalDecoration(
    context: Context,
    startPo: WidgetConfigEntity,
    endPo: WidgetConfigEntity,
) : RecyclerView.ItemDecoration() {
    private val spacing =
        ConvertUtils.dp2px(20f)
    private val startDistance =
        lazy { distanceOf(startPo) }
    private val endDistance =
        lazy { distanceOf(endPo) }

    // Margin that puts the first or last item in the horizontal centre of the screen
    private fun distanceOf(entry: WidgetConfigEntity): Int {
        var index = (ScreenUtils.getScreenWidth()) / 2
        // Either decoded category takes the wider card dimension; for example, with a 1080 px
        // screen and pipi_dp_305 resolving to 610 px, the margin is 540 - 305 = 235 px.
        index -= if (entry.category == TextCodec.decode("") || entry.category == TextCodec.decode("")) {
            context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
        } else {
            context
                .resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
        }
        return index
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val index = parent.getChildAdapterPosition(view)
        val params = view.layoutParams as RecyclerView.LayoutParams
        val count = parent.adapter!!.itemCount

        // With a single item, position 0 wins, so that item gets the start margin on the left and
        // the plain spacing on the right.
        if (index == 0) {
            params.setMargins(startDistance.value, 0, spacing, 0)
        } else if (index == count - 1) {
            params.setMargins(spacing, 0, endDistance.value, 0)
        } else {
            params.setMargins(spacing, 0, spacing, 0)
        }

        view.layoutParams = params
        super.getItemOffsets(outRect, view, parent, state)
    }

    var context: Context = context
}
