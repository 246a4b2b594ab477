/*
 * Builds the dynamic-wallpaper widget on top of BaseRemoteViews. onWidgetClick fills three image
 * slots from the widget bean's push payload images. A slot falls back to its bundled mipmap image
 * when the payload is null, when it has too few entries, or through the lambda handed to
 * setImageWithFallback. It then attaches a launch intent for MyLauncherActivity that carries the
 * payload as JSON, and pushes the update. updateRemoteViewsContent refreshes DateTimeInfo and
 * writes the date, time and weekday text.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.push.JpushCustomBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AppManager
import unnamed.DateTimeInfo
import unnamed.TextCodec

/**
 * Description: 动态壁纸样式widget
 */
class DynamicWallpaperRemoteViews(context: Context,widgetBean: WidgetBean) :
    BaseRemoteViews(context,widgetBean){

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper)

    override fun getRefreshInterval(): Int = WIDGET_REFRESH_INTERVAL

    override fun onWidgetClick() {
        Tag.log("${TextCodec.decode("")}${widgetBean.appWidgetId}${TextCodec.decode("")}${widgetBean.customBean}")
        // Stays null only when the bean has no payload, which sends all three slots to their
        // defaults below.
        var customBean:JpushCustomBean ?=null
        widgetBean.customBean?.let {
            customBean = it
            // Each slot checks the list size on its own. With two URLs, img1 and img2 load from
            // the list and img3 gets its default image.
            if (it.imageArrList.size > 0) {
                setImageWithFallback(it.imageArrList[0], R.id.img1, 3) {
                    updateImage1()
                }
            } else {
                updateImage1()
            }
            if (it.imageArrList.size > 1) {
                setImageWithFallback(it.imageArrList[1], R.id.img2, 3) {
                    updateImage2()
                }
            } else {
                updateImage2()
            }
            if (it.imageArrList.size > 2) {
                setImageWithFallback(it.imageArrList[2], R.id.img3, 3) {
                    updateImage3()
                }
            } else {
                updateImage3()
            }
        }
        if (customBean == null) {
            updateImage1()
            updateImage2()
            updateImage3()
        }
        // request code is offset by the widget id so each widget instance gets its own PendingIntent
        remoteViews.setOnClickPendingIntent(com.lemon.nmbz.R.id.imgSet, PendingIntent.getActivity(
            AppManager.context,
            widgetBean.appWidgetId + 1000,
            Intent().apply {
                // Every extra is written into the same fresh Intent. The serialized payload
                // travels with the click, so the launcher can read it without the bean.
                putExtra(TextCodec.decode(""), true)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(
                    TextCodec.decode(""),
                    GsonUtils.toJson(widgetBean.customBean)
                )
                // An explicit class target together with FLAG_ACTIVITY_NEW_TASK lets the
                // application context used above start the activity.
                setClass(
                    AppManager.context,
                    MyLauncherActivity::class.java
                )
            },
            PendingIntent.FLAG_UPDATE_CURRENT
        ))
        // Sends the views only after all three slots and the click intent are set on remoteViews.
        pushWidgetUpdate()
    }

    private fun updateImage1(){
        remoteViews.setImageViewResource(R.id.img1,R.mipmap.img_widget_dynamic_wallpaper_1)
    }

    private fun updateImage2(){
        remoteViews.setImageViewResource(R.id.img2,R.mipmap.img_widget_dynamic_wallpaper_2)
    }

    private fun updateImage3(){
        remoteViews.setImageViewResource(R.id.img3,R.mipmap.img_widget_dynamic_wallpaper_3)
    }

    /**
     * The widget asks for 4 units of width by 2 of height. IconRemoteViews asks for 1 by 1.
     */
    override fun getMinHeight(): Int = 2
    override fun getMinWidth(): Int = 4

    override fun updateRemoteViewsContent() {
        val dateTimeInfo = DateTimeInfo
        // Refreshes first so the fields read below reflect the current moment, not the last
        // refresh.
        dateTimeInfo.refreshCalendar()
        // Joins year, month and day with slashes, and hour and minute with a colon. Seconds are
        // not shown.
        remoteViews.setTextViewText(R.id.ymd,dateTimeInfo.year + "/" + dateTimeInfo.monthText + "/" + dateTimeInfo.dayOfMonth)
        remoteViews.setTextViewText(R.id.hms,dateTimeInfo.hourText + ":" + dateTimeInfo.minuteText)
        remoteViews.setTextViewText(R.id.week,dateTimeInfo.weekdayName)
    }
}
