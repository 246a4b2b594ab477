/*
 * Binds a sound in its playing state to DesktopAudioPlayView and taps the status icon to see which
 * callback the view calls. The callback object records every bean handed to onStopClick, while
 * play and download do nothing. So the list is empty if the tap goes to another action, and it
 * holds the bound bean exactly once if the view asks to stop it.
 */
package com.dalritro.pipi.wallpaper.widget_new

import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DesktopAudioState

/** While a sound plays, the play view shows only its stop icon; tapping it asks the callback to stop that sound. */
@RunWith(RobolectricTestRunner::class)
class DesktopAudioPlayViewTest {
    @Test
    fun tappingStopWhilePlayingStopsTheSound() {
        val view = DesktopAudioPlayView(ApplicationProvider.getApplicationContext())
        val bean = DesktopAudioBean(voiceId = "rain", localVoicePath = "rain.mp3", localIconPath = "rain.png")
        val stopped = mutableListOf<DesktopAudioBean>()
        view.callback = object : DesktopAudioPlayView.AudioActionCallback {
            override fun onPlayClick(bean: DesktopAudioBean) {}
            override fun onStopClick(bean: DesktopAudioBean) { stopped.add(bean) }
            override fun onDownloadClick(bean: DesktopAudioBean) {}
        }
        // playing = true is the state in which ivStatusPlayStop is expected to act as the stop
        // control.
        view.bindModel(DesktopAudioState(bean, playing = true))

        view.findViewById<android.view.View>(R.id.ivStatusPlayStop).performClick()

        assertEquals(listOf(bean), stopped)
    }
}
