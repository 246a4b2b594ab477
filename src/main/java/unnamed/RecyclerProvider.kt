package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list screen that ListDataEventHelper follows: its RecyclerView and the id of the item at a position. */
interface RecyclerProvider {
    fun recyclerView(): RecyclerView?
    fun itemIdAt(index: Int): String
}
