/*
 * Provides a base view for a wooden fish widget preview. Subclasses supply a layout resource,
 * which init inflates into this ConstraintLayout before wiring the child views it looks up lazily.
 * Taps come from one of two sources: a click listener on the background image in manual mode, or a
 * CarouselTimer tick in auto mode. Both paths end in onTap, which runs the animations, increments
 * a counter and redraws it. When hosted in a FragmentActivity, lifecycle events pause and resume
 * the timer and release the player on destroy, while applyConfig pushes colours, background, auto
 * mode and sound in one pass.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import kotlin.jvm.JvmOverloads
import unnamed.BackgroundApplier
import unnamed.CarouselTimer
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WoodenFishPlayer

abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Read from init before subclass fields are initialised, so an override must be a getter
     * returning a constant, as WoodenFishPreview22 does, rather than a stored property.
     */
    abstract val layoutRes: Int

    private val viewCache = mutableMapOf<Int, View>()

    private val woodenFishPlayer by lazy { WoodenFishPlayer() }
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    private var text = TextCodec.decode("")
    private var autoClick: Boolean = false
    /**
     * Counts taps since this view was created; nothing here resets or saves it, and applyConfig
     * only redraws it.
     */
    private var clickCount = 0

    /**
     * Each tick runs performTap, which animates and counts but plays no sound, unlike the manual
     * path through playSound.
     */
    private val autoClickTimer = CarouselTimer(object : CarouselTimer.PollingCallback {
        override fun onTick() {
            performTap()
        }
    })

    /**
     * ivEnlarge is resolved inside init right after inflation; the other lookups resolve on their
     * first use.
     */
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val ivBg by lazy { findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) }
    private val flWoodenFish by lazy { findViewById<FrameLayout>(com.lemon.nmbz.R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(com.lemon.nmbz.R.id.flWoodenFishText) }


    init {
        // Attaches the inflated layout directly to this view, so the findViewById lookups below
        // search it.
        LayoutInflater.from(context).inflate(layoutRes, this)

        ivEnlarge.setOnClickListener { openTappingAct() }



        // Only a FragmentActivity context gets lifecycle handling; otherwise the timer runs only
        // as setAutoClick drives it.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    pauseAutoClick()
                    woodenFishPlayer.release()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // Restarts the timer only in auto mode, so a manual preview stays idle after
                    // resume.
                    if (autoClick) {
                        resumeAutoClick()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClick) {
                        pauseAutoClick()
                    }
                }
            })
        }

    }

    private fun onTap() {
        // 播放动画
        playTextAnim()
        playFishAnim()
        clickCount++
        updateClickCountText()
    }


    private fun performTap() {
        onTap()
    }


    /**
     * Manual tap path: plays the current sound, then does the same animation and counting as an
     * auto tick.
     */
    private fun playSound() {
        woodenFishPlayer.playSound(context, sound)
        onTap()
    }


    private fun playFishAnim() {
        val anim = AnimationUtils.loadAnimation(
            context, R.anim.widget_creativity_wooden_fish_scale
        )
        flWoodenFish.startAnimation(anim)
    }

    private fun playTextAnim() {
        val anim = AnimationUtils.loadAnimation(
            context, R.anim.widget_creativity_wooden_fish_text
        )
        flWoodenFishText.startAnimation(anim)
    }

    private fun updateClickCountText() {
        tvTodayClick.text = TextCodec.decode("") + clickCount + ""
    }

    private fun pauseAutoClick() {
        autoClickTimer.stop()
    }

    private fun resumeAutoClick() {
        // Stopping first means a repeated resume restarts the timer instead of calling start on a
        // running one.
        pauseAutoClick()
        autoClickTimer.start()
    }


    fun setText(text: String) {
        this.text = text
        tvWoodenFishText.text = text
    }

    /**
     * Auto mode removes the background listener so taps come only from the timer; manual mode
     * stops the timer and makes the background tappable again. The flag is stored last and is read
     * by the resume and stop observers.
     */
    fun setAutoClick(auto: Boolean) {
        if (auto) {
            resumeAutoClick()
            ivBg.setOnClickListener(null)
        } else {
            pauseAutoClick()
            ivBg.setOnClickListener { playSound() }
        }
        autoClick = auto
    }


    fun setSoundByName(soundName: String, preview: Boolean = true) {
        // A name matching no WoodenFishSound, or the current one, leaves the sound as it is.
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
        if (sound == null || sound == this.sound) {
            // 值不变时不用设置
            return
        }
        // Plays the newly chosen sound once as a preview; applyConfig passes false so the change
        // is silent.
        if (preview) {
            woodenFishPlayer.playSound(context, sound)
        }
        this.sound = sound
    }

    /**
     * The same choice is applied to both text views; each lambda sets the default colour, and
     * TextColorHelper decides when it runs.
     */
    fun setTextColor(choose: ColorBean, default: ColorBean) {
        TextColorHelper.applyTextColor(tvWoodenFishText, choose) {
            tvWoodenFishText.setTextColor(default.color)
        }

        TextColorHelper.applyTextColor(tvTodayClick, choose) {
            tvTodayClick.setTextColor(default.color)
        }
    }

    fun setBackground(choose: BackgroundColorChoose, default: BackgroundColorChoose) {
        BackgroundApplier.applyBackground(context, ivBg, choose) {
            ivBg.setBackgroundColor(Color.parseColor(default.color))
        }
    }


    /**
     * curr supplies every applied value, while other only provides fallback colours for text and
     * background.
     */
    fun applyConfig(curr: WoodenFishConfig, other: WoodenFishConfig) {
        setTextColor(curr.textColor, other.textColor)
        setBackground(curr.backgroundColor, other.backgroundColor)
        updateClickCountText()
        setAutoClick(curr.autoClick.auto)
        setSoundByName(curr.sound.soundName, preview = false)
    }

    /**
     * Only successful lookups are cached, so an id that is absent is searched again on each call.
     */
    open fun findViewCached(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    private fun openTappingAct() {
        // currentSelection is read at click time, so the code passed matches whatever widget is
        // selected at that moment.
        val code = WidgetDetailAct.currentSelection?.currentWidgetCode ?: ""
        // Passes the current sound's name and the text last set through setText.
        WoodenFishTappingAct.launch(
            context,
            code,
            sound.soundName,
            text,
        )
    }

}
