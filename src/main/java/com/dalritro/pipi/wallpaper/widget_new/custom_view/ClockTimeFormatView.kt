/*
 * A 12/24-hour selector that inflates a radio group and reports a change only when the checked
 * button differs from the last one recorded. setTimeFormat records the new id before checking it,
 * so changes made in code are not reported back.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * The lookup is lazy, so it runs on first use in init, after the layout has been inflated.
     */
    private val radioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    var listener: HourFormatListener? = null


    private var checkedId = R.id.rb24
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_time_format_select, this)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val id = group.checkedRadioButtonId
            // The group reports -1 when it is cleared, and that value is skipped. The lambda's
            // checkedId shadows the field, so the field is named with this.
            if (id != -1 && id != this.checkedId) {
                this.checkedId = id
                // True means rb24 is checked; any other button gives false.
                listener?.onHourFormatChanged(id == R.id.rb24)
            }
        }
    }

    fun setTimeFormat(selectedFormat: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        // If the config is 24-hour, rb24 is stored here, so the check() call that follows matches
        // the field and does not notify the listener.
        checkedId = if (selectedFormat.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(checkedId)
    }


    interface HourFormatListener {
        fun onHourFormatChanged(is24Hour: Boolean)
    }
}
