/*
 * Centres the first and last items of a horizontal RecyclerView by giving the first a left margin
 * and the last a right margin, each equal to half the parent width minus half the item width.
 * getItemOffsets reads the position and item count, then posts applyItemMargins to run later on
 * the view. applyItemMargins gets the margin from getOffset, which computes it through
 * calculateOffset only while the stored offset is zero or less and reuses it afterwards.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.TextCodec

class HorizontalDecoration : RecyclerView.ItemDecoration() {

    /**
     * Stored margin in pixels shared by all items; zero or below means getOffset computes it
     * again.
     */
    private var offset = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        Tag.TAG.log(TextCodec.decode("") + adapterPosition + TextCodec.decode("") + parent.childCount)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // Needs an attached adapter; the !! throws when there is none.
        val itemCount = parent.adapter!!.itemCount
        // Posting defers the margin work until the view has a laid-out width, which
        // calculateOffset reads; position and count are the values captured at this call.
        view.post { applyItemMargins(parent, view, adapterPosition, layoutParams, itemCount, outRect, state) }
    }

    private fun applyItemMargins(
        parent: RecyclerView,
        view: View,
        adapterPosition: Int,
        layoutParams: RecyclerView.LayoutParams,
        totalCount: Int,
        outRect: Rect,
        state: RecyclerView.State
    ) {
        val offsetCalculated = getOffset(parent, view)
        offset = offsetCalculated

        // Example: parent width 1080 and item width 600 give 540 - 300 = 240 px of left margin on
        // item 0.
        if (adapterPosition == 0) {
            layoutParams.setMargins(offsetCalculated, 0, 0, 0)
        } else if (adapterPosition == totalCount - 1) {
            layoutParams.setMargins(0, 0, offsetCalculated, 0)
        } else {
            // Middle items are reset to zero so a recycled view that was once first or last loses
            // its old margin.
            layoutParams.setMargins(0, 0, 0, 0)
        }

        view.layoutParams = layoutParams
        super.getItemOffsets(outRect, view, parent, state)
    }

    private fun getOffset(parent: RecyclerView, view: View): Int {
        if (offset <= 0) {
            offset = calculateOffset(parent, view)
        }
        return offset
    }

    fun calculateOffset(recyclerView: RecyclerView, view: View): Int {
        // Uses measuredWidth when the RecyclerView has not been laid out yet.
        val screenWidth = if (recyclerView.width != 0) {
            recyclerView.width
        } else {
            recyclerView.measuredWidth
        }

        val viewWidth = view.measuredWidth
        val itemWidth = view.width
        val offset = screenWidth / 2 - itemWidth / 2

        return offset
    }

}
