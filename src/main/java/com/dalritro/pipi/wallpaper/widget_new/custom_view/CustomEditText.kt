/*
 * An EditText that reports its text to one listener once typing pauses for 300 ms. Each edit
 * cancels the pending report and schedules a new one, so only the final text of a burst of edits
 * is delivered. Text set through setText(String) schedules no report.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : androidx.appcompat.widget.AppCompatEditText(context, attrs) {

    fun interface OnTextChangeListener {
        fun onTextChanged2(text: String)
    }

    private var onTextChangeListener: OnTextChangeListener? = null
    // Set while text is changed programmatically so no change is reported
    private var settingText = false

    /**
     * Reads the text when it runs, not when the edit happened, so the listener gets whatever the
     * field holds 300 ms after the last keystroke.
     */
    private val textRunnable = Runnable {
        notifyTextChanged()
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (settingText) return
                // Debounce: report the text 300 ms after the last edit
                removeCallbacks(textRunnable)
                postDelayed(textRunnable, 300)
            }
        })
    }

    private fun notifyTextChanged() {
        val editable = this@CustomEditText.text
        // A null editable means no report is sent.
        val text = editable?.toString() ?: return
        onTextChangeListener?.onTextChanged2(text)
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        onTextChangeListener = listener
    }

    /**
     * settingText stays true only while super.setText runs. Any afterTextChanged raised during
     * that call therefore returns before scheduling a report.
     */
    fun setText(text: String) {
        settingText = true
        super.setText(text)
        settingText = false
    }
}
