/*
 * Builds an AdSlot2 for AD_44020 that shows as soon as it loads, calls show on a Robolectric
 * activity, then drives the main looper until the listener records a call or 10 seconds pass. It
 * then expects exactly one call, from onStop or onResume, a LOAD_FAILED or SHOW_FAILED state, and
 * a container set to GONE.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The show-after-load path of AdSlot2 when no loader has an ad: the caller hears the failure once, nothing shows. */
@RunWith(RobolectricTestRunner::class)
class AdSlot2Test {
    /**
     * Records one label per callback, in call order. Only onStop ("failed") and onResume ("error")
     * pass the assertion; any of the other three fails it.
     */
    private class Recorder : LifecycleAdapter() {
        val calls = ArrayList<String>()
        override fun onPause(c: AdSlot2) { calls.add("loaded") }
        override fun onResume(c: AdSlot2) { calls.add("error") }
        override fun onStop(c: AdSlot2) { calls.add("failed") }
        override fun onDestroy(c: AdSlot2) { calls.add("shown") }
        override fun onCreate(c: AdSlot2) { calls.add("closed") }
    }

    @Test
    fun rewardUnlockWithoutAnAdFallsBackOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val recorder = Recorder()
        val slot = AdSlot2.Builder(AdTag.AD_44020).setShowOnLoad()
            .setAdView(AdContainer().apply { setContainer(container) })
            .setListener(recorder).build()

        slot.show(activity)
        val end = System.currentTimeMillis() + 10_000
        // Idling runs whatever was posted to the main looper; the loop stops at the first recorded
        // call or after 10 seconds.
        while (recorder.calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle runs anything posted right behind the first call, so a second callback
        // would be counted and fail the size check.
        shadowOf(Looper.getMainLooper()).idle()

        // the caller hears one failure (load failed or show failed), the ad never shows and its container stays hidden
        assertEquals(1, recorder.calls.size)
        assertTrue(recorder.calls[0] in setOf("failed", "error"))
        assertTrue(slot.state == AdStateEnum.LOAD_FAILED || slot.state == AdStateEnum.SHOW_FAILED)
        assertEquals(View.GONE, container.visibility)
    }
}
