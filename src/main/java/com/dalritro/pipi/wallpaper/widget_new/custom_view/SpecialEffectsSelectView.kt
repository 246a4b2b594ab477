/*
 * Shows a titled horizontal strip of effect thumbnails built from DesktopAudioEffectManager's
 * default effects and lets the user pick one. A tap highlights the row through the inner adapter
 * and writes the effect name into the EditConfig.SpecialEffects object last passed to
 * selectEffect. It then previews the effect with showSpecialEffect and calls listener.onSelected.
 * Until selectEffect has run, selectedEffects is null and taps store no name.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DesktopAudioEffectManager
import unnamed.TextCodec

//特效选择
class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Created eagerly so the click handler and selectEffect share one adapter and its selection
     * state.
     */
    private val adapter: SpecialEffectsAdapter = SpecialEffectsAdapter()
    /**
     * Holds the caller's config object, which taps change in place rather than replace.
     */
    private var selectedEffects: EditConfig.SpecialEffects? = null
    var listener: SpecialEffectsListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)
        SpanUtils.with(findViewById(R.id.tvTitle))
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.BLACK)
                .setBold()
                .setFontSize(14, true)
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .setFontSize(12, true)
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .setFontSize(12, true)
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .setFontSize(12, true)
                .create()
        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        val specialEffects: MutableList<EditConfig.SpecialEffects> = ArrayList()
        val defaultEffects: List<SpecialEffects> = DesktopAudioEffectManager.getDefaultEffects()
        // Each default effect becomes an EditConfig.SpecialEffects with the same name and image
        // resource, keeping the list order.
        defaultEffects.forEach { effects -> specialEffects.add(EditConfig.SpecialEffects(effects.effectName, effects.resId)) }
        val effects: MutableList<EditConfig.SpecialEffects>? = ArrayList()
        effects!!.addAll(specialEffects)
        adapter.setList(effects)
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            this@SpecialEffectsSelectView.adapter.setSelectedPosition(position)
            val data = this@SpecialEffectsSelectView.adapter.data[position]
            selectedEffects?.effectName = (data.effectName)
            // The preview runs on every tap, even when the tapped effect is already highlighted.
            DesktopAudioEffectManager.showSpecialEffect(context, data.effectName)
            listener?.onSelected()
        }
    }    fun selectEffect(effects: EditConfig.SpecialEffects) {
        selectedEffects = effects
        // Matches by effectName, so the first item with that name is chosen; a name not in the
        // list gives index -1.
        adapter.setSelectedPosition(this.adapter.data.indexOfFirst { specialEffect -> specialEffect.effectName == effects.effectName })
    }
    interface SpecialEffectsListener {
        fun onSelected()
    }
    inner class SpecialEffectsAdapter : BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects, null) {
        /**
         * -1 means no row is highlighted; convert compares each bound row's position with this
         * value.
         */
        private var selectedPosition = -1
        override fun convert(baseViewHolder: BaseViewHolder, data: EditConfig.SpecialEffects) {
            val imageView = baseViewHolder.getView<ImageView>(com.lemon.nmbz.R.id.ivCover)
            imageView.setImageResource(data.resId)
            // Set on every bind, so a recycled view does not keep an earlier row's highlight.
            imageView.setSelected(selectedPosition == baseViewHolder.bindingAdapterPosition)
        }

        fun setSelectedPosition(selectedPosition: Int) {
            // The old position is kept so that row can be rebound and lose its highlight once the
            // field changes.
            val position = this.selectedPosition
            this.selectedPosition = if (selectedPosition > 0) selectedPosition else -1
            notifyItemChanged(position)
            if (selectedPosition > 0) {
                notifyItemChanged(selectedPosition)
            }
        }
    }
}
