/*
 * Shows a full-screen guide popup tied to one wallpaper id, with up to two steps: a wallpaper step
 * and then a skin step. showType 0 opens on the wallpaper step, and 1 opens directly on the skin
 * step. Tapping the blank area moves from the wallpaper step to the skin step, or dismisses the
 * popup once the wallpaper step is gone. Tapping either action button dismisses the popup and then
 * notifies the listener. Each transition logs an analytics event carrying the wallpaper id. A
 * companion flag, shared by all instances, records that the skin step has appeared and makes later
 * showDialog calls do nothing.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 *  归因新手引导弹框
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: AttributionListener?,
    /** 0 新手引导弹框; 1 皮肤新手引导弹框 */
    var showType: Int = 0
) : BaseFullScreenPopupView(context) {

    /** 归因点击监听 */
    interface AttributionListener {
        fun onSetWallpaperClicked()
        fun onSetSkinClicked()
    }

    override fun onCreate() {
        // The two branches differ only in the event arguments they pass to track2, so the opening
        // event depends on showType.
        if (showType==0){
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    wallpaperId = wallpaperId.toString()
                )
            )
        }else{
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    wallpaperId = wallpaperId.toString()
                )
            )
        }

        // Only 1 switches the views here. Any other non-zero showType logs the else-branch event
        // above but still opens on the wallpaper step, as 0 does.
        if (showType==1){
            //标记显示过
            skinStepShown = true
            //壁纸归因隐藏
            findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
            //皮肤归因
            findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
        }

        // The visibility of setWallpaper serves as the step state. With showType 0, the first tap
        // on the blank area moves to the skin step and the second tap dismisses. With showType 1,
        // the first tap dismisses.
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            if (findViewById<TextView>(R.id.setWallpaper).isVisible){
                findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
                // Two events are logged when moving from the wallpaper step to the skin step.
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        wallpaperId = wallpaperId.toString()
                    )
                )
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        wallpaperId = wallpaperId.toString()
                    )
                )
                //显示皮肤归因
                findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
                // Once this runs, the flag set next makes every later showDialog return early
                // until setSkinStepShown(false) is called.
                findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
                //标记显示过
                skinStepShown = true
            }else{
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        wallpaperId = wallpaperId.toString()
                    )
                )
                // Closing from the blank area never calls the listener.
                dismiss()
            }
        }

        //点击壁纸
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    wallpaperId = wallpaperId.toString()
                )
            )
            // The popup is dismissed before the listener runs, so the listener's work starts after
            // the dismiss call has been issued.
            dismiss()
            listener?.onSetWallpaperClicked()
        }
        //点击皮肤
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    wallpaperId = wallpaperId.toString()
                )
            )
            dismiss()
            listener?.onSetSkinClicked()
        }


    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    /** 归因引导弹框的显示入口 */
    companion object AttributionLauncher {
        /**
         * This returns without showing anything once the skin step has appeared, whatever showType
         * is asked for. Touches outside are disabled, so only taps inside the layout close the
         * popup.
         */
        fun showDialog(activity: Activity, wallpaperId: Int, listener: AttributionListener, showType:Int = 0) {
            if (isShown()) return
            DialogFactory.DialogBuilder(activity)
                .dismissOnTouchOutside(false)
                .setDialog(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener,showType))
                .show()
        }

        /**
         * This is held in the companion object, so it is shared by every instance and survives
         * individual dialogs.
         */
        private var skinStepShown = false
        /** 返回皮肤归因是否显示过，显示过不再显示 */
        fun isShown() = skinStepShown
        /**
         * Resetting the flag to false lets showDialog display the guide again.
         */
        fun setSkinStepShown(shown:Boolean){
            skinStepShown = shown
        }
    }


}
