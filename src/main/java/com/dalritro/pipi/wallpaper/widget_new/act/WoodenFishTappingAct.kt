/*
 * Runs a full-screen tapping screen for a widget, where each tap plays a sound and shows short
 * visual effects. The companion either builds or directly starts the launching Intent, and
 * initObservers reads the extras once to pick the sound, floating text and background. Each tap on
 * the fish frame plays the chosen sound and runs a scale animation. It also adds a wave view and a
 * text view that remove themselves when their animators end. tapCount accumulates across taps so
 * onDestroy can report the total through AnalyticsTracker, next to the open event sent from
 * initObservers.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WoodenFishPlayer

class WoodenFishTappingAct : BaseActivity() {

    /**
     * Holds decoded constants shared by the launch helpers and the activity: two values compared
     * against widgetType when building analytics labels, and the extra keys that handleIntent
     * reads.
     */
    companion object launcher {
        @JvmField
        val typeOneValue = TextCodec.decode("")
        @JvmField
        val typeTwoValue = TextCodec.decode("")
        @JvmField
        val extraKeyWidgetType = TextCodec.decode("")
        @JvmField
        val extraKeyWidgetCode = TextCodec.decode("")
        @JvmField
        val extraKeySound = TextCodec.decode("")
        @JvmField
        val extraKeyText = TextCodec.decode("")

        /**
         * Returns the Intent without starting it. It adds FLAG_ACTIVITY_NEW_TASK, which Android
         * needs when the caller starts it from a non-Activity context.
         */
        fun createIntent(
            context: Context,
            widgetType: String,
            widgetCode: String,
            soundName: String
        ): Intent {
            return Intent(context, WoodenFishTappingAct::class.java).apply {
                // The first extra is a fixed decoded value that does not come from the arguments.
                putExtra(TextCodec.decode(""), TextCodec.decode(""))
                putExtra(TextCodec.decode(""), widgetType)
                putExtra(TextCodec.decode(""), widgetCode)
                putExtra(TextCodec.decode(""), soundName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * Starts the activity immediately without adding FLAG_ACTIVITY_NEW_TASK, so the context
         * passed in must be one that can start an activity without that flag, such as an Activity.
         */
        fun launch(context: Context, widgetType: String, widgetCode: String, soundName: String) {
            val intent = android.content.Intent(
                context,
                WoodenFishTappingAct::class.java
            ).apply {
                putExtra(TextCodec.decode(""), TextCodec.decode(""))
                putExtra(TextCodec.decode(""), widgetType)
                putExtra(TextCodec.decode(""), widgetCode)
                putExtra(TextCodec.decode(""), soundName)
            }
            context.startActivity(intent)
        }
    }

    private val soundPlayer = WoodenFishPlayer()
    /**
     * Placeholder until handleIntent overwrites it from the launching Intent.
     */
    private var widgetType: String = TextCodec.decode("")

    private var widgetCode: String = ""

    /**
     * Fallback sound used until handleIntent finds a matching sound name.
     */
    private var selectedSound: WoodenFishSound = WoodenFishSound.Crisp

    private var floatingText = TextCodec.decode("")

    /**
     * Incremented once per tap and sent as the extra value in the onDestroy event.
     */
    private var tapCount = 0

    override fun getLayoutId(): Int = R.layout.activity_woodenfish_tapping

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
        // On each tap the sound, scale animation, wave and floating text all start together, and
        // only then is the tap counted.
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            // 播放音效
            soundPlayer.playSound(this, selectedSound)

            // 播放木鱼敲打动效
            val animation: Animation =
                AnimationUtils.loadAnimation(this, R.anim.widget_creativity_wooden_fish_scale)
            // The animation is reloaded on every tap. startAnimation replaces any scale still
            // running, so rapid taps restart it instead of stacking.
            findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(animation)

            // 显示波纹特效
            showWaveEffect()

            // 显示文字浮动动效
            showFloatingText()

            tapCount++
        }

    }

    /**
     * handleIntent must run first so widgetType and widgetCode hold the Intent's values before the
     * open event is sent. A widgetType matching neither constant gives an empty type label.
     */
    override fun initObservers() {
        // 处理启动参数
        handleIntent(intent)
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                extra = TextCodec.decode(""),
                type = when (widgetType) {
                    typeOneValue -> TextCodec.decode("")
                    typeTwoValue -> TextCodec.decode("")
                    else -> ""
                },
                name = widgetCode,
            )
        )
    }

    /**
     * Reports before super.onDestroy, with the tap total as text; for example, 12 taps sends "12".
     */
    override fun onDestroy() {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                extra = tapCount.toString(),
                type = when (widgetType) {
                    typeOneValue -> TextCodec.decode("")
                    typeTwoValue -> TextCodec.decode("")
                    else -> ""
                },
                name = widgetCode,
            )
        )
        super.onDestroy()
    }

    /**
     * 更新背景
     */
    private fun refreshBackground() {
        // Only the two WoodenFish2 codes get the second image and background colour. Any other
        // code, including an empty one from a missing extra, gets the default.
        when (widgetCode) {
            WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(
                    Color.parseColor(TextCodec.decode(""))
                )
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }

            else -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(
                    Color.parseColor(TextCodec.decode(""))
                )
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    /**
     * A missing extra becomes an empty string rather than null. refreshBackground is called last
     * because it reads this.widgetCode, which must already be assigned.
     */
    private fun handleIntent(intent: Intent) {
        val widgetType = intent.getStringExtra(extraKeyWidgetType) ?: ""
        val widgetCode = intent.getStringExtra(extraKeyWidgetCode) ?: ""
        val sound = intent.getStringExtra(extraKeySound) ?: ""
        val text = intent.getStringExtra(extraKeyText) ?: ""
        this.widgetType = widgetType
        this.widgetCode = widgetCode
        // Picks the first sound whose soundName equals the extra. An unknown or empty name falls
        // back to Crisp.
        this.selectedSound = WoodenFishSound.values().firstOrNull { it.soundName == sound }
            ?: WoodenFishSound.Crisp
        this.floatingText = text
        refreshBackground()
    }

    /**
     * 显示木鱼敲打波纹特效
     */
    private fun showWaveEffect() {
        // 创建波纹背景View
        val waveView = View(this)
        waveView.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
        // The wave is a square of this pixel size, centred in the waves container.
        val size = getDimenPixelSize(R.dimen.pipi_dp_460)

        // 设置布局参数
        val layoutParams = FrameLayout.LayoutParams(size, size)
        layoutParams.gravity = android.view.Gravity.CENTER
        waveView.layoutParams = layoutParams

        // 添加到波纹容器中
        val wavesContainer = findViewById<FrameLayout>(R.id.flWavesContainer)
        // Each tap adds its own view, so quick taps leave several waves animating on top of each
        // other.
        wavesContainer.addView(waveView)

        // 创建波纹动画
        val firstAnimator = ObjectAnimator.ofFloat(waveView, TextCodec.decode(""), 0f, 1f)
        val secondAnimator = ObjectAnimator.ofFloat(waveView, TextCodec.decode(""), 0f, 1f)
        val thirdAnimator = ObjectAnimator.ofFloat(waveView, TextCodec.decode(""), 1f, 0f)

        // All three animators run together for 300 ms: two go from 0 to 1 and one goes from 1 to
        // 0.
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300L
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(firstAnimator, secondAnimator, thirdAnimator)

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            // Removing the view on end keeps the container from growing with every tap.
            override fun onAnimationEnd(animation: Animator?) {
                // 动画结束后移除波纹View
                wavesContainer.removeView(waveView)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        animatorSet.start()
    }

    /**
     * 显示文字浮动动效，并在动画结束后移除
     */
    private fun showFloatingText() {
        // 创建浮动文字TextView
        val floatingTextView = AppCompatTextView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
            }
            // If no text extra was supplied this is empty, but a text view is still added and
            // animated.
            text = floatingText
            setTextColor(Color.parseColor(TextCodec.decode("")))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        }

        // The text starts at the bottom centre of this container.
        val container = findViewById<FrameLayout>(R.id.flWoodenFishText)

        // 添加到容器中
        container.addView(floatingTextView)

        // 创建文字动画
        val firstAnimator = ObjectAnimator.ofFloat(
            floatingTextView,
            TextCodec.decode(""),
            0f,
            -container.height * 1.0f
        )
        val secondAnimator = ObjectAnimator.ofFloat(floatingTextView, TextCodec.decode(""), 1f, 0f)

        // Starts 150 ms after the tap and runs 300 ms, ending about 450 ms after the tap. Over
        // that time the first animator moves from 0 to minus the container's height; for example,
        // a 400 px container gives a 400 px rise. The second animator goes from 1 to 0.
        val animatorSet = AnimatorSet().apply {
            duration = 300L
            startDelay = 150L
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstAnimator, secondAnimator)
        }


        // 动画结束后移除TextView
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                // Each tap's text view removes itself here, so overlapping taps clean up
                // independently.
                container.removeView(floatingTextView)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        // 启动动画
        animatorSet.start()
    }
}
