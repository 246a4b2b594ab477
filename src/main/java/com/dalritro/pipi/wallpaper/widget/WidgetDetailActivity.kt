/*
 * Shows a preview of one of nine home-screen widget types and, on Android O and later, can ask the
 * launcher to pin that widget. The type number and title arrive as intent extras, which
 * initObservers and onNewIntent read. initView then uses them to fill the header, pick the preview
 * image and track a screen event. requestPinWidget sends a broadcast PendingIntent whose action
 * matches the filter the nested receiver is registered with, so the launcher's success callback
 * reaches this activity while it lives; onDestroy unregisters the receiver. Back navigation always
 * opens the main screen and finishes this one.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AnalyticsTracker
import unnamed.TextCodec

class WidgetDetailActivity() : BaseActivity() {
    /**
     * Widget type, 1 to 9, chosen by the caller; a missing extra gives 0, which shows no preview
     * image and pins the AppWidget1 class.
     */
    var widgetType = 0
    /**
     * Title shown in the header; it is also put into the pin callback intent and used as the
     * screen name in tracking.
     */
    var titleText: String = ""
    /**
     * Only gets broadcasts whose action is ACTION_PIN_WIDGET, through the filter built in
     * initObservers.
     */
    private val receiver = AppWidgetBroadcastReceiver() //自定义广播接收者

    companion object {
        // Key for the widget type extra; WidgetFragment writes its own decoded key, so both must
        // decode to the same text or the type reads as 0.
        @JvmField
        val EXTRA_WIDGET_TYPE = TextCodec.decode("")
        @JvmField
        val EXTRA_TITLE = TextCodec.decode("")
        // Used for both the callback intent and the receiver's filter; if the two differ, a pin
        // success is never seen here.
        private val ACTION_PIN_WIDGET = TextCodec.decode("")
    }

    /**
     * Maps widgetType to its provider class, with unknown types falling back to AppWidget1, and
     * asks AppWidgetManager to pin it. Below Android O, or when the launcher cannot pin, the
     * method returns without doing anything.
     */
    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mAppWidgetManager = getSystemService(AppWidgetManager::class.java)
            val mComponentName = ComponentName(
                this,
                when (widgetType) {
                    1 -> AppWidget1::class.java
                    2 -> AppWidget2::class.java
                    3 -> AppWidget3::class.java
                    4 -> AppWidget4::class.java
                    5 -> AppWidget5::class.java
                    6 -> AppWidget6::class.java
                    7 -> AppWidget7::class.java
                    8 -> AppWidget8::class.java
                    9 -> AppWidget9::class.java
                    else -> AppWidget1::class.java
                }
            )
            // The callback is only built when pinning is supported, so a null here also stands for
            // "cannot pin" in the check below.
            val successCallback = if (mAppWidgetManager.isRequestPinAppWidgetSupported) {
                val pinnedWidgetCallbackIntent =
                    Intent()
                        .apply {
                            action = ACTION_PIN_WIDGET
                            putExtra(TextCodec.decode(""), titleText)
                        }
                // With the fixed request code 20001 and FLAG_UPDATE_CURRENT, a later request
                // updates the title extra of the earlier pending callback instead of adding a
                // second one.
                PendingIntent.getBroadcast(
                    this,
                    20001, pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                null
            }
            if (successCallback != null) {
                mAppWidgetManager.requestPinAppWidget(
                    mComponentName, null,
                    successCallback
                )
            }
        }
    }

    private fun openCourse() {
        startActivity(Intent(this, WidgetCourseAct::class.java))
    }

    /**
     * Pins directly only on Android O and later, and then only on Huawei, Oppo or a third ROM
     * whose name is compared to a decoded string; every other device gets the manual instruction
     * screen.
     */
    private fun addWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || TextCodec.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                openCourse()
            }
        } else {
            openCourse()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail
    }

    /**
     * Back always starts MainActivity rather than returning to whatever screen opened this one.
     */
    override fun onBackPressed() {
        openMain()
    }

    private fun openMain() {
        startActivity(Intent(this, com.dalritro.pipi.wallpaper.main.MainActivity::class.java))
        // Finishing keeps this activity from staying on the stack under the main screen.
        finish()
    }

    /**
     * Types outside 1 to 9 leave the image as set by the layout or by an earlier call from
     * onNewIntent.
     */
    private fun updateWidgetImage() {
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    /**
     * SpanUtils styles the span appended last. In tv2 the colour therefore goes on the second of
     * three segments, and in tv4 on the app name.
     */
    private fun setupSpanText() {
        SpanUtils.with(findViewById<TextView>(R.id.tv2))
            .append(TextCodec.decode(""))
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append(TextCodec.decode(""))
            .create()

        val spUtils = SpanUtils.with(findViewById<TextView>(R.id.tv4))
            .append(TextCodec.decode(""))
            .append(resources.getString(R.string.app_name))

        spUtils.setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .create()
    }

    private fun onBackClicked(activity: WidgetDetailActivity, view: View) {
        activity.openMain()
    }

    private fun onSetWidgetClicked(activity: WidgetDetailActivity, view: View) {
        doNothing()
    }

    private fun doNothing() {
    }

    /**
     * Runs when the launcher fires the pin callback. It shows a toast and tracks an event, using
     * the title carried in the callback intent as the screen name, or an empty name if that extra
     * is missing.
     */
    class AppWidgetBroadcastReceiver() : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(TextCodec.decode(""))
            val msg = intent.getStringExtra(TextCodec.decode("")) ?: ""
            AnalyticsTracker.track2(
                TextCodec.decode(""), AnalyticsTracker.buildParams(
                    eventCategory = TextCodec.decode(""),
                    eventAction = TextCodec.decode(""),
                    eventValue = TextCodec.decode(""),
                    eventLabel = TextCodec.decode(""),
                    screenName = msg
                )
            )
        }
    }

    /**
     * May run more than once, because onNewIntent calls it again after replacing widgetType and
     * titleText. Every step here replaces the shown text and image rather than adding to it, and
     * it tracks the event again each time.
     */
    override fun initView() {
        super.initView()
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                eventCategory = TextCodec.decode(""),
                eventAction = TextCodec.decode(""),
                eventLabel = TextCodec.decode(""),
                screenName = titleText
            )
        )
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = titleText
        updateWidgetImage()
        setupSpanText()
    }

    override fun setupListeners() {
        super.setupListeners()
        val _this = this
        // The header back row takes the same path as the system back key.
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener { onBackClicked(_this, it) }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { onSetWidgetClicked(_this, it) }
    }

    override fun initObservers() {
        super.initObservers()
        // A missing type extra gives 0, which the when branches treat as an unknown type.
        widgetType = intent.getIntExtra(EXTRA_WIDGET_TYPE, 0)
        titleText = intent.getStringExtra(EXTRA_TITLE) ?: TextCodec.decode("")
        // 动态注册广播为了拿到成功回调
        val mFilter = IntentFilter()
        mFilter.addAction(ACTION_PIN_WIDGET)
        registerReceiver(receiver, mFilter)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent resets the type to 0 and the title to its decoded default before the views
        // are refreshed.
        widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE, 0) ?: 0
        titleText = intent?.getStringExtra(EXTRA_TITLE) ?: TextCodec.decode("")
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initObservers; pin callbacks that arrive after this point
        // are no longer handled here.
        unregisterReceiver(receiver)
    }
}
