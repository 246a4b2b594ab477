/*
 * Moves a container around the screen in an endless loop over six points, each given as a fraction
 * of screen width and height, alternating an instant jump with an animated glide. A main-looper
 * Handler drives the loop: each step posts a message carrying the current point. Handling that
 * message reports the point to the MoveListener and starts the next step after duration. start4
 * supplies the container and listener and must be called first; hide ends the loop.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

class BubbleAnimator {
    private val moves: ArrayList<MoveParams>
    private var container: ViewGroup? = null
    private var duration = 500L
    /**
     * Grows by one each step; points are taken modulo the list size, so after point 5 it wraps to
     * 0.
     */
    private var index = 0
    private var listener: MoveListener? = null
    private val handler: Handler

    init {
        val arrayList = ArrayList<MoveParams>()
        arrayList.add(MoveParams(true, 0.3f, 0.33f, 0.2f, 0xf))
        arrayList.add(MoveParams(false, 0.3f, 0.33f))
        arrayList.add(MoveParams(true, 0.7f, 0.5f, 0.2f, 0xf))
        arrayList.add(MoveParams(false, 0.7f, 0.5f))
        arrayList.add(MoveParams(true, 0.3f, 0.67f, 0.2f, 0xf))
        arrayList.add(MoveParams(false, 0.3f, 0.67f))
        moves = arrayList
        val looper = Looper.getMainLooper()
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val move = msg.obj as MoveParams
                listener?.onMove(move)
                moveToNext(duration)
            }
        }
    }

    private fun computeTargetX(move: MoveParams): Float {
        return move.x * ScreenUtils.getScreenWidth()
    }

    private fun computeTargetY(move: MoveParams): Float {
        return move.y * ScreenUtils.getScreenHeight()
    }

    private fun moveToNext(delay: Long) {
        // Example: at index 0 the container jumps to 0.3 by 0.33 of the screen (x 324 on a
        // 1080-wide screen); at index 1 it glides to 0.7 by 0.5 after 500 ms.
        val current = moves[index % moves.size]
        val nextIndex = index + 1
        index = nextIndex
        val next = moves[nextIndex % moves.size]
        container?.let { container ->
            if (current.isTouch) {
                container.x = computeTargetX(current)
                container.y = computeTargetY(current)
            } else {
                container.postDelayed({
                    container.animate()
                        .translationX(computeTargetX(next))
                        .translationY(computeTargetY(next))
                        .setDuration(duration)
                        .start()
                }, delay)
            }
        }
        // The handler reports the current move to the listener and then schedules the next one
        handler.sendMessageDelayed(handler.obtainMessage(4096, current), delay)
    }

    fun hide() {
        // Removing every handler message ends the loop, since each step is only started from a
        // handled message.
        handler.removeCallbacksAndMessages(null)
        container?.visibility = View.GONE
    }

    fun start4(container: ViewGroup, listener: MoveListener) {
        this.container = container
        this.listener = listener
        container.postDelayed({
            container.visibility = View.VISIBLE
            moveToNext(0)
        }, 500)
    }

    data class MoveParams(
        val isTouch: Boolean,
        val x: Float,
        val y: Float,
        val radio: Float = 0.28f,
        val speed: Int = 0xb
    )

    interface MoveListener {
        fun onMove(move: MoveParams)
    }
}
