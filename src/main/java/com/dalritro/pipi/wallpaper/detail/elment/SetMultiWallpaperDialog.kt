/*
 * Lets the user choose in a bottom popup whether voice is on and whether one or several wallpapers
 * are set, then passes both choices to callBack when tvSet is pressed. The voice and mode fields
 * hold the current choice. onCreate first paints their starting values onto the two option pairs
 * and then wires the listeners. Each option tap logs an analytics event and calls the matching
 * update method, which rewrites the field and restyles both rows of its pair. Pressing tvSet logs,
 * dismisses, stores a voice flag through WallPaperModuleHelper and only then invokes callBack.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * callBack receives voice and mode as they stand when tvSet is pressed; dismissing through
 * imgClose never calls it.
 */
class SetMultiWallpaperDialog(
    mContext: Context,
    var callBack: (voice: Boolean, mode: Int) -> Unit
) : BaseBottomPopupView(mContext) {
    /**
     * Starts as true only when isFirstLaunch() returns false, so on a first launch the popup opens
     * with the No row highlighted.
     */
    var voice = !WallPaperModuleHelper.isFirstLaunch()
    var mode = 1// 1 单张 2 多张


    private fun setClickListeners() {
        // Dismisses only; nothing is stored and callBack is not invoked.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clVoiceYes).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            updateVoiceSelection(true)
        }
        findViewById<ConstraintLayout>(R.id.clVoiceNo).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            updateVoiceSelection(false)
        }
        findViewById<ConstraintLayout>(R.id.clSingle).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            updateModeSelection(1)
        }
        findViewById<ConstraintLayout>(R.id.clMulti).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            updateModeSelection(2)
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            dismiss()
            // For example, with Yes selected (voice true), false is written here while callBack on
            // the next line still receives true.
            WallPaperModuleHelper.setVoiceEnabled(!voice) //存储的是当前值的取反

            // Runs after dismiss() and after the flag is stored; mode is whatever the last tapped
            // mode row set, or the default 1 if none was tapped.
            callBack.invoke(voice, mode)
        }
    }

    /**
     * Sets voice and restyles the pair. The chosen row gets bg_white_c12_s1_common with
     * bg_common_button text, and the other row gets bg_white_c12_s1_f4f5f6 with black text. Both
     * rows are written every time, so the pair never shows two highlights.
     */
    private fun updateVoiceSelection(setVoiceOn: Boolean) {
        voice = setVoiceOn
        if (setVoiceOn) {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clVoiceYes).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvVoiceYes).setTextColor(context.resources.getColor(R.color.black))
            findViewById<ConstraintLayout>(R.id.clVoiceNo).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvVoiceNo).setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * Only 1 highlights the single row. Any other value highlights clMulti and is still stored in
     * mode as given, so 3 would show Multi and pass 3 to callBack. The shown callers pass only 1
     * or 2.
     */
    private fun updateModeSelection(selectMode: Int) {
        mode = selectMode
        if (selectMode == 1) {
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewById<ConstraintLayout>(R.id.clMulti).setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewById<TextView>(R.id.tvMulti).setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewById<ConstraintLayout>(R.id.clSingle).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewById<TextView>(R.id.tvSingle).setTextColor(context.resources.getColor(R.color.black))
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Paints the starting choices before any listener exists, so the popup opens matching the
        // field values without logging click events.
        updateVoiceSelection(voice)
        updateModeSelection(mode)
        setClickListeners()
    }

    override fun onShow() {
        super.onShow()
        // Logs a show event on every showing, apart from the per-tap events logged by the
        // listeners.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionType = TextCodec.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_multi_wallaper
    }
}
