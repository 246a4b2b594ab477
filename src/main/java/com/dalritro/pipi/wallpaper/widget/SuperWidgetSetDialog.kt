/*
 * Bottom popup that reports each of its three button taps to the caller as an integer code through
 * the constructor's callback. onCreate runs prepare, load, apply and finish in that order, and
 * only apply does work here, attaching click listeners to views from the inflated layout.
 * disableSetWallpaperButton can be called later to turn off and restyle the wallpaper button.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_super_widget_set.view.*
import unnamed.Callback2
import unnamed.PipelineStep
import unnamed.TextCodec

/**
 * 超级小组件设置 - 设置引导弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(
    context: Context,
    private val callback: Callback2<Int>
) : BaseBottomPopupView(context), PipelineStep {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }

    override fun onCreate() {
        super.onCreate()
        prepare()
        load()
        apply()
        finish()
    }

    override fun prepare() {
    }

    override fun load() {
    }

    /**
     * Close reports 0 and then dismisses. The codes 100 and 200 are reported without dismissing,
     * so the popup stays open unless something else closes it.
     */
    override fun apply() {
        ivClose.setOnClickListener {
            callback.call(0)
            dismiss()
        }
        tvSetWallpaper.setOnClickListener {
            callback.call(100)
        }
        tvSetWidget.setOnClickListener {
            callback.call(200)
        }
    }

    override fun finish() {
    }

    fun disableSetWallpaperButton() {
        // The ?.run skips every change when the synthetic lookup returns null, so nothing happens
        // if the view is not present. Setting isClickable false leaves the listener attached.
        tvSetWallpaper?.run {
            isClickable = false
            text = TextCodec.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(TextCodec.decode("")))
        }
    }
}
