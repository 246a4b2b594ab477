/*
 * Shows a smart-panel widget preview with date and time, an avatar, a battery percentage with a
 * circular bar, and a free text line. Callers push values through the public setters. Each setter
 * finds its children through findCachedView, which stores findViewById results in viewCache so
 * repeated updates skip the tree search. updateDateTime is private and is called only from init,
 * so the date and time show construction time. setTextColor gives all four gradient text views a
 * gradient from the caller's start color to the fixed endColor.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import unnamed.DesktopAudioEffectManager
import unnamed.TextCodec
import unnamed.WidgetUtils

class XPanelSmartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Parsed once per instance. Color.parseColor throws IllegalArgumentException on text it cannot
     * read as a color, and that would fail construction.
     */
    private val endColor = Color.parseColor(TextCodec.decode(""))

    init {

        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart,this@XPanelSmartView)
        updateDateTime()

    }

    private fun updateDateTime() {

        val calendar: Calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }

        // Date and time are formatted from the same Calendar snapshot, so the two fields always
        // match each other.
        findCachedView<GradientTextView>(R.id.tvDate)?.text = DateFormat.format(TextCodec.decode(""), calendar)
        findCachedView<GradientTextView>(R.id.tvTime)?.text = DateFormat.format(TextCodec.decode(""), calendar)

    }

    fun setAvatar(avatarBean: CustomAvatarBean) {
        // Made visible first so that types 0 and 1 show the avatar again after an earlier -1 hid
        // it; any other itemType leaves it visible with its previous image.
        findCachedView<CircleImageView>(R.id.ivAvatar)?.visibility = View.VISIBLE

        when(avatarBean.itemType) {
            -1 -> {
                findCachedView<CircleImageView>(R.id.ivAvatar)?.visibility = View.GONE
            }
            0 -> {
                // Uses !! where the other branches use safe calls, so a missing ivAvatar throws
                // here instead of being skipped.
                WidgetUtils.loadImageIntoView(avatarBean.filePath, findCachedView(R.id.ivAvatar)!!)
            }
            1 -> {
                val res = DesktopAudioEffectManager.findCustomAvatar(avatarBean.resName)

                // When findCustomAvatar returns null for resName, nothing is set and the previous
                // image stays.
                res?.let {
                    findCachedView<CircleImageView>(R.id.ivAvatar)?.setImageResource(it.resId)
                }
            }
        }

    }


    fun setBattery(battery: Int) {
        // For example, 75 shows "75%" and sets progress to 75f. No clamping is done here, so
        // values outside the bar's range pass through unchanged.
        findCachedView<GradientTextView>(R.id.tvBattery)?.text = "$battery%"
        findCachedView<CircularProgressBar>(R.id.pbBattery)?.progress = battery.toFloat()
    }

    fun setText(text: String) {
        findCachedView<GradientTextView>(R.id.tvText)?.text = text
    }

    fun setTextColor(startColor: Int) {
        findCachedView<GradientTextView>(R.id.tvText)?.apply {
            // Each view gets its own two-element array, with startColor first and endColor second.
            setGradientColors(intArrayOf(startColor, endColor))
        }
        findCachedView<GradientTextView>(R.id.tvBattery)?.apply {
            setGradientColors(intArrayOf(startColor, endColor))
        }
        findCachedView<GradientTextView>(R.id.tvDate)?.apply {
            setGradientColors(intArrayOf(startColor, endColor))
        }
        findCachedView<GradientTextView>(R.id.tvTime)?.apply {
            setGradientColors(intArrayOf(startColor, endColor))
        }
    }

    /**
     * 清空视图对象的缓存字典
     */
    @MainThread
    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取子布局的View对象
     */
    private fun <T : View?> findCachedView(@IdRes viewId: Int): T? = viewCache.let { cache ->
        var view: T? = cache[viewId] as T?
        if (view == null) {
            view = findViewById<T?>(viewId)?.also { cache[viewId] = it }
        }
        view
    }
}
