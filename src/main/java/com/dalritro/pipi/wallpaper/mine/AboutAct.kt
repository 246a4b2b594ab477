/*
 * An about screen that fills in the title, the version and the app name, and wires three rows to a
 * launch string or a report. Logo taps are counted only while AppManager.isFloatViewEnabled() is
 * true and tvDevicesId is hidden. A main-looper handler resets the count 500 ms after the last
 * tap.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

import unnamed.AppConfigHelper
import unnamed.AppInfoReporter
import unnamed.AppManager
import unnamed.LaunchHelper
import unnamed.TextCodec

class AboutAct : BaseActivity() {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = TextCodec.decode("")
        findViewById<TextView>(R.id.tvAboutVersion).text = TextCodec.decode("") + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.tvAboutName).text = getString(R.string.app_name)
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<RelativeLayout>(R.id.rlAboutDisclaimer).setOnClickListener {
            val url = TextCodec.decode("")
            val appName = AppConfigHelper.getSubtitleText()
            // Joins the decoded pieces around the subtitle text and the url into the single string
            // that dispatchLaunch receives.
            LaunchHelper.dispatchLaunch(this, TextCodec.decode("") + appName + TextCodec.decode("") + url + TextCodec.decode(""))
        }
        findViewById<RelativeLayout>(R.id.rlAboutUserAgreement).setOnClickListener {
            AppInfoReporter.reportPreferredInfo(this)
        }
        findViewById<RelativeLayout>(R.id.rlAboutPolicy).setOnClickListener {
            AppInfoReporter.reportAlternateInfo(this)
        }
        findViewById<ImageView>(R.id.imgAboutLogo).setOnClickListener {
            if (!AppManager.isFloatViewEnabled()) {
                return@setOnClickListener
            }
            if (findViewById<TextView>(R.id.tvDevicesId).visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            // Cancels the pending reset before counting, so the reset fires only after a 500 ms
            // pause. Three taps 200 ms apart leave clickCount at 3 until 500 ms after the third
            // tap.
            handler.removeCallbacksAndMessages(null)
            clickCount++
            handler.sendEmptyMessageDelayed(4096, 500)
        }
    }

    var clickCount = 0

    var handler = object : Handler(Looper.getMainLooper()) {
        // The message code is not checked, so any message delivered here resets the count.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }
}
