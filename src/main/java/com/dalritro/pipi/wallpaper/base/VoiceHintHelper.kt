package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.speech.tts.TextToSpeech
import com.dalritro.pipi.wallpaper.R

/** Reads out the hint of a permission page (float window, accessibility) with the system's text to speech. */
object VoiceHintHelper {

    enum class SceneType { FLOAT, ACCESSIBILITY }

    private var tts: TextToSpeech? = null

    fun playHint(context: Context, sceneType: SceneType) {
        val hint = when (sceneType) {
            SceneType.FLOAT -> context.getString(R.string.voice_hint_float)
            SceneType.ACCESSIBILITY -> context.getString(R.string.voice_hint_accessibility)
        }
        tts?.shutdown()
        tts = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts?.speak(hint, TextToSpeech.QUEUE_FLUSH, null, sceneType.name)
            }
        }
    }
}
