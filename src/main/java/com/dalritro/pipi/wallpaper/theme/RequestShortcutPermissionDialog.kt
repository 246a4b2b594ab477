/*
 * Shows a centered popup, as wide as the screen less 64dp, that offers to take the user to this
 * app's system details settings. The close icon and the left button only dismiss it. The right
 * button opens the settings page and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_request_shortcuts_permission.view.*

class RequestShortcutPermissionDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var mContext: Context = mContext


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    // Returns the same value as getMaxWidth, so the width is fixed rather than sized to the
    // content.
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // The listeners are attached after super.onCreate(), so the views from getImplLayoutId's
        // layout are already available.
        setupClickListeners()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_request_shortcuts_permission
    }


    private fun setupClickListeners() {
        imgClose.setOnClickListener {
            dismiss()
        }

        tvLeft.setOnClickListener {
            dismiss()
        }

        tvRight.setOnClickListener {
            // 去设置权限
            PermissionUtils.launchAppDetailsSettings()
            dismiss()
        }


    }

}
