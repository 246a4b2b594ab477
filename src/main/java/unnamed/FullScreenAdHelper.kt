/*
 * Shows a full-screen ad through an AdSlot2 of type FULL and ties a caller's callback and a host
 * ViewGroup to the slot's listener events. onPause mounts the slot into the group, while onCreate,
 * onStart, onResume and onStop each run the callback and hide the group. preloadFullAd builds the
 * same kind of slot with no listener and shows it.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.ad.AdType

object FullScreenAdHelper {

    fun showFullAd(activity: Activity, group:ViewGroup, function: ()->Unit) {
        // A new slot and listener are built on every call, so the once-only flag is also per call.
        val slot = AdSlot2.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FULL)
            .setListener(
                object : LifecycleAdapter() {
                    // Makes sure the finish callback runs only once
                    private var isVisible = false
                    override fun onResume(adSlot: AdSlot) {
                        if (!isVisible) {
                            isVisible = true
                            function()
                            group.visibility = View.GONE
                        }
                    }

                    override fun onCreate(adSlot: AdSlot) {
                        if (!isVisible) {
                            isVisible = true
                            function()
                            group.visibility = View.GONE
                        }

                    }

                    override fun onStart(adSlot: AdSlot) {
                        if (!isVisible) {
                            isVisible = true
                            function()
                            group.visibility = View.GONE
                        }

                    }

                    // Mounts the slot in a fresh AdContainer that wraps the group and makes the
                    // group visible. It leaves the flag alone, so the next other lifecycle event
                    // still runs the callback and hides the group.
                    override fun onPause(adSlot: AdSlot) {
                        val container = AdContainer()
                        container.setContainer(group)
                        group.visibility = View.VISIBLE
                        adSlot.showInView(activity, container)
                    }

                    override fun onStop(adSlot: AdSlot) {
                        if (!isVisible) {
                            isVisible = true
                            function()
                            group.visibility = View.GONE
                        }

                    }

                }
            )
            .build()
        slot.show(activity)
    }

    fun preloadFullAd(activity: Activity) {
        val slot = AdSlot2.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FULL)
            .build()
        slot.show(activity)
    }

}
