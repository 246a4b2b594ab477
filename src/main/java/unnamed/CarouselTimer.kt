/*
 * Calls onTick on the main thread by having one Runnable repost itself after each tick. The
 * running flag makes a second start a no-op. It also makes a tick that was already queued return
 * at once after stop.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 主线程定时器：start 后每隔 interval 毫秒回调一次 onTick，直到 stop
 */
class CarouselTimer(private val callback: PollingCallback) {

    interface PollingCallback {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var interval: Long = 1000L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            callback.onTick()
            handler.postDelayed(this, interval)
        }
    }

    fun setInterval(interval: Number) {
        // Values below 1 become 1, so 0 or a negative interval cannot repost in a tight loop. A
        // new interval applies from the next repost.
        this.interval = interval.toLong().coerceAtLeast(1L)
    }

    fun start() {
        if (running) return
        running = true
        handler.postDelayed(tick, interval)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
