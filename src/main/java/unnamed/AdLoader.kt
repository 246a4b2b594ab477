package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** Shows an ad position through AdSlot2 and tells one listener when the ad is over (closed, failed or not shown). */
object AdLoader {
    class Builder(adTag: AdTag) {
        private val builder = AdSlot2.Builder(adTag)

        fun autoShow(): Builder = apply { builder.setShowOnLoad() }

        fun setAdStyle(style: AdStyle): Builder = apply { builder.setAdView(style) }

        fun setListener(onEnd: () -> Unit): Builder = apply {
            builder.setListener(object : LifecycleAdapter() {
                override fun onCreate(c: AdSlot2) = onEnd()
                override fun onResume(c: AdSlot2) = onEnd()
                override fun onStop(c: AdSlot2) = onEnd()
            })
        }

        fun build(): AdSlot2 = builder.build()
    }
}
