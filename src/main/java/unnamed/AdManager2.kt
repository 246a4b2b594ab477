/*
 * Holds one interstitial ad slot and relays its lifecycle to a shared AdStateCallback. loadAd
 * builds the slot and shows it at once, while showAd installs a new callback and shows the held
 * slot only if its state is LOADED. Lifecycle events become state changes on whichever callback is
 * current, and pause and stop also post sticky AdTagState events coded 0 and 1.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import org.greenrobot.eventbus.EventBus

object AdManager2 {
    private var interstitialAd: AdSlot2? = null
    var callback: AdStateCallback? = null
    
    fun loadAd(activity: Activity) {
        if (MainActivityAdManage.isAdSuppressed())
            return
        Tag.log(StringCodec.decode(""))

        val slot = AdSlot2.Builder(AdTag.AD_20002)
            .setListener(object : AdCallbacks() {
                override fun onCreate(activity: AdSlot2) {
                    super.onCreate(activity)
                    callback?.onStateChanged(AdStateEnum.CLOSE)
                    // The callback is cleared after it gets CLOSE, so later lifecycle events from
                    // this slot no longer reach that caller.
                    callback = null
                }

                override fun onStart(activity: AdSlot2) {
                    super.onStart(activity)
                    callback?.onStateChanged(AdStateEnum.FINISH)
                }

                override fun onResume(activity: AdSlot2) {
                    super.onResume(activity)
                    callback?.onStateChanged(AdStateEnum.SHOW_FAILED)
                }

                override fun onPause(activity: AdSlot2) {
                    super.onPause(activity)
                    EventBus.getDefault().postSticky(AdTagState(StringCodec.decode(""), 0))
                }

                override fun onStop(activity: AdSlot2) {
                    super.onStop(activity)

                    EventBus.getDefault().postSticky(AdTagState(StringCodec.decode(""), 1))
                }
            })
            .build()
        interstitialAd = slot
        slot?.show(activity)
    }

    fun showAd(activity: Activity, p: AdStateCallback?) {
        this.callback = p
        if (interstitialAd?.state == AdStateEnum.LOADED) {
            interstitialAd?.show(activity)
        } else {
            // Any other state, including no slot at all, ends the caller's flow with FINISH and
            // drops the slot, so a later showAd needs a fresh loadAd first.
            p?.onStateChanged(AdStateEnum.FINISH)
            interstitialAd = null
        }

    }

}
