/*
 * A percent slider panel for a widget's background transparency: it shows the seek bar value in a
 * label and passes user changes to one registered listener. applyAlpha moves the bar from an
 * EditConfig.Alpha and raises outCall, so the next progress callback is shown but not forwarded.
 * Releasing the bar sends one analytics event with the final progress and the widget currently
 * selected in WidgetDetailAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_background_transparent.view.*
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class BackgroundAlphaView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {


    /**
     * Inflation must come first because setupSeekBar reaches the progress bar through the inflated
     * layout's synthetic views.
     */
    init {
        inflateLayout()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, percent: Int, fromUser: Boolean) {
                // The label shows the raw progress with a percent sign; for example, 40 shows as
                // "40%".
                progressDisplay.text = "${percent}%"
                // A change applied from outside is shown but not reported back to the listener
                if (outCall) {
                    // The flag is cleared here, so only the one change that applyAlpha causes is
                    // held back.
                    outCall = false
                    return
                }
                listener?.onProgress(percent)
            }


            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The event fires once per drag, when the finger lifts. Progress falls back to 0
                // without a seek bar, and the widget name and code are empty when there is no
                // selection or its activity is gone.
                AnalyticsTracker.track(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        progress = seekBar?.progress ?: 0,
                        widgetName = WidgetDetailAct.currentSelection?.weakAct
                            ?.get()?.buildUnlockHint() ?: "",
                        widgetCode = WidgetDetailAct.currentSelection?.currentWidgetCode ?: ""
                    )
                )
            }
        })
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    /**
     * The height comes from the 50dp dimension resource, not from measuring the layout.
     */
    fun getLayoutHeight():Int{
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)
    }

    var outCall = false
    private var listener:ProgressListener? = null

    interface ProgressListener{
        fun onProgress(progress:Int)
    }

    /**
     * Only one listener is kept, and each call replaces the last.
     */
    fun setListeners(progressListener: ProgressListener){
        listener = progressListener
    }

    fun applyAlpha(alpha: EditConfig.Alpha) {
        // The flag must be set before the progress, so the callback that follows sees it.
        outCall = true
        progress.progress = alpha.alpha
    }
}
