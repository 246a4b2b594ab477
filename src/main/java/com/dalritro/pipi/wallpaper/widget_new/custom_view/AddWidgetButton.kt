/*
 * A FrameLayout that inflates its button layout into itself, applies optional XML attributes for
 * text, icon, icon visibility and text color, and switches between a content row and a Lottie
 * loading view. The child views are found lazily on first use, so they resolve only because init
 * inflates the layout before touching any of them. The two state methods change isEnabled together
 * with visibility. findCachedView fills a shared map that only clearCache empties.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import kotlin.lazy

/**
 * AddWidgetButton
 *
 * 封装添加小部件按钮的自定义视图，管理正常与 Loading 两种状态。
 */
class AddWidgetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val llButton: LinearLayout by lazy { findViewById(R.id.llButton) }
    private val ivIcon: ImageView by lazy { findViewById(com.lemon.nmbz.R.id.ivIcon) }
    private val tvText: TextView by lazy { findViewById(com.lemon.nmbz.R.id.tvText) }
    private val laLoading: LottieAnimationView by lazy { findViewById(R.id.laLoading) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AddWidgetButton)
            // Attribute indices within R.styleable.AddWidgetButton
            val text = typedArray.getString(3) ?: ""
            val iconRes = typedArray.getResourceId(
                1,
                R.mipmap.icon_play_widget_detail
            )
            // The default 0 equals View.VISIBLE, so the icon shows unless the attribute says
            // otherwise; the raw int is assigned as the visibility.
            val iconVisible = typedArray.getInt(2, 0)
            val textColor = typedArray.getColor(
                0,
                Color.WHITE
            )

            ivIcon.visibility = iconVisible
            tvText.setTextColor(textColor)

            setText(text)
            setIcon(iconRes)

            // Recycling comes after every read, since a recycled TypedArray must not be read
            // again.
            typedArray.recycle()
        }

        // This runs even when attrs is null, so each new instance starts enabled with the loading
        // view gone.
        showIdleState()
    }

    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(visibility: Int) {
        ivIcon.visibility = visibility
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun showIdleState() {
        isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }

    fun showLoadingState() {
        isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }

    fun clearCache() {
        viewCache.clear()
    }

    // Looks up a child view by id, caching only views that were found.
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return exits findCachedView before getOrPut stores anything, so a
            // missing id is searched again on every call.
            findViewById<View?>(id) ?: return null
        }
    }
}
