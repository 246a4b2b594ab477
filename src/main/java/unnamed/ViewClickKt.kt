/*
 * Installs an OnDebounceClickListener with an interval that defaults to 500.
 */
package unnamed

import android.view.View
import com.drake.brv.listener.OnDebounceClickListener

internal fun View.setOnDebounceClickListener(interval: Long = 500L, block: (View) -> Unit) {
    setOnClickListener(OnDebounceClickListener(interval, block))
}
