/*
 * Wraps a radio group for choosing a boy or girl gender and reports user changes as 0 for rbBoy
 * and 1 for any other button. checkedId mirrors the current choice so that updates made through
 * setGender do not echo back to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class StudentGenderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var checkedId = R.id.rbBoy
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    var listener: GenderListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            val sel = group.checkedRadioButtonId
            // Skips -1, which clearCheck produces, and any id equal to the stored one.
            if (sel != -1 && sel != this@StudentGenderView.checkedId) {
                this.checkedId = sel
                listener?.onGenderSelected(if (sel == R.id.rbBoy) 0 else 1)
            }
        }
    }

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // Storing the id before check() means the callback sees sel equal to checkedId, so a
        // gender of 1 checks rbGril without calling onGenderSelected.
        checkedId = if (gender.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }

    interface GenderListener {
        fun onGenderSelected(gender: Int)
    }
}
