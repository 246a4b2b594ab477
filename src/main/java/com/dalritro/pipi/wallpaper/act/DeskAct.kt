/*
 * Hosts the activity_desk layout and, from initView, hands its DeskWebView a WebViewCallback that
 * sends VIP clicks to VipRouter with a new EventHelper and prefix reports to AppInfoReporter. The
 * companion object both starts the activity and holds that wiring step.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.AppInfoReporter
import unnamed.VipRouter
import unnamed.WebViewCallback

class DeskAct : BaseActivity() {
    companion object Launcher {

        fun launch(context: Context) {
            context.startActivity(Intent(context, DeskAct::class.java))
        }

        /**
         * Private to the companion, so only code in this class can call it. It looks the web view
         * up by id again, so it must run after the layout is inflated.
         */
        private fun setupWebView(act: DeskAct) {
            act.findViewById<DeskWebView>(R.id.mWebView).setListener(object : WebViewCallback {
                override fun onVipClick() {
                    VipRouter.navigateToVip(act, EventHelper())
                }

                override fun onPrefixReport() {
                    AppInfoReporter.reportPrefixInfo(act)
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_desk

    override fun initView() {
        super.initView()
        // The listener is attached once the web view has been laid out
        findViewById<DeskWebView>(R.id.mWebView).post { setupWebView(this) }
    }
}
