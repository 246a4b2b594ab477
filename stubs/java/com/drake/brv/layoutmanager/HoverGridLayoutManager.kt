// Stand-in for BRV's HoverGridLayoutManager (com.drake.brv.layoutmanager), which no registry serves: the grid
// layout manager that BRV's grid() sets (items are laid out as by GridLayoutManager; nothing hovers here).
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

open class HoverGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
