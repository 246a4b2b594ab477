package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail adapter that follows the scrolling of its list */
interface DetailAdapterListener {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
