/*
 * A bottom popup that reports an analytics event when created and offers three buttons: close only
 * dismisses, goOnSetting reports then dismisses, and quitSetting reports, runs the listeners
 * callback, then dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.*

import unnamed.AnalyticsTracker

class TextLockSecretProtectionHintDialog(
    mContext: Activity,
    val listeners: () -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Sends one tracked event built from key and value, with value empty by default.
     */
    private fun reportEvent(key: String, value: String = "") {
        AnalyticsTracker.track2(
            "",
            AnalyticsTracker.buildParams(
                "",
                "",
                key,
                value
            )
        )
    }

    private fun initListeners() {
        close.setOnClickListener {
            dismiss()
        }
        goOnSetting.setOnClickListener {
            reportEvent("")
            dismiss()
        }
        quitSetting.setOnClickListener {
            reportEvent("")
            // Only the quit path runs the callback, and it does so before dismissing.
            listeners.invoke()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    override fun onCreate() {
        reportEvent("", "")
        initListeners()
    }

}
