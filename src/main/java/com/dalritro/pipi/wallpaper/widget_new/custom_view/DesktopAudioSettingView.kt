/*
 * Edits the desktop audio widget's two texts in two stacked EditTexts. bindSetting loads a config
 * into the fields. After that, each user edit is written straight into that config object and
 * reported through UpdateListener: first onUpdate, then onSettingChanged with the key of the
 * changed field, "componentText" or "messageText".
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * Widget detail editor of the desktop audio widget: the widget's text and the message it says; each edit is written into
 * the setting the widget shows and reported.
 */
class DesktopAudioSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface UpdateListener {
        fun onUpdate()
        fun onSettingChanged(settingType: String)
    }

    private var updateListener: UpdateListener? = null
    private var setting: EditConfig.DesktopAudioSetting? = null
    /**
     * True only while bindSetting fills the fields, so its own setText calls are neither written
     * back nor reported.
     */
    private var binding = false
    private val etComponentText = EditText(context)
    private val etMessageText = EditText(context)

    init {
        orientation = VERTICAL
        addView(etComponentText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(etMessageText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Before bindSetting the setting is null, so edits are still reported but not stored
        // anywhere.
        etComponentText.addTextChangedListener(watcher("componentText") { setting?.componentText = it })
        etMessageText.addTextChangedListener(watcher("messageText") { setting?.messageText = it })
    }

    fun setUpdateListener(listener: UpdateListener) {
        updateListener = listener
    }

    fun bindSetting(config: EditConfig.DesktopAudioSetting) {
        // setText fires the text watchers synchronously, so the guard has to cover both calls.
        binding = true
        setting = config
        etComponentText.setText(config.componentText)
        etMessageText.setText(config.messageText)
        // Cleared right after both fields are filled, so the next keystroke counts as a user edit.
        binding = false
    }

    private fun watcher(settingType: String, apply: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (binding) return
            // A null Editable is stored as an empty string.
            apply(s?.toString() ?: "")
            // For the same edit, onUpdate always comes before onSettingChanged.
            updateListener?.onUpdate()
            updateListener?.onSettingChanged(settingType)
        }
    }
}
