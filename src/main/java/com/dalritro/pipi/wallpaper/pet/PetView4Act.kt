/*
 * Hosts one pet's Lottie animation inside an activity layout and lets the user drag it. It
 * implements PetHost, so PetAnimHelper can read its bounds, position, size and animation file
 * path, and move it through setPosition. Parent size is read in a posted runnable after
 * construction, so the border values stay 0 until that runs. On touch, a press stops the helper's
 * animator, a move shifts the view by the finger's raw delta within screen limits, and a release
 * restarts the animation.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetHost
import unnamed.PetManager

class PetView4Act @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetHost {

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var bean: PetBean? = null

    /**
     * Set on each press but not read in this class.
     */
    var recordDownTime = 0L

    /**
     * Both are filled by syncParentSize once the posted runnable runs, and both are 0 before that.
     */
    var parentWidth = 0
    var parentHeight = 0

    override fun getBorderWidth() = parentWidth
    override fun getBorderHeight() = parentHeight
    override fun getCurX() = x.toInt()
    override fun getCurY() = y.toInt()
    override fun getPetWidth() = measuredWidth
    override fun getPetHeight() = measuredHeight

    /**
     * Maps a view id to its found child, so repeated lookups skip findViewById.
     */
    val viewCache = mutableMapOf<Int, View>()

    var lottieAnimationView: LottieAnimationView
    var petAnimHelper = PetAnimHelper(this)

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(
            R.layout.layout_pet_view_window,
            this
        )
        lottieAnimationView = findViewById(R.id.lottiePet)
        post {
            syncParentSize(this)
        }
    }

    /**
     * Needs the view to be attached to a ViewGroup when the runnable runs. Otherwise the cast
     * fails on a null parent.
     */
    private fun syncParentSize(act: PetView4Act) {
        val par = act.parent as ViewGroup
        parentWidth = par.measuredWidth
        parentHeight = par.measuredHeight
    }

    public override fun getLottieView() =
        findViewById<LottieAnimationView>(R.id.lottiePet)

    /**
     * Builds the path from the bean's directory plus the animation's file name. With no bean set,
     * it returns the empty string.
     */
    override fun getAnimPath(lottie: PetAnimLottie): String =
        bean?.let {
            PetManager.getPetDirPath(it) + PetManager.getAnimationName(
                lottie!!
            )
        } ?: ""

    /**
     * Returns true for every event so the view keeps receiving the move and up events of a gesture
     * it began.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                petAnimHelper.animator?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                val difX = rawX - lastTouchX
                val difY = rawY - lastTouchY
                lastTouchX = rawX
                lastTouchY = rawY

                // The limits come from screen size, not parentWidth or parentHeight. For example,
                // with x=100, lastTouchX=500 and rawX=530, newX=130. On a 1080-wide screen with
                // measuredWidth 200, newX is capped at 880.
                var newX = x.toInt() + difX.toInt()
                var newY = y.toInt() + difY.toInt()
                if (newX < 0) {
                    newX = 0
                } else if (newX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    newX = ScreenUtils.getScreenWidth() - measuredWidth
                }
                // Y stays between topMargin and screenHeight − bottomMargin − topMargin. For
                // example, with height 2000, bottom 100 and top 50, the range is 50 to 1850.
                newY = if (newY < PetManager.getDimens().topMargin) PetManager.getDimens().topMargin else if (newY > ScreenUtils.getScreenHeight()
                    - PetManager.getDimens().bottomMargin - PetManager.getDimens().topMargin
                ) {
                    ScreenUtils.getScreenHeight() - PetManager.getDimens().bottomMargin - PetManager.getDimens().topMargin
                } else {
                    newY
                }
                setX(newX.toFloat())
                setY(newY.toFloat())
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.restartAnim()
            }
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setBean(bean: PetBean) {
        // Restarting right after storing the bean lets the helper pick up this bean's animation
        // path.
        this.bean = bean
        petAnimHelper.restartAnim()
    }

    override fun setPosition(x: Int, y: Int) {
        this.setX(x.toFloat())
        this.setY(y.toFloat())
    }

    fun findCachedView(id: Int): View? {
        // If findViewById finds nothing, the non-local return gives null without caching, so a
        // later call tries the lookup again.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    /**
     * Needed when children are re-inflated, because cached entries would otherwise still point at
     * the old views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

}
