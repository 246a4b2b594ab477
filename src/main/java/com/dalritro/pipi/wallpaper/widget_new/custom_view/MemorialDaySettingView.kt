/*
 * Lets the user edit a memorial-day setting: a radio group picks the repeat cycle, and a clickable
 * row opens a date picker dialog at the bottom of the screen. Call bindSetting first. Until then
 * setting is null, so a cycle change only moves the selected button and a picked date is dropped.
 * Both the cycle handler and the date callback write into the shared setting, refresh the time
 * label and notify the listener. A small id-to-view cache sits alongside this flow.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import java.util.Date
import unnamed.TextCodec
import unnamed.TimePickerBuilder

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val rgCycleTime by lazy { findViewById<RadioGroup>(R.id.rgCycleTime) }
    private val tvTime by lazy { findViewById<TextView>(com.lemon.nmbz.R.id.tvTime) }

    /**
     * Mirrors the selected cycle button and decides which picker columns appear. It starts at the
     * no-repeat button.
     */
    private var checkedCycleId = R.id.rbNoRepeating
    private var setting: EditConfig.MemorialDaySetting? = null
    var listener: DataChangedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_memorial_day_setting, this)

        rgCycleTime.setOnCheckedChangeListener(this::onCycleChanged)
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            showTimePicker(context, this)
        }
    }

    private fun showTimePicker(context: Context, view: View) {
        val pickerView: TimePickerView = TimePickerBuilder(context, ::onDateSelected)
            .convertView(R.layout.dialog_widget_custom_memorial_day_setting, ::onPickerLayoutClick)
            .type(
                when (checkedCycleId) {
                    // Of the six column flags, the yearly cycle turns off the first one. Every
                    // other cycle, including monthly and weekly, turns on the first three.
                    R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                    R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                    else -> booleanArrayOf(true, true, true, false, false, false)
                }
            )
            .date(Calendar.getInstance().apply {
                // The picker opens on the bound setting's time, or on the current time when
                // nothing is bound.
                timeInMillis = setting?.time ?: System.currentTimeMillis()
            })
            .isCenterLabel(true)
            .isDialog(true)
            .isCyclic(false)
            .isAlphaGradient(true)
            .build()

        // Confirm sends the chosen date through returnData to onDateSelected, then closes the
        // dialog.
        pickerView.findViewById(com.lemon.nmbz.R.id.tvConfirm).setOnClickListener {
            pickerView.returnData()
            pickerView.dismiss()
        }

        pickerView.findViewById(com.lemon.nmbz.R.id.bg).setOnClickListener(this::onPickerBgClick)
        // The window may be null, in which case the animation, bottom gravity and full-screen
        // width are skipped.
        pickerView.dialog.window?.run {
            setWindowAnimations(R.style.picker_view_slide_anim)
            setGravity(Gravity.BOTTOM)
            attributes.width = ScreenUtils.getScreenWidth()
        }
        pickerView.show()
    }

    private fun onPickerBgClick(v: View?) {
        // do nothing
    }

    private fun onPickerLayoutClick(v: View?) {
        // do nothing
    }

    /**
     * With no bound setting the time is not stored, but the listener is still notified.
     */
    private fun onDateSelected(date: Date, v: View?) {
        this.setting?.time = date.time
        updateTimeText()
        listener?.onDataChanged()
    }

    private fun onCycleChanged(group: RadioGroup, id: Int) {
        val newId = group.checkedRadioButtonId
        // clearCheck reports -1, which is ignored. An id equal to checkedCycleId is also skipped,
        // so nothing is stored or notified twice.
        if (newId != -1 && newId != checkedCycleId) {
            checkedCycleId = newId

            setting?.let {
                // The stored code is 1 for yearly, 2 for monthly and 3 for weekly. Any other
                // button, such as no-repeat, stores 0.
                it.cycleTime = when (newId) {
                    R.id.rbPreYear -> 1
                    R.id.rbPreMonth -> 2
                    R.id.rbPreWeek -> 3
                    else -> 0
                }
            }

            updateTimeText()
            listener?.onDataChanged()
        }
    }

    private fun updateTimeText() {
        val setting = setting ?: return
        // The date pattern follows cycleTime, and codes other than 1 to 3 fall to the default
        // pattern.
        val format = when (setting.cycleTime) {
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            3 -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
        tvTime.text = TimeUtils.millis2String(setting.time, format)
    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        this.setting = setting
        rgCycleTime.clearCheck()

        // checkedCycleId is set before check, so the change callback sees the same id and neither
        // writes back nor notifies the listener during binding.
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    val views = mutableMapOf<Int, View>()

    /**
     * Call this when children are replaced, since cached views would otherwise be stale.
     */
    fun clearViewCache() {
        views.clear()
    }

    // Looks up a child view by id and caches it for later calls.
    fun findViewCached(id: Int): View? {
        var view = views[id]
        if (view == null) {
            // An id that is not found is not cached, so later calls search again.
            view = findViewById<View>(id) ?: return null
            views[id] = view
        }
        return view
    }

    interface DataChangedListener {
        fun onDataChanged()
    }
}
