/*
 * Center popup that inflates dialog_loading and, when textStr is non-empty, shows it in tvProgress
 * in place of the layout's own text.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

class LoadingDialog(activity: Activity,private val textStr: String = "") : BaseCenterPopupView(activity) {
    var activity: Activity

    init {
        this.activity = activity
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }
    override fun onCreate() {
        super.onCreate()
        // An empty textStr leaves the text defined in the layout.
        if (!TextUtils.isEmpty(textStr)) {
            findViewById<TextView>(R.id.tvProgress).text = textStr
        }
    }
}
