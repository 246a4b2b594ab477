/*
 * A horizontal strip of color swatches from which the user picks a text color for a widget being
 * customized. Construction defers setup to post, which inflates the layout, attaches the inner
 * adapter to the recycler view, installs the tap handler and loads the fixed palette. The
 * adapter's selected position holds all the selection state. A tap sets it, logs an analytics
 * event and passes the tapped entry to the registered listener. selectColor sets it from an
 * existing config instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_text_color.view.*
import kotlinx.android.synthetic.main.widget_detail_customization_text_color_item.view.*
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class TextColorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * List order is adapter position order. Both the index found by selectColor and the position
     * reported by a tap point into this list. The first entry alone passes true as the second
     * ColorBean argument.
     */
    private val colorList = arrayListOf(
        ColorBean(Color.parseColor(TextCodec.decode("")), true),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode(""))),
        ColorBean(Color.parseColor(TextCodec.decode("")))
    )
    private val colorAdapter = ColorAdapter()

    private var listener: ColorSelectListener? = null

    /**
     * Setup runs on the view's message queue, not in the constructor. If selectColor is called
     * earlier, it only stores the position. The later setNewData in loadColors then draws rows
     * using that stored value.
     */
    init {
        post {
            setupRecyclerView()
            setItemClickListener()
            loadColors()
        }
    }

    fun setListeners(listener: ColorSelectListener) {
        this.listener = listener
    }

    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    fun loadColors() {
        colorAdapter.setNewData(colorList)
    }

    /**
     * Matches on the color value, and the first equal entry wins. If the config is disabled or its
     * color is absent from the palette, the position becomes -1, so no row shows the mark.
     * Example: an enabled config whose color equals the third entry selects index 2.
     */
    fun selectColor(textColor: EditConfig.TextColor) {
        val index = colorList.indexOfFirst { it.color == textColor.textColor.color }
        if (index >= 0 && !textColor.textColor.disable) {
            colorAdapter.setSelectedPosition(index)
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.setSelectedPosition(-1)
            colorAdapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        // Inflating with this as parent adds the layout as children. The synthetic recyclerView
        // lookup below only resolves after this call.
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_text_color, this)
        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = colorAdapter
    }

    private fun setItemClickListener() {
        // The selection is stored and redrawn before the listener runs. The entry passed on is
        // read from adapter data, which after loadColors is colorList.
        colorAdapter.setOnItemClickListener { _, _, position ->
            colorAdapter.setSelectedPosition(position)
            colorAdapter.notifyDataSetChanged()

            // interfaceClass and elementClass fall back to an empty string when there is no
            // current selection, or when the weak activity reference has been cleared.
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    eventCategory = TextCodec.decode(""),
                    eventAction = TextCodec.decode(""),
                    eventLabel = TextCodec.decode(""),
                    eventValue = TextCodec.decode(""),
                    interfaceClass = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint() ?: "",
                    elementClass = WidgetDetailAct.currentSelection?.currentWidgetCode ?: ""
                )
            )

            listener?.onColorSelected(colorAdapter.data[position])
        }
    }

    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {

        /**
         * Starts at a value no layoutPosition can equal, so no row is marked until a position is
         * set.
         */
        private var selectedPosition = -1000

        fun getSelectedPosition() = selectedPosition

        fun setSelectedPosition(value: Int) {
            selectedPosition = value
        }

        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            // The mark needs both a matching position and an enabled item. A tapped disabled entry
            // still stores its position, but it shows no mark.
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                holder.itemView.colorSelectAble.visibility = View.VISIBLE
            } else {
                holder.itemView.colorSelectAble.visibility = View.GONE
            }
            // Disabled entries show the disable image instead of their color.
            if (item.disable) {
                holder.itemView.colorImageView.setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.colorImageView.setBackgroundColor(item.color)
            }
        }
    }

    interface ColorSelectListener {
        fun onColorSelected(colorBean: ColorBean)
    }
}
