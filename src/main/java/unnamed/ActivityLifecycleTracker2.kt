/*
 * Counts started activities to tell when the app leaves the foreground and returns, and on return
 * may overlay a full-screen ad on the activity being started. When onActivityStopped brings the
 * count to zero, onEnterBackground posts a delayed message; if it fires before the app returns and
 * ads are not suppressed, it sets adPendingShow. The next onActivityStarted then calls
 * showAdIfNeeded, which cancels the message, runs a chain of checks that mostly end by resetting
 * the flags, and either shows the ad or posts a MainPageEvent. All state sits in this singleton
 * and is driven from lifecycle callbacks and a main-looper handler.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

object ActivityLifecycleTracker2 : Application.ActivityLifecycleCallbacks {

    /**
     * Incremented on start and decremented on stop; going from activity A to B starts B (count 2)
     * before A stops (count 1), so an in-app switch never reaches zero.
     */
    var startedActivityCount = 0
    /**
     * Set when the count reaches zero and cleared by showAdIfNeeded on the next start; the ad
     * listener also reads it to skip AdClosedEvent while the app is away.
     */
    var inBackground = false
    /**
     * The app must stay away at least this many milliseconds (5000 by default) for the pending-ad
     * flag to be armed.
     */
    var delayMillis: Long = 5000
    /**
     * Set only through suppressAd and cleared by resetFlags; while true the handler arms nothing
     * and the next return only resets flags.
     */
    private var adSuppressed = false
    /**
     * Set only by the handler after delayMillis and consumed by showAdIfNeeded, which shows the ad
     * only when it is true.
     */
    var adPendingShow = false
    private const val MSG_SHOW_AD = 0x10001

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A suppressAd call made during the delay stops the ad from being armed.
            if (msg.what == MSG_SHOW_AD && !adSuppressed) {
                adPendingShow = true
                Tag.log(TextCodec.decode(""))
            }
        }
    }

    fun isAdSuppressed(): Boolean = adSuppressed

    /** No activity of the app is started. */
    fun isInBackground(): Boolean = startedActivityCount <= 0

    fun suppressAd() {
        adSuppressed = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        Tag.log(TextCodec.decode("") + activity.localClassName)
        // Only the first start after going to the background runs the ad check, because
        // showAdIfNeeded clears inBackground.
        if (inBackground) {
            showAdIfNeeded(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        Tag.log(TextCodec.decode("") + activity.localClassName)
        if (startedActivityCount <= 0) {
            onEnterBackground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // isTargetActivity requires both a class-name match and an initialized PrivacyManager
        // before state is cleared.
        if (isTargetActivity(activity)) {
            AppConfigHelper.clearState()
        }
    }

    private fun onEnterBackground(activity: Activity) {
        inBackground = true
        Tag.log(TextCodec.decode(""))
        // Clearing earlier messages makes each trip to the background restart the delay instead of
        // queueing several.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_SHOW_AD, delayMillis)
    }

    private fun isTargetActivity(activity: Activity?): Boolean {
        return (activity?.javaClass?.name == TextCodec.decode("")
                && PrivacyManager.getInstance().isInitialized)
    }

    private fun resetFlags() {
        adSuppressed = false
        adPendingShow = false
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    private fun isInActivityStack(activity: Activity): Boolean {
        return BaseActivity.activities.any {
            it.localClassName == activity.localClassName
        }
    }

    private fun showAdIfNeeded(activity: Activity) {
        inBackground = false
        Tag.log(TextCodec.decode("") + activity.localClassName)
        // Returning before delayMillis removes the message, so adPendingShow stays false and no ad
        // is shown.
        handler.removeCallbacksAndMessages(null)

        if (adSuppressed) {
            resetFlags()
            return
        }

        // Unlike the other early exits, this one leaves the flags untouched when the activity's
        // class is not in BaseActivity.activities.
        if (!isInActivityStack(activity)) return

        if (!shouldShowAd(activity)) {
            resetFlags()
            return
        }

        if (isMainActivity(activity)) {
            Tag.log(TextCodec.decode(""))
            MainActivityAdManage.setAdSuppressed(false)
        }

        val accessor = PopularRecommendActivity.Companion
        // No ad while the popular-recommend screen reports both auto-load and downloading.
        if (accessor.getAutoLoad() && accessor.getDownloading()) {
            resetFlags()
            return
        }

        // Resets the launcher badge count to 0 through JPushInterface.
        JPushInterface.setBadgeNumber(activity.getApplicationContext(), 0)

        // With no armed ad the return still posts MainPageEvent when MainActivity is on top.
        if (adPendingShow) {
            resetFlags()
            Tag.log(TextCodec.decode(""))
            showFullScreenAd(activity)
        } else {
            postMainEventIfTop()
        }
    }

    private fun showFullScreenAd(activity: Activity) {
        var decorView: ViewGroup? = null
        var adView: View? = null
        val slot = AdSlot2.Builder(TextCodec.decode(""), TextCodec.decode(""), AdType.FULL)
            .setListener(object : LifecycleAdapter() {
                override fun onStart(slot: AdSlot2) {
                    decorView?.removeView(adView)
                    if (!inBackground) {
                        EventBus.getDefault().post(AdClosedEvent())
                    }
                }

                override fun onResume(slot: AdSlot2) {
                    decorView?.removeView(adView)
                    if (!inBackground) {
                        EventBus.getDefault().post(AdClosedEvent())
                    }
                }

                override fun onPause(slot: AdSlot2) {
                    try {
                        decorView = activity.window.decorView as ViewGroup
                        adView = LayoutInflater.from(activity)
                            .inflate(R.layout.layout_ad_full_screen, null)
                        decorView?.addView(
                            adView,
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        val adContainer = AdContainer()
                        adContainer.setContainer(
                            adView?.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAdRoot)
                        )
                        slot.showInView(activity, adContainer)
                    } catch (e: Exception) {
                    }
                }

                override fun onStop(slot: AdSlot2) {
                    if (!inBackground) {
                        EventBus.getDefault().post(AdClosedEvent())
                    }
                    postMainEventIfTop()
                }

                override fun onDestroy(slot: AdSlot2) {
                    AdEventTracker.trackClosed()
                }

                override fun onCreate(slot: AdSlot2) {
                    decorView?.removeView(adView)
                    if (!inBackground) {
                        EventBus.getDefault().post(AdClosedEvent())
                    }
                    postMainEventIfTop()
                }
            })
            .build()
        slot.show(activity)
    }

    /**
     * Posts MainPageEvent only when BaseActivity.getTop() is a MainActivity.
     */
    private fun postMainEventIfTop() {
        if (BaseActivity.getTop() is MainActivity) {
            EventBus.getDefault().post(MainPageEvent())
        }
    }

    /**
     * Activities that are not BaseActivity never get the ad; for a BaseActivity the result is its
     * isBackEnabled().
     */
    private fun shouldShowAd(activity: Activity): Boolean {
        return if (activity is BaseActivity) activity.isBackEnabled() else false
    }
}
