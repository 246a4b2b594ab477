/*
 * A RelativeLayout that inflates one of two countdown layouts, chosen by the first TimerText
 * styled attribute, and shows a millisecond duration as zero-padded hours, minutes and seconds.
 * Both the inflation in init and each setTime update are posted to the view's message queue.
 * Because posted work runs in order, a setTime call made right after construction runs after the
 * layout has been inflated.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec

class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        val style: String? = arr.getString(0)
        // Inflation is posted rather than done inline; a null attribute falls back to a decoded
        // default style.
        this.post { this.setStyle(style ?: TextCodec.decode("")) }
    }

    private fun setStyle(s: String) {
        if (s == TextCodec.decode("")) {
            val parent: ViewGroup = this
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, parent)
        } else if (s == TextCodec.decode("")) {
            val parent = this
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, parent)
        }
    }

    private fun showTime(ts: Long) {
        var ts2 = ts
        // Negative durations are clamped, so they display as all zeros.
        if (ts2 < 0L) {
            ts2 = 0L
        }
        // Hours are not wrapped at 24: 90,061,000 ms gives hour 25, minute 1, second 1.
        val hour: Long = ts2 / 3600000L
        val hourTv = this.findViewById<TextView>(R.id.tvHour)
        // Values below 10 get a decoded prefix, while 10 and above are shown as plain digits.
        hourTv.text = if (hour >= 10L) hour.toString() else TextCodec.decode("") + hour
        val minute: Long = ts2 % 3600000L / 60000L
        val minuteTv = this.findViewById<TextView>(R.id.tvMinute)
        minuteTv.text = if (minute >= 10L) minute.toString() else TextCodec.decode("") + minute
        val second: Long = ts2 % 60000L / 1000
        val secondTv = this.findViewById<TextView>(R.id.tvSecond)
        secondTv.text = if (second >= 10L) second.toString() else TextCodec.decode("") + second
    }

    fun setTime(time: Long) {
        // This is posted so that it queues behind the inflation scheduled in init.
        this.post { this.showTime(time) }
    }
}
