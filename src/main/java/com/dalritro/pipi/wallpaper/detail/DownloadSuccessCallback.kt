/*
 * Reacts to a finished download by showing a hint dialog built from the given type and wallpaper,
 * while a failed download gets no visible response.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DialogFactory
import unnamed.ResultCallback2

class DownloadSuccessCallback(
    private val activity: Activity,
    private val type: Int,
    private val bean: WallPaperBean
) : ResultCallback2 {
    /**
     * The incoming data is ignored, so only the constructor's activity, type and bean decide what
     * the dialog shows.
     */
    override fun onSuccess(data: Any?) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(DownloadSuccessHintDialog(activity, type, bean))
            .show()
    }

    override fun onFailed() {
    }
}
