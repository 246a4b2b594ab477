/*
 * Drives a wandering loop. start picks a target, and walkTo chooses a direction animation and runs
 * a ValueAnimator that moves the host. When a looping walk ends without being cancelled, start
 * runs again. restartAnim and snapToEdge cancel the running walk first. The edge walk does not
 * loop, so the pet stays at the edge.
 */
package unnamed

import android.animation.ValueAnimator
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import java.io.File
import java.io.FileInputStream
import java.util.Random

/**
 * Moves a pet about its host: picks a random spot inside the bounds, plays the animation of the direction it walks
 * in, walks there, and starts again; snapToEdge walks it to the nearer side edge.
 */
class PetAnimHelper(private val host: PetHost) {

    /**
     * The latest walk; every walkTo replaces it, so cancelling affects only the most recent one.
     */
    var animator: ValueAnimator? = null
        private set

    private val random = Random()

    fun start() {
        // Clamped at zero so a pet wider than its bounds gives nextInt(1), which is always 0,
        // rather than a negative bound that would throw. For example, border 1080 and pet 200 give
        // a target x in 0..880.
        val maxX = (host.getBorderWidth() - host.getPetWidth()).coerceAtLeast(0)
        val maxY = (host.getBorderHeight() - host.getPetHeight()).coerceAtLeast(0)
        walkTo(random.nextInt(maxX + 1), random.nextInt(maxY + 1), true)
    }

    fun restartAnim() {
        animator?.cancel()
        start()
    }

    fun snapToEdge() {
        animator?.cancel()
        // Compares the pet's centre with the middle of the bounds. For example, x 300 and width
        // 200 give a centre of 400, which is below 540 for a border of 1080, so the pet goes left.
        val toLeft = host.getCurX() + host.getPetWidth() / 2 < host.getBorderWidth() / 2
        walkTo(if (toLeft) 0 else (host.getBorderWidth() - host.getPetWidth()).coerceAtLeast(0), host.getCurY(), false)
    }

    private fun walkTo(toX: Int, toY: Int, loop: Boolean) {
        val fromX = host.getCurX()
        val fromY = host.getCurY()
        val dx = toX - fromX
        val dy = toY - fromY
        playAnim(
            if (Math.abs(dx) >= Math.abs(dy)) {
                if (dx < 0) PetAnimLottie.LEFT_ANIM else PetAnimLottie.RIGHT_ANIM
            } else {
                if (dy < 0) PetAnimLottie.UP_ANIM else PetAnimLottie.DOWN_ANIM
            }
        )
        val distance = Math.hypot(dx.toDouble(), dy.toDouble())
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // 8 ms per pixel with a floor of 300 ms: a 100 px walk takes 800 ms, and a 20 px walk
            // takes 300 ms.
            duration = (distance * 8).toLong().coerceAtLeast(300L)
            addUpdateListener {
                val f = it.animatedValue as Float
                host.setPosition(fromX + (dx * f).toInt(), fromY + (dy * f).toInt())
            }
            if (loop) {
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    // cancel() also fires onAnimationEnd, so this flag stops a cancelled walk from
                    // starting the next one.
                    private var cancelled = false
                    override fun onAnimationCancel(animation: android.animation.Animator) {
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        if (!cancelled) start()
                    }
                })
            }
            start()
        }
    }

    private fun playAnim(lottie: PetAnimLottie) {
        val file = File(host.getAnimPath(lottie))
        // Without the file, the view keeps whatever animation it was already playing.
        if (!file.exists()) return
        val view = host.getLottieView()
        view.setAnimation(FileInputStream(file), file.absolutePath)
        view.repeatCount = ValueAnimator.INFINITE
        view.playAnimation()
    }
}
