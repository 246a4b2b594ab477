/*
 * A centered confirmation popup that reports the user's choice through two callbacks and is opened
 * through show. show builds it with DialogFactory using setCancelable(false) and
 * autoDismiss(false). The close icon and the cancel text both run closeCallBack, the apply text
 * runs useCallback, and each handler calls dismiss after its callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogFactory

class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity, var closeCallBack: () -> Unit, var useCallback: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    companion object {
        fun show(activity: Activity, closeCallBack: () -> Unit, useCallback: () -> Unit) {
            DialogFactory.DialogBuilder(activity).setCancelable(false).autoDismiss(false)
                .setDialog(MakeSure4UseMulticlassWallpaperDialog(activity, closeCallBack, useCallback))
                .show()
        }
    }

    /**
     * The width cap is the screen width minus 48dp. For example, a 1080 px screen at 3x density
     * loses 144 px, giving 936 px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<android.widget.ImageView>(R.id.imgClose).setOnClickListener {
            closeCallBack()
            dismiss()
        }
        findViewById<android.widget.TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack()
            dismiss()
        }

        findViewById<android.widget.TextView>(R.id.tvApply).setOnClickListener {
            useCallback()
            dismiss()
        }

    }
}
