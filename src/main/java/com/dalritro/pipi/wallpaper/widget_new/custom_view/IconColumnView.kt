/*
 * Shows a whole number with minus and plus buttons that step it by one inside the bean's min and
 * max, counting both ends as allowed. Each accepted tap updates curNum, the label and the bean's
 * curNum, then passes the bean to listener. A tap that would leave the range changes nothing. All
 * view lookups go through getCachedView, which remembers each view it finds. updateIconColumnNum
 * replaces the bean and the label without notifying listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.TextCodec

class IconColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): RelativeLayout(context, attrs) {
    /**
     * Maps view ids to the views getCachedView has found; only clearViewCache empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()
    var iconColumnNum = IconColumnNumBean()
    /**
     * The buttons step from this value; updateIconColumnNum copies the bean's curNum into it.
     */
    var curNum = 4

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)
        refreshNumText()
        bindClickListeners()
        initBehavior()
    }

    private fun refreshNumText() {
        (getCachedView(R.id.tvNum) as TextView).text = iconColumnNum.curNum.toString()
    }

    private fun bindClickListeners() {
        (getCachedView(R.id.tvSub) as TextView).setOnClickListener {
            val newNum = curNum - 1
            // With min 1 and curNum 1, a tap computes 0 < 1 and returns, so nothing changes and
            // listener is not called.
            if (newNum < iconColumnNum.min) {
                return@setOnClickListener
            }
            curNum = newNum
            (getCachedView(R.id.tvNum) as TextView).text = curNum.toString()
            // This changes the bean in place and hands the same object to listener, so the
            // receiver and this view share one instance.
            iconColumnNum.curNum = curNum
            listener?.onNumChanged(iconColumnNum)
        }

        (getCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            val newNum = curNum + 1
            if (newNum > iconColumnNum.max) {
                return@setOnClickListener
            }
            curNum = newNum
            (getCachedView(R.id.tvNum) as TextView).text = curNum.toString()
            iconColumnNum.curNum = curNum
            listener?.onNumChanged(iconColumnNum)
        }
    }

    fun updateIconColumnNum(num: IconColumnNumBean) {
        Tag.DEFAULT.log(TextCodec.decode("") + num)
        // Keeps the caller's own object, so later taps change it directly.
        iconColumnNum = num
        curNum = num.curNum
        (getCachedView(R.id.tvNum) as TextView).text = curNum.toString()
    }

    var listener: OnIconColumnChangeListener? = null
    interface OnIconColumnChangeListener {
        fun onNumChanged(num: IconColumnNumBean)
    }

    private fun initBehavior() {
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Finds a view by id and caches it once found.
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // A missing id makes getCachedView return null without caching anything, so a later
            // call searches again.
            findViewById(id) ?: return null
        }
    }
}
