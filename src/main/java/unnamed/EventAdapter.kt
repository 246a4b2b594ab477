package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose items report exposure events: its list and each position's item key */
interface EventAdapter {
    fun provideRecyclerView(): RecyclerView

    fun getItemKey(position: Int): String
}
