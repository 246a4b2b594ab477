package com.dalritro.pipi.wallpaper.launcher

import unnamed.PayDialogCallback

/** Hands the privacy-consent answer (200 agreed, 500 refused) to the launcher. */
class LaunchStatusCallback(private val function: (Int) -> Unit) : PayDialogCallback {
    override fun onStatus(code: Int) {
        function(code)
    }
}
