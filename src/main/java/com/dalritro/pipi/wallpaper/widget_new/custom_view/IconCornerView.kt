/*
 * Shows a corner value with minus and plus buttons that step it by one inside
 * EditConfig.IconCorner's min and max, counting both ends as allowed. An accepted tap updates
 * curCorner, the label and iconCorner.corner together, then reports the same IconCorner object to
 * listener. A tap that would leave the range does nothing. The layout is inflated in init before
 * any view is looked up through getCachedView's id-to-view cache. updateIconCorner swaps in a new
 * object and refreshes the label without calling listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class IconCornerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): RelativeLayout(context, attrs) {
    private val viewCache = mutableMapOf<Int, View>()
    var iconCorner = EditConfig.IconCorner()
    /**
     * The buttons step from this value; updateIconCorner sets it from the object's corner.
     */
    var curCorner = 10

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        refreshCornerText()
        bindClickListeners()
    }

    private fun refreshCornerText() {
        (getCachedView(R.id.tvCorner) as TextView).text = iconCorner.corner.toString()
    }

    private fun bindClickListeners() {
        (getCachedView(R.id.tvSub) as TextView).setOnClickListener {
            val newCorner = curCorner - 1
            if (newCorner < iconCorner.min) {
                return@setOnClickListener
            }
            curCorner = newCorner
            (getCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
            // This changes the held object in place, so listener gets the same instance every
            // time.
            iconCorner.corner = curCorner
            listener?.onCornerChanged(iconCorner)
        }

        (getCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            val newCorner = curCorner + 1
            // With max 20 and curCorner 20, a tap computes 21 > 20 and returns, leaving the label
            // and listener untouched.
            if (newCorner > iconCorner.max) {
                return@setOnClickListener
            }
            curCorner = newCorner
            (getCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
            iconCorner.corner = curCorner
            listener?.onCornerChanged(iconCorner)
        }
    }

    fun updateIconCorner(iconCorner: EditConfig.IconCorner) {
        // Stores a reference to the caller's object, so later taps change that object.
        this.iconCorner = iconCorner
        curCorner = iconCorner.corner
        (getCachedView(R.id.tvCorner) as TextView).text = curCorner.toString()
    }

    var listener: OnIconCornerChangeListener? = null
    interface OnIconCornerChangeListener {
        fun onCornerChanged(iconCorner: EditConfig.IconCorner)
    }

    fun clearViewCache() {
        // After clearing, getCachedView calls findViewById again for each id the next time it is
        // asked for.
        viewCache.clear()
    }

    // Finds a view by id and caches it once found.
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The elvis return leaves getCachedView with null before getOrPut stores anything.
            findViewById(id) ?: return null
        }
    }
}
