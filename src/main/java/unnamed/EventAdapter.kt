package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose items report exposure events: its list and each position's item key (what ListDataEventHelper follows) */
interface EventAdapter : RecyclerProvider {
    fun provideRecyclerView(): RecyclerView

    fun getItemKey(position: Int): String

    override fun recyclerView(): RecyclerView? = provideRecyclerView()

    override fun itemIdAt(index: Int): String = getItemKey(index)
}
