/*
 * Builds a sound switch and three tappable labels in code for the air conditioner editor. bind
 * loads a config: the switch shows config.effect, and config.control decides which size label is
 * selected. Toggling the switch stores the new state in config.effect and reports it. Tapping a
 * label only forwards the tap to the listener, so any size switch or effect preview is up to the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.R

/**
 * Widget detail editor of the air conditioner: the sound switch, the two sizes to open (4x2 with the app control, 2x2)
 * and the cold-wind effect preview.
 */
class AirConditionerEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface AirConditionerListener {
        fun onSoundEnabled(isEnabled: Boolean)
        fun onAppSelected()
        fun onAirConditioner22Selected()
        fun onEffectSelected()
    }

    private var listener: AirConditionerListener? = null
    private var config: EditConfig.AirConditioner? = null
    private val swSound = Switch(context)
    private val tvControl42 = TextView(context)
    private val tvControl22 = TextView(context)
    private val tvEffect = TextView(context)

    /**
     * Kept in a field so bind can detach and reattach this same listener.
     */
    private val soundListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        config?.effect = isChecked
        listener?.onSoundEnabled(isChecked)
    }

    init {
        orientation = VERTICAL
        swSound.setText(R.string.air_conditioner_sound)
        tvControl42.setText(R.string.air_conditioner_control_4x2)
        tvControl22.setText(R.string.air_conditioner_control_2x2)
        tvEffect.setText(R.string.air_conditioner_effect)
        listOf(swSound, tvControl42, tvControl22, tvEffect).forEach {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        swSound.setOnCheckedChangeListener(soundListener)
        // Label taps leave the selection unchanged; only a later bind updates it.
        tvControl42.setOnClickListener { listener?.onAppSelected() }
        tvControl22.setOnClickListener { listener?.onAirConditioner22Selected() }
        tvEffect.setOnClickListener { listener?.onEffectSelected() }
    }

    fun setListener(listener: AirConditionerListener) {
        this.listener = listener
    }

    /** [EditConfig.AirConditioner.control]: the widget is the 4x2 one with the app control (the 2x2 one is offered to switch to) */
    fun bind(config: EditConfig.AirConditioner) {
        this.config = config
        // Detached while the stored value is applied, so binding neither writes config.effect back
        // nor calls onSoundEnabled.
        swSound.setOnCheckedChangeListener(null)
        swSound.isChecked = config.effect
        swSound.setOnCheckedChangeListener(soundListener)
        // control true selects the 4x2 label and false selects the 2x2 label, so exactly one of
        // them is selected.
        tvControl42.isSelected = config.control
        tvControl22.isSelected = !config.control
    }
}
