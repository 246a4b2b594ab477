/*
 * Bottom popup guiding the user toward icon customization. On creation it binds its actions, logs
 * an event and clears a daily flag. The tutorial link opens the custom-icon course and reports
 * false to the listener, while a tap on the select-all group reports true; both paths then dismiss
 * the popup. All analytics go through trackEvent, which packs the given from and to values into
 * tracker parameters.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener

import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.DailyFlagStore
import unnamed.TextCodec

class CustomizeIconDialog(mContext: Context, listener:(isAll:Boolean)->Unit): BaseBottomPopupView(mContext) {
    var mContext = mContext
    var listener = listener
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_icon_guide
    }

    override fun onCreate() {
        super.onCreate()
        bindActions()
        DailyFlagStore.clearQuaternaryFlag()
    }

    private fun bindActions() {
        trackEvent("",TextCodec.decode(""))
        findViewById<TextView>(R.id.customizeViewTutorial).setOnClickListener {
            trackEvent(TextCodec.decode(""),TextCodec.decode(""))
            CourseDialogLauncher.showCustomIconCourse(mContext,true)
            // The course is requested before the listener runs and the popup closes, so a false
            // result follows an opened tutorial.
            listener.invoke(false)
            dismiss()
        }
        findViewById<Group>(R.id.gpAllSelect).setGroupClickListener {
            // Only a tap on label_3 adds an extra event; other views in the group still report
            // true.
            if(it.id == findViewById<TextView>(R.id.label_3).id){
                trackEvent(TextCodec.decode(""),TextCodec.decode(""))
            }
            listener.invoke(true)
            dismiss()
        }
    }

    private fun trackEvent(from:String,to:String){
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                from,
                to)
        )
    }

    /**
     * Single-method interface, so a boolean result can be supplied as a lambda.
     */
    fun interface BooleanCallback {
        fun onResult(value: Boolean)
    }
}
