/*
 * Shows every WoodenFishSound name in a horizontal list and keeps one item highlighted as the
 * selection. A click moves the highlight, writes the chosen name into the
 * EditConfig.WoodenFishSound object last passed to setSelectedSound, and reports the name to
 * listener. The list follows the order of WoodenFishSound.values(), which is also the order
 * setSelectedSound searches, so a found index equals the adapter position.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishSoundListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    
    private var selectedSound: EditConfig.WoodenFishSound? = null

    // 按 id 缓存查找到的子 View
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val soundAdapter = SoundItemAdapter()
    
    /**
     * viewCache and soundAdapter must stay declared above this block, because property
     * initializers and init run in source order and both are used here.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        (findCachedView(R.id.recyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.recyclerView) as RecyclerView).adapter = soundAdapter
        
        soundAdapter.setList(ArrayList(WoodenFishSound.values().map { it.soundName }))
        
        soundAdapter.setOnItemClickListener(this::onSoundItemClick)
    }
    


    private fun onSoundItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        soundAdapter.setSelectedPosition(position)
        val selectedSoundName = soundAdapter.data[position]
        // Until setSelectedSound has been called, no object is updated, but the listener is still
        // told.
        selectedSound?.soundName = selectedSoundName
        listener?.onSoundSelected(selectedSoundName)

    }

    // 公开方法，用于设置选中的声音
    fun setSelectedSound(sound: EditConfig.WoodenFishSound) {
        val index = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        // A name not found among the values leaves the highlight where it was, yet the object is
        // still stored for later clicks.
        if (index >= 0) {
            soundAdapter.setSelectedPosition(index)
        }
        selectedSound = sound
    }
    
    interface OnSoundSelectedListener {
        fun onSoundSelected(soundName: String)
    }
    
    var listener: OnSoundSelectedListener? = null
    
    inner class SoundItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound, null) {
        /**
         * Starts at 0, so the first sound shows as selected until a click or setSelectedSound
         * moves it.
         */
        private var selectedPosition = 0
        override fun convert(
            helper: BaseViewHolder,
            item: String
        ) {
            val ivIcon = helper.getView<ImageView>(com.lemon.nmbz.R.id.ivIcon)
            val tvName = helper.getView<TextView>(com.lemon.nmbz.R.id.tvName)
            // The selected row gets a white icon tint and white text, and every other row gets
            // black, so a row's look depends only on this comparison at bind time.
            if (helper.bindingAdapterPosition == selectedPosition) {
                helper.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            } else {
                helper.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }
            tvName.text = item
        }

        fun setSelectedPosition(position: Int) {
            val oldPos = selectedPosition
            selectedPosition = position
            // The old and new rows are both rebound so the old one loses its highlight. When they
            // are the same row, it is simply rebound twice.
            notifyItemChanged(oldPos)
            notifyItemChanged(selectedPosition)
        }

    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
