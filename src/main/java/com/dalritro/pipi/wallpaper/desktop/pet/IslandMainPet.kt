/*
 * Shows a five-column grid of pet choices inside the given view. It keeps a current index in step
 * with the adapter's highlighted row and tells one callback when the choice changes. A choice
 * comes from a tap on a grid item, reported with fromClick true, or from selectPetByCode, which
 * loads a new list and reports with fromClick false. The see-more button hides itself and a mask,
 * then stretches the host view to full width and content height. reset empties the list and sets
 * the index and highlight back to zero without calling the callback.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(
    val activity: Activity,
    val petView: View,
) {
    val adapter = IslandMainPetAdapter()
    /**
     * Starts as a no-op, so a selection made before setOnPetChangeListener does nothing extra.
     * Only one listener is kept, and each new one replaces the last.
     */
    private var listener: (position: Int, fromClick: Boolean) -> Unit = { _, _ -> }

    var currentIndex = 0
    /**
     * Null whenever the index is past the end of the list, for example after reset, where index 0
     * meets an empty list.
     */
    val currentPet: IslandPetBean?
        get() = if (currentIndex >= adapter.data.size) null else adapter.data[currentIndex]

    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler() {
        val rv = petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler)
        val layoutManager = GridLayoutManager(petView.context, 5)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position] != null) {
                currentIndex = position
                adapter.setSelectedPosition(position)
                listener.invoke(position, true)
            }
        }

        // 更多
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            val layoutParams = petView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            petView.layoutParams = layoutParams
        }
    }

    fun reset() {
        currentIndex = 0
        adapter.setList(ArrayList())
        adapter.setSelectedPosition(0)
    }

    fun selectPetByCode(list: ArrayList<IslandPetBean>, code: String) {
        // When no pet has this code, indexOfFirst gives -1 and coerceAtLeast turns it into 0, so
        // the first item is chosen. With an empty list the index is still 0 and currentPet reads
        // null.
        val idx = list.indexOfFirst { it.pet.widgetCode == code }.coerceAtLeast(0)
        adapter.setList(list)
        currentIndex = idx
        adapter.setSelectedPosition(idx)
        // The callback runs even when the code matched nothing, with index 0.
        listener.invoke(idx, false)
    }

    fun setOnPetChangeListener(listener: (Int, Boolean) -> Unit) {
        this.listener = listener
    }
}
