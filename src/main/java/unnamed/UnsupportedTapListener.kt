/*
 * Double-tap listener whose three callbacks all throw NotImplementedError, so a GestureDetector
 * using it fails on its first tap callback.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class UnsupportedTapListener : GestureDetector.OnDoubleTapListener {

    /**
     * Throws instead of reporting whether the event was consumed.
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        throw NotImplementedError(r32.想想想想畅转转玩玩转("") + r32.想想想想畅转转玩玩转(""))
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        throw NotImplementedError(r32.想想想想畅转转玩玩转("") + r32.想想想想畅转转玩玩转(""))
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        throw NotImplementedError(r32.想想想想畅转转玩玩转("") + r32.想想想想畅转转玩玩转(""))
    }
}
