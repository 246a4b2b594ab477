/*
 * Shows an editable text field for one EditConfig.CustomText, with its title and a
 * "(length/maximum)" counter, and writes each edit back into that bound object before notifying
 * listener. bindCustomText has to run first. Until then customText is null, so edits update only
 * the counter, shown as "(n/0)", and never reach the listener. The layout is inflated in init
 * before any lazy view lookup is used, so those lookups find the inflated children.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val cachedViews = mutableMapOf<Int, View>()

    /**
     * A missing id returns null from inside the getOrPut block, so nothing is stored for it. A
     * found view is cached until clearCachedViews, and a view of the wrong type yields null
     * through the as? cast.
     */
    fun <T : View> findCachedView(id: Int): T? {
        return cachedViews.getOrPut(id) {
            @Suppress("UNCHECKED_CAST")
            findViewById<T>(id) ?: return null
        } as? T
    }

    fun clearCachedViews() {
        cachedViews.clear()
    }

    private val tvTitle by lazy { findViewById<TextView>(com.lemon.nmbz.R.id.tvTitle) }
    private val tvCount by lazy { findViewById<TextView>(R.id.tvCount) }
    private val etInput by lazy { findViewById<CustomEditText>(R.id.etInput) }

    private var customText: EditConfig.CustomText? = null
    var listener: CustomTextListener? = null

    interface CustomTextListener {
        fun onTextChanged(customText: EditConfig.CustomText)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)

        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(text: String) {
                // Text equal to the bound value, such as an echo of setText from bindCustomText,
                // is dropped so the listener is not called again for the same text.
                if (customText?.text == text) return
                customText?.text = text
                // For example, 5 typed characters with maximum 20 show "(5/20)".
                tvCount.text = "(${text.length}/${customText?.maximum ?: 0})"
                customText?.let { listener?.onTextChanged(it) }
            }
        })
    }

    fun bindCustomText(customText: EditConfig.CustomText) {
        this.customText = customText
        // This replaces any earlier filters with a single cap of customText.maximum characters.
        etInput.filters = arrayOf(InputFilter.LengthFilter(customText.maximum))
        tvTitle.text = customText.title
        etInput.setText(customText.text)
        tvCount.text = "(${customText.text.length}/${customText.maximum})"
    }
}
