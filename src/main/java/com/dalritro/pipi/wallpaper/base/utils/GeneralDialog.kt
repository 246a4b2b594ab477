/*
 * A centred two-button dialog. Callers chain the setters to fill in title, text, alignment and
 * callback, then show it. Its creation step reads those fields once to fill the layout, so changes
 * made after that point do not reach the screen. Each button dismisses the dialog before it calls
 * the callback.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** The app's two-button confirm dialog: a title, a text, a left (cancel) and a right (confirm) button. */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /** How the text is aligned. */
    enum class Mode { CENTER, LEFT }

    interface DialogCallback {
        fun rightClick()
        fun onLeftClick() {}
    }

    private var title: String = ""
    private var content: String = ""
    /**
     * Kept as a string and compared with Mode.LEFT.name, so only the exact text "LEFT" aligns the
     * text to the start; any other value centres it.
     */
    private var mode: String = Mode.CENTER.name
    private var callback: DialogCallback? = null

    fun setTitle(title: String): GeneralDialog = apply { this.title = title }

    fun setContent(content: String): GeneralDialog = apply { this.content = content }

    fun setMode(mode: String): GeneralDialog = apply { this.mode = mode }

    fun setCallback(callback: DialogCallback): GeneralDialog = apply { this.callback = callback }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    /**
     * Runs when the popup is created, so the setters must be called before it is shown for their
     * values to appear.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).apply {
            text = content
            gravity = if (mode == Mode.LEFT.name) Gravity.START else Gravity.CENTER
        }
        // With no callback set, the left button only dismisses; a callback that does not override
        // onLeftClick gets the empty default.
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
            callback?.onLeftClick()
        }
        // Dismissal comes first, so the dialog is already closing when rightClick runs, even if
        // rightClick opens another dialog.
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            dismiss()
            callback?.rightClick()
        }
    }
}
