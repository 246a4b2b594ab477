// Stand-in for BRV's DefaultDecoration (com.drake.brv), which no registry serves: a gap of a set width between
// rows (HORIZONTAL), columns (VERTICAL) or both (GRID); the edges get none.
package com.drake.brv

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration : RecyclerView.ItemDecoration() {

    var orientation: DividerOrientation = DividerOrientation.HORIZONTAL
    private var size = 0

    /** the gap, in px, or in dp when [dp] is true */
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * android.content.res.Resources.getSystem().displayMetrics.density).toInt() else width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: return
        val layoutManager = parent.layoutManager
        val spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val vertical = (layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL
        // rows and columns as seen on screen
        val line = position / spanCount
        val lastLine = (count - 1) / spanCount
        val cell = position % spanCount
        val rowGap = orientation != DividerOrientation.VERTICAL
        val columnGap = orientation != DividerOrientation.HORIZONTAL
        if (vertical) {
            if (rowGap && line < lastLine) outRect.bottom = size
            if (columnGap && spanCount > 1) {
                // share the gaps so that every column keeps the same width
                outRect.left = cell * size / spanCount
                outRect.right = size - (cell + 1) * size / spanCount
            }
        } else {
            if (columnGap && line < lastLine) outRect.right = size
            if (rowGap && spanCount > 1) {
                outRect.top = cell * size / spanCount
                outRect.bottom = size - (cell + 1) * size / spanCount
            }
        }
    }
}
