/*
 * Shows a full-screen popup whose web view loads a URL made of a decoded prefix plus a per-user
 * identifier. A JavaScript bridge lets the page either close the popup or report a JSON result.
 * Both bridge calls post their work to the main thread. handleResult then maps the result onto the
 * cancel, success or fail methods of KuYinCallback. Showing the popup sets a preference flag and
 * sends an analytics event, and dismissing it sends another.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.KuYinWebView
import com.dalritro.pipi.wallpaper.ky.ResultBean
import unnamed.AnalyticsTracker
import unnamed.AppManager
import unnamed.KuYinCallback
import unnamed.KuYinJsListener
import unnamed.PreferenceFlags
import unnamed.TextCodec

class KuYinDialog(var activity: Activity,var kuYinCallback: KuYinCallback) : BaseFullScreenPopupView(activity) {

    /**
     * Built once, on first access in onCreate, so the identifier stays fixed for the popup's
     * lifetime.
     */
    val url by lazy {
        if (AppManager.isFloatViewEnabled()){
            TextCodec.decode("") + getCustomUUID()
        }else {
            TextCodec.decode("") + getCustomUUID()
        }
    }

    /**
     * Joins the two values with an underscore, so "abc" and "d1" give "abc_d1".
     */
    private fun getCustomUUID(): String {
        return "${AppManager.getEssentialInfoValue()}_${DeviceInformation.getDeviceId()}"
    }

    private fun handleResult(result: String) {
        // Dismisses before parsing, so the popup is already gone whichever callback then runs.
        dismiss()
        val resultBean = GsonUtils.fromJson(result, ResultBean::class.java)
        when (resultBean.result) {
            TextCodec.decode("") -> {
                kuYinCallback.cancel()
            }
            TextCodec.decode("") -> {
                kuYinCallback.success()
            }
            TextCodec.decode("") -> {
                kuYinCallback.fail()
            }
            else -> kuYinCallback.fail()
        }
    }


    private fun closeDialog() {
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(Tag.TAG , TextCodec.decode("") + url)
        findViewById<KuYinWebView>(R.id.kyWb).loadUrl(url)
        findViewById<KuYinWebView>(R.id.kyWb).addJsInterface(KuYinJsInject().apply {
            listener = (object : KuYinJsListener {
                override fun close() {
                    // Bridge calls are posted to the main thread because dismissing touches the
                    // popup's views.
                    postToMain {
                        closeDialog()
                    }
                }

                override fun onResult(data: String) {
                    Tag.log(Tag.TAG , TextCodec.decode("") + data)
                    postToMain {
                        handleResult(data)
                    }
                }

            })
        }, TextCodec.decode(""))
        release()
    }

    override fun onShow() {
        super.onShow()
        // Runs on every show, not only the first one.
        PreferenceFlags.setFlagSet()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            eventId = TextCodec.decode(""),
            eventGroup = TextCodec.decode(""),
            extra = TextCodec.decode("")
        ))
    }

    override fun onDismiss() {
        super.onDismiss()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            eventId = TextCodec.decode(""),
            eventGroup = TextCodec.decode(""),
            param1 = TextCodec.decode(""),
            extra = TextCodec.decode("")
        ))
    }

    private fun release() {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ku_yin
    }
}
