/*
 * Bottom popup with one plain text row in llIntervals for each polling interval entry. Tapping a
 * row passes that entry to onSelected and then dismisses the popup, so the callback runs while the
 * popup is still showing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.lemon.nmbz.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 轮播间隔选择：点选一项后回调并关闭
 */
class PicturePollingIntervalDialog(context: Context, private val onSelected: (PollingIntervalEnum) -> Unit) :
    BottomPopupView(context) {

    /** 轮播间隔：time 为毫秒 */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        /**
         * time is in milliseconds, for example 3,000 here and 60,000 for OneMinute; enumName is
         * the row's label.
         */
        ThreeSecond(3_000L, "3秒"),
        FiveSecond(5_000L, "5秒"),
        TenSecond(10_000L, "10秒"),
        ThirtySecond(30_000L, "30秒"),
        OneMinute(60_000L, "1分钟");
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervals)
        // Rows follow declaration order, shortest interval first.
        PollingIntervalEnum.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                gravity = Gravity.CENTER
                // The padding is in raw pixels, not dp, so the row height in dp differs between
                // screen densities.
                setPadding(0, 32, 0, 32)
                setOnClickListener {
                    onSelected(item)
                    dismiss()
                }
            })
        }
    }
}
