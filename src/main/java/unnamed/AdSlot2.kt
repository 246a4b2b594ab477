/*
 * Wraps one ad placement: show() checks whether an ad may appear, then builds an AdLoadController
 * whose callbacks update state, toggle the container's visibility and forward each event to the
 * optional LifecycleAdapter. Instances come only from the nested Builder, which copies its
 * settings into the private fields once at build time. Full-screen, interstitial and motivational
 * ads register their adId in WidgetFactoryRegistry when rendered, and canShow refuses later
 * full-screen or interstitial ads while any entry is registered. The loader is created inside
 * show(), so showInView only does anything after a show() call that passed canShow.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag

class AdSlot2 private constructor(
    private val adId: String,
    private val des: String,
    private val adType: AdType
) {

    /**
     * Log tag shared by every Tag.log call in this class.
     */
    private val tag = TextCodec.decode("")
    private var listener: LifecycleAdapter? = null
    private var loader: AdLoadController? = null
    private var adView: AdContainer? = null
    /**
     * Caller-supplied payload, set only through Builder.setExtra; nothing in this class reads it.
     */
    var extra: Any? = null
        private set

    /**
     * Starts at INITIAL and changes only inside the loader callbacks built in show().
     */
    var state = AdStateEnum.INITIAL
        private set

    // show the ad as soon as it has finished loading
    private var showOnLoad = false
    // skips the full-screen / interstitial checks in canShow
    private var forceShow = false

    /**
     * The AdManager gate and the basic-VIP check run before forceShow, so a forced slot is still
     * blocked by either of them.
     */
    private fun canShow(): Boolean {

        if (!AdManager.canShowAd()) {
            return false
        }
        if (AppConfigHelper.isBasicVip()) {
            return false
        }

        if (forceShow) {
            return true
        }

        // full-screen and interstitial ads are held back in these cases
        if (adType == AdType.FULL || adType == AdType.INSERT) {
            // Filled by onAdRendered of a FULL, INSERT or MOTIVATIONAL slot; for example, while a
            // rendered interstitial stays registered, a new FULL slot returns false here until
            // that interstitial closes.
            if (WidgetFactoryRegistry.hasFactories()) {
                Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                return false
            }
            if (PopupStatus.isPopupShowing) {
                Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                return false
            }
        }
        return true
    }

    /**
     * Does nothing while loader is null, as before the first show() or after canShow returned
     * false.
     */
    fun showInView( activity: Activity , container: AdContainer? = null ) {

        loader?.showWithListener( activity , container )
    }

    fun show(activity: Activity) {

        if (canShow()) {
            // Kept hidden until onAdLoaded makes it visible, so an empty container never appears.
            adView?.containerView?.visibility = View.GONE

            // Each call replaces any earlier controller; the callbacks keep this activity for the
            // auto-show in onAdLoaded.
            loader = AdLoadController( activity , TimedText( adId ) , adView, object : NoOpAdListener() {
                override fun onAdLoaded() {

                    state = AdStateEnum.LOADED
                    Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                    adView?.containerView?.visibility = View.VISIBLE
                    listener?.onPause(this@AdSlot2)
                    if (showOnLoad) {
                        // No container is passed, so showWithListener receives the default null.
                        showInView(activity)
                    }
                }

                override fun onAdError() {
                    state = AdStateEnum.SHOW_FAILED
                    Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                    adView?.containerView?.visibility = View.GONE
                    listener?.onResume(this@AdSlot2)
                }

                override fun onAdRendered() {
                    state = AdStateEnum.SHOWED
                    Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                    if (adType == AdType.FULL || adType == AdType.INSERT || adType == AdType.MOTIVATIONAL) {
                        // This entry blocks other full-screen and interstitial slots in canShow;
                        // onAdClosed removes it, and for FULL so does onAdShowEnd.
                        WidgetFactoryRegistry.register(adId, this@AdSlot2)
                    }
                    listener?.onDestroy(this@AdSlot2)
                }

                override fun onAdClosed() {
                    state = AdStateEnum.CLOSE
                    Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                    WidgetFactoryRegistry.unregister(adId)
                    adView?.containerView?.visibility = View.GONE
                    listener?.onCreate(this@AdSlot2)
                }

                override fun onAdFailed(message: String) {
                    state = AdStateEnum.LOAD_FAILED
                    Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                    listener?.onStop(this@AdSlot2)
                }

                // Handled the same way as onAdError: SHOW_FAILED, container hidden, listener
                // onResume.
                override fun onBidWin(adSlotInfo: AdSlotInfo?) {
                    state = AdStateEnum.SHOW_FAILED
                    Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                    adView?.containerView?.visibility = View.GONE
                    listener?.onResume(this@AdSlot2)
                }

                override fun onAdShowEnd() {
                    state = AdStateEnum.FINISH
                    Tag.log(des + TextCodec.decode("") + adId + TextCodec.decode(""), tag)
                    if (adType == AdType.FULL) {
                        WidgetFactoryRegistry.unregister(adId)
                    }
                    listener?.onStart(this@AdSlot2)
                }
            })

            // Loading starts only when the controller reports a non-empty logTag; otherwise
            // nothing loads and no listener method is called.
            if (!TextUtils.isEmpty(loader?.logTag)) {
                loader?.startLoad()
            }
        } else {
            // A refusal reaches the listener through onStop, the same method onAdFailed uses.
            listener?.onStop(this)
        }
    }

    /**
     * Removes child views only; visibility, state and the loader stay as they were.
     */
    fun clearAdView() {
        adView?.containerView?.removeAllViews()
    }


    class Builder(
        private val adId: String,
        private val des: String,
        private val adType: AdType
    ) {

        private var extra: Any? = null
        private var adView: AdContainer? = null
        private var listener: LifecycleAdapter? = null

        private var showOnLoad = false

        /**
         * Takes adId, description and type from the AdTag's adCode, adDes and adType.
         */
        constructor(adTag: AdTag) : this(adId = adTag.adCode, des = adTag.adDes, adType = adTag.adType)

        private var forceShow = false

        /**
         * Settings are copied once here, so changing the Builder afterwards does not affect slots
         * already built.
         */
        fun build(): AdSlot2 {

            return AdSlot2(adId, des, adType).apply {
                this.extra = this@Builder.extra
                this.adView = this@Builder.adView
                this.listener = this@Builder.listener
                this.showOnLoad = this@Builder.showOnLoad
                this.forceShow = this@Builder.forceShow
            }
        }

        fun setExtra(extra: Any?): Builder {
            this.extra = extra
            return this
        }

        fun setAdView(adView: AdContainer): Builder {
            this.adView = adView
            return this
        }

        fun setShowOnLoad(): Builder {
            this.showOnLoad = true
            return this
        }

        fun setForceShow(): Builder {
            this.forceShow = true
            return this
        }

        fun setListener(listener: LifecycleAdapter): Builder {
            this.listener = listener
            return this
        }
    }
}
