// Stand-in for BRV's OnDebounceClickListener (com.drake.brv.listener), which no registry serves: a click listener
// that lets one click through per interval (ms).
package com.drake.brv.listener

import android.os.SystemClock
import android.view.View

class OnDebounceClickListener(
    private val interval: Long = 500,
    private val block: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= interval) {
            lastClickTime = now
            block(v)
        }
    }
}
